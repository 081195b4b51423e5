// Stand-in for the maker's SDK (tn.network.core / tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.rpc;

import tn.network.core.rpc.RPCResponse;
import tn.network.core.rpc.RPCResult;

/**
 * A socket RPC request. The fields of a subclass are the request; PhoenixAPI sends them and fills
 * the response (or the exception). The fields here are transient so they are not sent.
 */
public abstract class RPCAction<T> {

    private transient RPCResponse<T> response;
    private transient Exception exception;
    private transient Object tag;

    public RPCResponse<T> getResponse() {
        return response;
    }

    public void setResponse(RPCResponse<T> response) {
        this.response = response;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isSuccess() {
        return exception == null && response != null && response.getResult() != null
                && response.getResult().getStatus() == RPCResult.Status.SUCCESS;
    }
}
