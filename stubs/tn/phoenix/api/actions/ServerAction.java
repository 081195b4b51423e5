// Stand-in for the maker's SDK (tn.network.core / tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.ServerResponse;

/**
 * A request to the Phoenix server. The fields of a subclass are the request; PhoenixAPI sends them
 * and fills the response (or the exception). The fields here are transient so they are not sent.
 */
public abstract class ServerAction<T> {

    private transient ServerResponse<T> response;
    private transient Exception exception;
    private transient Object tag;

    public ServerResponse<T> getResponse() {
        return response;
    }

    public void setResponse(ServerResponse<T> response) {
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
        return exception == null && response != null && response.getStatus() == ServerResponse.Status.SUCCESS;
    }
}
