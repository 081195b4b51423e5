// Stand-in for the maker's SDK (tn.network.core / tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.network.core.rpc;

/** Answer of a socket RPC call. */
public class RPCResponse<T> {

    private RPCResult<T> result;

    public RPCResponse() {
    }

    public RPCResult<T> getResult() {
        return result;
    }

    public void setResult(RPCResult<T> result) {
        this.result = result;
    }
}
