// Stand-in for the maker's SDK (tn.network.core / tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

import java.util.Map;

/** Answer of a Phoenix server action: data, status and, on errors or redirects, meta. */
public class ServerResponse<T> {

    public enum Status {
        SUCCESS, ERROR
    }

    private T data;
    private Status status;
    private Meta meta;

    public ServerResponse() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /** Answer code, message, messages per field ("description") and an optional redirect. */
    public static class Meta {
        private int code;
        private String message;
        private Map<String, String[]> description;
        private String redirect;

        public Meta() {
        }

        public Meta(int code, String message, Map<String, String[]> description) {
            this.code = code;
            this.message = message;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Map<String, String[]> getDescription() {
            return description;
        }

        public String getRedirect() {
            return redirect;
        }

        /** The first message of the first field that has one; the answer message if none. */
        public String getFirstMessage() {
            if (description != null) {
                for (String[] messages : description.values()) {
                    if (messages != null && messages.length > 0) {
                        return messages[0];
                    }
                }
            }
            return message;
        }
    }
}
