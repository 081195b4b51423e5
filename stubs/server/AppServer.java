// Stand-in for the app's API server (the maker's server can't be had), written from the app's calls
// (MultisiteNetworkManager, MsActionHandler, the sign-in, profile, settings and payment screens) and
// from the wire format of the SDK stand-in under stubs/tn. A small HTTP server on loopback that keeps
// its state in memory, with the chat server replacement (stubs/xmppserver) over its members.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import xmppserver.XmppServer;

/**
 * The app's API server replacement.
 * <p>
 * Wire format (what tn.multisite.api.MultisiteAPI and tn.phoenix.api.PhoenixAPI send and read):
 * <ul>
 * <li>{@code POST /multisite/<ActionSimpleName>}, body = the action's request fields as JSON. Answer,
 * always HTTP 200: {@code {"status":true,"data":...}} or
 * {@code {"status":false,"error":{"code":"...","errors":{"field":"code"} | ["message"] | absent}}}
 * (ServerMsResponse).</li>
 * <li>{@code POST /phoenix/<ActionSimpleName>}: {@code {"status":"SUCCESS","data":...}} or
 * {@code {"status":"ERROR","meta":{"code":n,"message":"...","description":{"field":["..."]}}}}
 * (ServerResponse).</li>
 * <li>{@code POST /rpc/<ActionSimpleName>}: {@code {"result":{"status":"SUCCESS"|"ERROR","data":...}}}
 * (RPCResponse).</li>
 * <li>The member is known by the request header {@code X-Session-Token}; login, registration and
 * Facebook login answer with a new one in the same header.</li>
 * <li>An unknown action: HTTP 404 with an error answer; a body that is no JSON: HTTP 400.</li>
 * <li>{@code GET /photos/<id>} and {@code GET /photos/<id>/thumbnail}: the uploaded bytes;
 * {@code GET /banners/<zone>.png}, {@code GET /stickers/<name>.png}: a banner or sticker picture;
 * {@code GET /payment...}: the web payment page
 * (it ends unpaid); {@code GET /}: a status line.</li>
 * </ul>
 * Repeated slashes inside a path count as one. A request target that starts with "//" never reaches
 * this code: the JDK's HttpServer refuses it (HTTP 400), so a client must not join a server address
 * that ends in "/" with "/multisite/...".
 */
public class AppServer {

    public static final int DEFAULT_PORT = 18080;

    /** One action of the API. */
    interface Action {
        Object run(Call call) throws Failure;
    }

    /** A refused action: the error code and its details (a field-to-code map, a message list or null). */
    static class Failure extends Exception {
        final String code;
        final Object errors;
        final int metaCode;
        /** Sent as the answer's data beside the error (multisite answers). */
        Object data;

        Failure(String code) {
            this(code, null, 400);
        }

        Failure(String code, Object errors) {
            this(code, errors, 400);
        }

        Failure(String code, Object errors, int metaCode) {
            super(code);
            this.code = code;
            this.errors = errors;
            this.metaCode = metaCode;
        }
    }

    /** One request: the action's JSON fields, the member of the session and where the server is reached. */
    static class Call {
        final String name;
        final JsonObject body;
        final String token;
        final Store.Member member;
        final String baseUrl;
        final long now;
        /** A session opened by this call, sent back in the X-Session-Token header. */
        String newSession;

        Call(String name, JsonObject body, String token, Store.Member member, String baseUrl, long now) {
            this.name = name;
            this.body = body;
            this.token = token;
            this.member = member;
            this.baseUrl = baseUrl;
            this.now = now;
        }

        Store.Member requireMember() throws Failure {
            if (member == null) {
                throw new Failure("unauthorized", null, 401);
            }
            return member;
        }

