// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.ServerMsResponse;

/**
 * One request of the multisite API. Subclasses hold the request fields (sent as the JSON body) and
 * name the type of the answer's data through their generic superclass. MultisiteAPI fills the
 * response or the exception and then hands the action to the listeners registered for its class.
 */
public abstract class ServerMsAction<T> {

    private transient ServerMsResponse<T> response;
    private transient Throwable exception;
    private transient Object tag;

    public ServerMsResponse<T> getResponse() {
        return response;
    }

    public void setResponse(ServerMsResponse<T> response) {
        this.response = response;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isSuccess() {
        return exception == null && response != null && response.getStatus();
    }
}
