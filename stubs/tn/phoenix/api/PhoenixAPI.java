// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import tn.network.core.models.data.ServerResponse;
import tn.network.core.okhttp.HttpJson;
import tn.network.core.rpc.RPCResponse;
import tn.phoenix.api.actions.ServerAction;
import tn.phoenix.api.actions.rpc.RPCAction;

/**
 * Client of the Phoenix server. An action goes as JSON to {@code <serverUrl>/phoenix/<ActionName>}
 * (RPC actions to {@code <serverUrl>/rpc/<ActionName>}); the answer fills the action, which is then
 * posted on the main thread to the listeners: server actions to {@code onServerAction(..)}, RPC
 * actions to {@code onRPCAction(..)}, API messages to {@code onApiMessage(..)}.
 */
public class PhoenixAPI {

    private static final String TAG = "PhoenixAPI";

    private final String serverUrl;
    private final boolean debug;
    private final String userAgent;
    private final OkHttpClient httpClient;
    private final EventBus serverActionsBus = new EventBus();
    private final EventBus apiBus = new EventBus();
    private final SocketManager socketManager = new SocketManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService rpcExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "PhoenixAPI-rpc");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile String ipAddressCookie;

    private PhoenixAPI(Builder builder) {
        String url = builder.serverUrl;
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        serverUrl = url;
        debug = builder.debug;
        userAgent = builder.userAgent;
        httpClient = HttpJson.client().newBuilder().build();
    }

    /** Sends the action and waits for the answer, then posts the action on the server-actions bus. */
    public void executeAction(ServerAction action) {
        Type answerType = HttpJson.answerType(ServerResponse.class, action.getClass(), ServerAction.class);
        try {
            ServerResponse response = send("/phoenix/", action, answerType);
            action.setResponse(response);
        } catch (Exception e) {
            action.setException(e);
        }
        deliver(serverActionsBus, action);
    }

    /** Sends the RPC action in the background; the answered action is posted on the RPC bus. */
    public void executeRPCAction(final RPCAction action) {
        rpcExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Type answerType = HttpJson.answerType(RPCResponse.class, action.getClass(), RPCAction.class);
                try {
                    RPCResponse response = send("/rpc/", action, answerType);
                    action.setResponse(response);
                } catch (Exception e) {
                    action.setException(e);
                }
                deliver(socketManager.getRpcBus(), action);
            }
        });
    }

    /** Posts the answered action on the bus on the main thread, where the listeners update the screens. */
    private void deliver(final EventBus bus, final Object action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(action);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bus.post(action);
                }
            });
        }
    }

    private <R> R send(String path, Object action, Type answerType) throws Exception {
        String url = serverUrl + path + action.getClass().getSimpleName();
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("User-Agent", userAgent);
        if (ipAddressCookie != null) {
            headers.put("Cookie", "ip_address=" + ipAddressCookie);
        }
        if (HttpJson.getSessionToken() != null) {
            headers.put("X-Session-Token", HttpJson.getSessionToken());
        }
        if (debug) {
            Log.d(TAG, "-> " + url);
        }
        try {
            R answer = HttpJson.call(httpClient, url, headers, action, answerType);
            if (debug) {
                Log.d(TAG, "<- " + url + " " + HttpJson.gson().toJson(answer));
            }
            return answer;
        } catch (Exception e) {
            if (debug) {
                Log.d(TAG, "<- " + url + " failed", e);
            }
            throw e;
        }
    }

    /** Cancels the requests under way; their actions get the failure as exception. */
    public void stopRequests() {
        httpClient.dispatcher().cancelAll();
    }

    public void registerServerActions(Object listener) {
        register(serverActionsBus, listener, "onServerAction");
    }

    public void registerServerAction(Object listener, Class<? extends ServerAction> actionClass,
                                     Class<? extends ServerAction>... moreActionClasses) {
        Class<?>[] actionClasses = new Class<?>[moreActionClasses.length + 1];
        actionClasses[0] = actionClass;
        System.arraycopy(moreActionClasses, 0, actionClasses, 1, moreActionClasses.length);
        register(serverActionsBus, listener, "onServerAction", actionClasses);
    }

    public void unregisterServerActions(Object listener, Class<? extends ServerAction>[] actionClasses) {
        unregister(serverActionsBus, listener, actionClasses);
    }

    public void unregisterServerAction(Object listener, Class<? extends ServerAction> actionClass) {
        unregister(serverActionsBus, listener, actionClass);
    }

    public void registerRPCActions(Object listener) {
        register(socketManager.getRpcBus(), listener, "onRPCAction");
    }

    public void unregisterRPCActions(Object listener, Class<? extends RPCAction>[] actionClasses) {
        unregister(socketManager.getRpcBus(), listener, actionClasses);
    }

    /** Messages the server pushes (counters, new mail, read marks) go to onRPCAction(..) too. */
    public void registerServerMessages(Object listener) {
        register(socketManager.getMessagesBus(), listener, "onRPCAction");
    }

    public void unregisterServerMessages(Object listener) {
        if (socketManager.getMessagesBus().isRegistered(listener)) {
            unregister(socketManager.getMessagesBus(), listener);
        }
    }

    public void registerApiMessage(Object listener) {
        register(apiBus, listener, "onApiMessage");
    }

    public void unregisterApiMessage(Object listener) {
        unregister(apiBus, listener);
    }

    public void registerRoomMessage(Object listener) {
        register(socketManager.getRoomMessagesBus(), listener, "onRoomMessage");
    }

    public void unregisterRoomMessages(Object listener) {
        unregister(socketManager.getRoomMessagesBus(), listener);
    }

    /**
     * Registers the listener's public handlers named {@code methodName} on the bus (only those for
     * the given event classes, when some are given). A listener with no such handler is left out;
     * registering a listener again renews its registration.
     */
    private static void register(EventBus bus, Object listener, String methodName, Class<?>... eventClasses) {
        if (!hasHandlers(listener, methodName)) {
            return;
        }
        if (bus.isRegistered(listener)) {
            unregister(bus, listener, eventClasses);
        }
        if (eventClasses.length == 0) {
            bus.register(listener, methodName);
        } else {
            Class<?>[] more = new Class<?>[eventClasses.length - 1];
            System.arraycopy(eventClasses, 1, more, 0, more.length);
            bus.register(listener, methodName, eventClasses[0], more);
        }
    }

    /** Unregisters the listener from the bus: for the given event classes only, when some are given. */
    private static void unregister(EventBus bus, Object listener, Class<?>... eventClasses) {
        if (eventClasses == null || eventClasses.length == 0) {
            bus.unregister(listener);
        } else {
            bus.unregister(listener, eventClasses);
        }
    }

    private static boolean hasHandlers(Object listener, String methodName) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.getName().startsWith(methodName) && method.getParameterTypes().length == 1) {
                return true;
            }
        }
        return false;
    }

    public EventBus getServerActionsBus() {
        return serverActionsBus;
    }

    public EventBus getApiBus() {
        return apiBus;
    }

    public SocketManager getSocketManager() {
        return socketManager;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /** The address the server is to take as the client's (sent as the ip_address cookie). */
    public void setIpAddressCookie(String ip) {
        ipAddressCookie = ip;
    }

    public static class Builder {
        private final Context context;
        private String serverUrl;
        private boolean debug;
        private String userAgent;
        private boolean trunk;

        public Builder(Context context) {
            this.context = context;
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

        public Builder setIsTrunk(boolean trunk) {
            this.trunk = trunk;
            return this;
        }

        public PhoenixAPI create() {
            return new PhoenixAPI(this);
        }
    }
}