        String string(String field) {
            JsonElement value = body.get(field);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        int integer(String field, int fallback) {
            JsonElement value = body.get(field);
            try {
                return value == null || value.isJsonNull() ? fallback : value.getAsInt();
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        long number(String field, long fallback) {
            JsonElement value = body.get(field);
            try {
                return value == null || value.isJsonNull() ? fallback : value.getAsLong();
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        boolean bool(String field) {
            JsonElement value = body.get(field);
            return value != null && !value.isJsonNull() && value.getAsBoolean();
        }

        JsonObject object(String field) {
            JsonElement value = body.get(field);
            return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
        }

        JsonArray array(String field) {
            JsonElement value = body.get(field);
            return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
        }
    }

    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Action> multisiteActions = new HashMap<>();
    private final Map<String, Action> phoenixActions = new HashMap<>();
    private final Map<String, Action> rpcActions = new HashMap<>();
    private final QuizActions quizActions;
    private final WebPages webPages;

    private HttpServer http;
    private ExecutorService executor;
    private int port;

    /** The chat server whose accounts are this server's members; the init answer names it. */
    private final XmppServer chat = new XmppServer();
    private boolean log = Boolean.getBoolean("server.log");

    public AppServer() {
        MultisiteActions multisite = new MultisiteActions(this);
        multisite.register(multisiteActions);
        quizActions = new QuizActions(this, multisite);
        quizActions.register(multisiteActions);
        new PhoenixActions(this, multisite).register(phoenixActions, rpcActions);
        webPages = new WebPages(this);
        // members sign in to the chat with their member id (or e-mail) and password
        chat.setAccounts(new XmppServer.Accounts() {
            public XmppServer.Account authenticate(String login, String password) {
                Store.Member member = store.getMember(login);
                if (member == null || password == null || !password.equals(member.password)) {
                    member = store.authenticate(login, password);
                }
                return member == null ? null : new XmppServer.Account(member.id, member.screenName, member.password,
                        member.screenName, "FEMALE".equals(member.gender) ? "f" : "m");
            }
        });
    }

    /** Starts listening on 127.0.0.1 at this port (0 takes a free one, see getPort()), the chat on a free port. */
    public synchronized void start(int port) throws IOException {
        start(port, 0);
    }

    /**
     * Starts listening on 127.0.0.1 at this port and the chat server at chatPort (0 takes a free
     * one, see getChat().getPort()). When either port is taken, neither listens.
     */
    public synchronized void start(int port, int chatPort) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started on port " + this.port);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newFixedThreadPool(8, new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "AppServer-" + (++count));
                thread.setDaemon(true);
                return thread;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        this.port = http.getAddress().getPort();
        try {
            chat.start(chatPort);
        } catch (IOException busy) {
            stop();
            throw busy;
        }
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            executor = null;
        }
        chat.stop();
    }

    public synchronized int getPort() {
        return port;
    }

    /** The state, for the tests and the chat server replacement (authenticate, members). */
    public Store getStore() {
        return store;
    }

    /** The chat server over this server's members (for the tests: messages, history, who is online). */
    public XmppServer getChat() {
        return chat;
    }

    // where the app's chat connects: sent in the init answer (DomainInfo jabberAuth/jabberPort/jabberDomain)
    String getXmppHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    int getXmppPort() {
        return chat.getPort();
    }

    String getXmppDomain() {
        return chat.getDomain();
    }

    QuizActions quizActions() {
        return quizActions;
    }

    Gson gson() {
        return gson;
    }

    /**
     * Wall-clock time. Read through Date, since Robolectric rewrites System.currentTimeMillis()
     * calls in the classes it loads to its own paused clock, under which birthdays and ages would
     * be wrong.
     */
    long now() {
        return new java.util.Date().getTime();
    }

    /**
     * Starts the server on the port of the first argument, 18080 if none, and its chat server on the
     * port of the second, 5222 if none, and keeps running.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        int chatPort = args.length > 1 ? Integer.parseInt(args[1]) : XmppServer.DEFAULT_PORT;
        AppServer server = new AppServer();
        server.start(port, chatPort);
        System.out.println("App server replacement listening on http://127.0.0.1:" + server.getPort()
                + "/, its chat server on 127.0.0.1:" + server.getChat().getPort());
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String method = exchange.getRequestMethod();
            if ("POST".equals(method) && path.startsWith("/multisite/")) {
                serveAction(exchange, "multisite", path.substring("/multisite/".length()), multisiteActions);
            } else if ("POST".equals(method) && path.startsWith("/phoenix/")) {
                serveAction(exchange, "phoenix", path.substring("/phoenix/".length()), phoenixActions);
            } else if ("POST".equals(method) && path.startsWith("/rpc/")) {
                serveAction(exchange, "rpc", path.substring("/rpc/".length()), rpcActions);
            } else if ("GET".equals(method) || "HEAD".equals(method) || "POST".equals(method)) {
                webPages.serve(exchange, path, baseUrl(exchange));
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveAction(HttpExchange exchange, String api, String name, Map<String, Action> actions)
            throws IOException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Action action = actions.get(name);
        if (action == null) {
            sendJson(exchange, 404, failureAnswer(api, new Failure("unknown_action",
                    java.util.Collections.singletonList("No action " + name), 404)), null);
            return;
        }
        JsonObject body;
        try {
            JsonElement parsed = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            sendJson(exchange, 400, failureAnswer(api, new Failure("invalid_request",
                    java.util.Collections.singletonList("The body is no JSON"), 400)), null);
            return;
        }
        String token = exchange.getRequestHeaders().getFirst("X-Session-Token");
        JsonObject answer;
        Call call;
        synchronized (store) {
            long now = now();
            call = new Call(name, body, token, store.useSession(token, now), baseUrl(exchange), now);
            try {
                answer = successAnswer(api, action.run(call));
            } catch (Failure failure) {
                answer = failureAnswer(api, failure);
            }
        }
        if (log) {
            System.out.println("[AppServer] " + api + "/" + name + " " + text + " -> " + answer);
        }
        sendJson(exchange, 200, answer, call.newSession);
    }

    private JsonObject successAnswer(String api, Object data) {
        JsonElement element = data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
        JsonObject answer = new JsonObject();
        if ("rpc".equals(api)) {
            JsonObject result = new JsonObject();
            result.addProperty("status", "SUCCESS");
            result.add("data", element);
            answer.add("result", result);
        } else if ("phoenix".equals(api)) {
            answer.addProperty("status", "SUCCESS");
            answer.add("data", element);
        } else {
            answer.addProperty("status", true);
            answer.add("data", element);
        }
        return answer;
    }

    private JsonObject failureAnswer(String api, Failure failure) {
        JsonObject answer = new JsonObject();
        if ("rpc".equals(api)) {
            JsonObject result = new JsonObject();
            result.addProperty("status", "ERROR");
            result.addProperty("error", failure.code);
            answer.add("result", result);
        } else if ("phoenix".equals(api)) {
            answer.addProperty("status", "ERROR");
            JsonObject meta = new JsonObject();
            meta.addProperty("code", failure.metaCode);
            meta.addProperty("message", failure.code);
            JsonObject description = new JsonObject();
            if (failure.errors instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) failure.errors).entrySet()) {
                    JsonArray messages = new JsonArray();
                    messages.add(String.valueOf(entry.getValue()));
                    description.add(String.valueOf(entry.getKey()), messages);
                }
            } else if (failure.errors instanceof Collection) {
                JsonArray messages = new JsonArray();
                for (Object message : (Collection<?>) failure.errors) {
                    messages.add(String.valueOf(message));
                }
                description.add(failure.code, messages);
            }
            meta.add("description", description);
            answer.add("meta", meta);
        } else {
            answer.addProperty("status", false);
            JsonObject error = new JsonObject();
            error.addProperty("code", failure.code);
            if (failure.errors != null) {
                error.add("errors", gson.toJsonTree(failure.errors));
            }
            answer.add("error", error);
            if (failure.data != null) {
                answer.add("data", gson.toJsonTree(failure.data));
            }
        }
        return answer;
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject answer, String session) throws IOException {
        if (session != null) {
            exchange.getResponseHeaders().set("X-Session-Token", session);
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** The query parameters of a request, decoded; a repeated one keeps its last value. */
    static Map<String, String> query(String rawQuery) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return parameters;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                parameters.put(key, value);
            } catch (IOException | IllegalArgumentException e) {
                // an undecodable pair is left out
            }
        }
        return parameters;
    }

    /** "http://host:port" as the client reached this server (for the photo and page addresses). */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + port;
        }
        return "http://" + host;
    }

    static List<String> messages(String... messages) {
        return java.util.Arrays.asList(messages);
    }
}
