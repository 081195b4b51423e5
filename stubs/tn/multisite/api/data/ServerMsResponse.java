// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answer of the multisite server: {"status": true|false, "data": ..., "error": {"code": "...",
 * "errors": ["message", ...] or {"field": "code", ...}}}.
 */
public class ServerMsResponse<T> {

    private boolean status;
    private T data;
    private Error error;

    public T getData() {
        return data;
    }

    public boolean getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ServerMsResponse{status=" + status + ", data=" + data + ", error=" + error + "}";
    }

    public static class Error {

        private String code;
        private Errors errors;

        public String getCode() {
            return code;
        }

        public Errors getErrors() {
            return errors;
        }

        @Override
        public String toString() {
            return "Error{code=" + code + ", errors=" + errors + "}";
        }
    }

    /**
     * The server sends the details either as a list of messages or as a map of field to code.
     */
    @JsonAdapter(ErrorsAdapter.class)
    public static class Errors {

        private List<String> errorsList;
        private Map<String, String> errorsMap;

        public List<String> getErrorsList() {
            return errorsList;
        }

        public Map<String, String> getErrorsMap() {
            return errorsMap;
        }

        @Override
        public String toString() {
            return errorsMap != null ? errorsMap.toString() : String.valueOf(errorsList);
        }
    }

    static class ErrorsAdapter extends TypeAdapter<Errors> {

        @Override
        public void write(JsonWriter out, Errors value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else if (value.errorsMap != null) {
                out.beginObject();
                for (Map.Entry<String, String> entry : value.errorsMap.entrySet()) {
                    out.name(entry.getKey()).value(entry.getValue());
                }
                out.endObject();
            } else {
                out.beginArray();
                if (value.errorsList != null) {
                    for (String message : value.errorsList) {
                        out.value(message);
                    }
                }
                out.endArray();
            }
        }

        @Override
        public Errors read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            Errors errors = new Errors();
            if (token == JsonToken.BEGIN_OBJECT) {
                errors.errorsMap = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    errors.errorsMap.put(name, readText(in));
                }
                in.endObject();
            } else if (token == JsonToken.BEGIN_ARRAY) {
                errors.errorsList = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    errors.errorsList.add(readText(in));
                }
                in.endArray();
            } else {
                errors.errorsList = new ArrayList<>();
                errors.errorsList.add(readText(in));
            }
            return errors;
        }

        private static String readText(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (in.peek() == JsonToken.STRING || in.peek() == JsonToken.NUMBER) {
                return in.nextString();
            }
            if (in.peek() == JsonToken.BOOLEAN) {
                return String.valueOf(in.nextBoolean());
            }
            in.skipValue();
            return null;
        }
    }
}
