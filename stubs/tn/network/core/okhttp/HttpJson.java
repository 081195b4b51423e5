// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
// The one place where the SDK's API clients (PhoenixAPI, MultisiteAPI) send a request object as JSON
// over HTTP and read the JSON answer.
package tn.network.core.okhttp;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpJson {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static Gson gson;
    private static OkHttpClient client;
    private static volatile String sessionToken;

    private HttpJson() {
    }

    /** Answer of one call. Header names are lower-case; a repeated header keeps its last value. */
    public static class Result {
        public final int code;
        public final String body;
        public final Map<String, String> headers;

        public Result(int code, String body, Map<String, String> headers) {
            this.code = code;
            this.body = body;
            this.headers = headers;
        }
    }

    /** The shared Gson: dates travel as epoch milliseconds, bitmaps as base64 JPEG. */
    public static synchronized Gson gson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateAdapter())
                    .registerTypeHierarchyAdapter(Bitmap.class, new BitmapSerializer())
                    .create();
        }
        return gson;
    }

    /** The shared client, used when an API client brings none of its own. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** The signed-in member's session, as the server gave it; null when signed out. */
    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setSessionToken(String token) {
        sessionToken = token;
    }

    public static Result postJson(String url, Map<String, String> headers, String json) throws IOException {
        return postJson(client(), url, headers, json);
    }

    /** Synchronous POST of a JSON body; a transport failure or a non-2xx answer throws IOException. */
    public static Result postJson(OkHttpClient httpClient, String url, Map<String, String> headers, String json)
            throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        Response response = httpClient.newCall(builder.build()).execute();
        try {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            Map<String, String> answerHeaders = new LinkedHashMap<>();
            for (String name : response.headers().names()) {
                answerHeaders.put(name.toLowerCase(), response.header(name));
            }
            return new Result(response.code(), text, answerHeaders);
        } finally {
            response.close();
        }
    }

    /**
     * Sends {@code request} as JSON (an object with no request fields goes as "{}") and parses the
     * answer into {@code answerType}.
     */
    public static <R> R call(OkHttpClient httpClient, String url, Map<String, String> headers, Object request,
                             Type answerType) throws IOException {
        String json = request == null ? "{}" : gson().toJson(request);
        Result result = postJson(httpClient, url, headers, json);
        try {
            return gson().fromJson(result.body, answerType);
        } catch (JsonParseException e) {
            throw new IOException("Unreadable answer from " + url, e);
        }
    }

    /** {@code wrapper<T>}, where T is the type argument {@code type} gives to {@code base}. */
    public static Type answerType(Class<?> wrapper, Class<?> type, Class<?> base) {
        return TypeToken.getParameterized(wrapper, typeArgument(type, base, 0)).getType();
    }

    /**
     * The actual type argument number {@code index} that {@code type} (a subclass of {@code base})
     * gives to {@code base}, followed through generic intermediate classes; Object if none is given.
     */
    public static Type typeArgument(Class<?> type, Class<?> base, int index) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> current = type;
        while (current != null && current != base) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] variables = raw.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    bound.put(variables[i], substitute(arguments[i], bound));
                }
                current = raw;
            } else {
                current = (Class<?>) superType;
            }
        }
        if (current == null) {
            return Object.class;
        }
        Type argument = bound.get(base.getTypeParameters()[index]);
        return argument == null || argument instanceof TypeVariable ? Object.class : argument;
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> bound) {
        if (type instanceof TypeVariable) {
            Type value = bound.get(type);
            return value == null ? type : value;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] arguments = parameterized.getActualTypeArguments().clone();
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = substitute(arguments[i], bound);
                if (arguments[i] instanceof TypeVariable) {
                    arguments[i] = Object.class;
                }
            }
            return TypeToken.getParameterized(parameterized.getRawType(), arguments).getType();
        }
        return type;
    }

    private static class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getTime());
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return new Date(json.getAsLong());
        }
    }

    private static class BitmapSerializer implements JsonSerializer<Bitmap> {
        @Override
        public JsonElement serialize(Bitmap src, Type typeOfSrc, JsonSerializationContext context) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            src.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return new JsonPrimitive(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
    }
}
