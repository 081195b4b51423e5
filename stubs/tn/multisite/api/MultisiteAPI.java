// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;
import tn.multisite.api.actions.ServerMsAction;
import tn.multisite.api.data.ServerMsResponse;
import tn.network.core.okhttp.HttpJson;

/**
 * Client of the multisite API. executeAction is synchronous: it POSTs the action's request fields as
 * JSON to {@code <serverUrl>/multisite/<ActionSimpleName>}, reads the answer into the action's
 * ServerMsResponse (or sets the exception), then posts the action to the listeners registered for
 * its class; they get it in {@code onMsServerAction(ThatActionClass)} on the main thread.
 * <p>
 * Request headers: User-Agent, X-Device-Id, X-Device-Id-Hex, X-Device-Type, X-Token and, once the
 * server has sent one in the X-Session-Token answer header, X-Session-Token. The session is kept in
 * HttpJson, where PhoenixAPI sends it too; logout() forgets it.
 */
public class MultisiteAPI {

    private static final String TAG = "MultisiteAPI";
    private static final String HANDLER_NAME = "onMsServerAction";

    private final String serverUrl;
    private final boolean debug;
    private final String userAgent;
    private final boolean gzipEnabled;
    private final String deviceId;
    private final String deviceIdHex;
    private final String deviceType;
    private final String token;

    private final EventBus serverActionsBus = new EventBus();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Object, Set<Class<?>>> registrations = new IdentityHashMap<>();

    private MultisiteAPI(Builder builder) {
        serverUrl = builder.serverUrl.endsWith("/")
                ? builder.serverUrl.substring(0, builder.serverUrl.length() - 1) : builder.serverUrl;
        debug = builder.debug;
        userAgent = builder.userAgent;
        gzipEnabled = builder.gzipEnabled;
        deviceId = builder.deviceId;
        deviceIdHex = builder.deviceIdHex;
        deviceType = builder.deviceType;
        token = builder.token;
    }

    public void executeAction(ServerMsAction action) {
        String url = serverUrl + "/multisite/" + action.getClass().getSimpleName();
        try {
            String json = HttpJson.gson().toJson(action);
            if (debug) {
                Log.d(TAG, "-> " + url + " " + json);
            }
            HttpJson.Result result = HttpJson.postJson(url, buildHeaders(), json);
            if (debug) {
                Log.d(TAG, "<- " + url + " " + result.body);
            }
            String session = result.headers.get("x-session-token");
            if (session != null) {
                HttpJson.setSessionToken(session);
            }
            ServerMsResponse response = HttpJson.gson().fromJson(result.body,
                    HttpJson.answerType(ServerMsResponse.class, action.getClass(), ServerMsAction.class));
            action.setResponse(response);
        } catch (IOException | JsonParseException e) {
            if (debug) {
                Log.d(TAG, "<- " + url + " failed", e);
            }
            action.setException(e);
        }
        deliver(action);
    }

    /**
     * Always posted to the main thread, also when the action was executed there: the caller's
     * listeners (registered after the request, e.g. in onStart) get the answer after it returns.
     */
    private void deliver(final ServerMsAction action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                serverActionsBus.post(action);
            }
        });
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        headers.put("X-Device-Id", deviceId);
        headers.put("X-Device-Id-Hex", deviceIdHex);
        headers.put("X-Device-Type", deviceType);
        headers.put("X-Token", token);
        headers.put("X-Session-Token", HttpJson.getSessionToken());
        if (!gzipEnabled) {
            headers.put("Accept-Encoding", "identity");
        }
        return headers;
    }

    /**
     * Forgets the session (for both API clients); the next requests go without one until the server
     * sends a new one.
     */
    public void logout() {
        HttpJson.setSessionToken(null);
    }

    /**
     * Registers every public onMsServerAction(SomeAction) method of the listener.
     */
    public void registerServerActions(Object listener) {
        List<Class<?>> types = new ArrayList<>(handledActions(listener).keySet());
        register(listener, types);
    }

    /**
     * Registers the listener's onMsServerAction methods for the given action classes only.
     */
    public void registerServerAction(Object listener, Class<? extends ServerMsAction> actionClass,
                                     Class<? extends ServerMsAction>... other) {
        List<Class<?>> types = new ArrayList<>();
        types.add(actionClass);
        if (other != null) {
            for (Class<?> type : other) {
                types.add(type);
            }
        }
        types.retainAll(handledActions(listener).keySet());
        register(listener, types);
    }

    public void unregisterServerActions(Object listener) {
        synchronized (registrations) {
            registrations.remove(listener);
            serverActionsBus.unregister(listener);
        }
    }

    public void unregisterServerAction(Object listener, Class<? extends ServerMsAction> actionClass) {
        synchronized (registrations) {
            Set<Class<?>> registered = registrations.get(listener);
            if (registered != null && registered.remove(actionClass)) {
                serverActionsBus.unregister(listener, actionClass);
                if (registered.isEmpty()) {
                    registrations.remove(listener);
                }
            }
        }
    }

    /**
     * A listener registered again for an action it already gets keeps one registration.
     */
    private void register(Object listener, List<Class<?>> types) {
        synchronized (registrations) {
            Set<Class<?>> registered = registrations.get(listener);
            if (registered == null) {
                registered = new HashSet<>();
            }
            for (Class<?> type : types) {
                if (registered.add(type)) {
                    serverActionsBus.register(listener, HANDLER_NAME, type);
                }
            }
            if (!registered.isEmpty()) {
                registrations.put(listener, registered);
            }
        }
    }

    private static Map<Class<?>, Method> handledActions(Object listener) {
        Map<Class<?>, Method> handled = new LinkedHashMap<>();
        for (Class<?> type = listener.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (method.getName().equals(HANDLER_NAME) && Modifier.isPublic(method.getModifiers())
                        && parameters.length == 1 && ServerMsAction.class.isAssignableFrom(parameters[0])
                        && !handled.containsKey(parameters[0])) {
                    handled.put(parameters[0], method);
                }
            }
        }
        return handled;
    }

    public static class Builder {

        private String serverUrl;
        private boolean debug;
        private String userAgent;
        private boolean gzipEnabled = true;
        private String deviceId;
        private String deviceIdHex;
        private String deviceType;
        private String token;

        public Builder(Context context) {
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setGzipEnabled(boolean gzipEnabled) {
            this.gzipEnabled = gzipEnabled;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceIdHex(String deviceIdHex) {
            this.deviceIdHex = deviceIdHex;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public MultisiteAPI create() {
            return new MultisiteAPI(this);
        }
    }
}
