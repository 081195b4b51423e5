// Stand-in for the maker's SDK (tn.network.core / tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.network.core.rpc;

/** Result of a socket RPC call: status and data. */
public class RPCResult<T> {

    public enum Status {
        SUCCESS, ERROR, DISABLED_BY_SAFE_MODE
    }

    private Status status;
    private T data;

    public RPCResult() {
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isDisabledBySafeMode() {
        return status == Status.DISABLED_BY_SAFE_MODE;
    }
}
