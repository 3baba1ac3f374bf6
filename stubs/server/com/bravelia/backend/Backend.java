/*
 * Stands in for the app's backend: the servers behind ApiService, MtmApiService, MbbApiService, NoticeService and
 * HostApiService (url.json). A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers every
 * call of those interfaces at its declared method and path, in the JSON that the app's response classes read, from
 * state that it keeps in memory and that the calls change. Outside systems that a real server would call (SMS
 * gateway, chain node) are plain stand-ins inside it: SMS codes go to the log, sends to outside addresses stay
 * pending.
 *
 * Start: `mvn -q test-compile exec:java@backend -Dbackend.port=8080` (the main class with a port), or in-process from a test
 * with Backend.start(0) (a free port), url() and stop(). Point the app at it with ApiManager.baseUrl = url() (and
 * ApiManager.urlConfigUrl = url() + "url/url.json").
 */
package com.bravelia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The server: routes, request reading, the response envelope and the log. */
public class Backend {

    /** A call refused with the app's `ret` code and `error` text. */
    public static class Refusal extends RuntimeException {
        final int ret;

        Refusal(int ret, String error) {
            super(error);
            this.ret = ret;
        }
    }

    /** What a handler answers: the body's fields, or raw bytes for a download. */
    interface Handler {
        Object handle(Req r);
    }

    /** Handler answers that go out as they are, without the ret/error envelope. */
    static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** An uploaded multipart part. */
    static class Part {
        String filename;
        String type;
        byte[] bytes;
    }

    /** One request: path values, query/form/JSON parameters, multipart parts and headers. */
    class Req {
        final String method;
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        Headers headers;
        /** A token to hand out in the envelope (the app stores a non-empty one). */
        String newToken;

        Req(String method) {
            this.method = method;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        String need(String name) {
            String v = p(name);
            if (v.isEmpty()) {
                throw new Refusal(State.BAD_REQUEST, "missing " + name);
            }
            return v;
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v;
        }

        String token() {
            return header("token");
        }

        /** The signed-in account of this request's token. */
        State.Account user() {
            return state.signedIn(token());
        }

        String baseUrl() {
            return "http://" + header("Host") + "/";
        }
    }

    static class Route {
        final String method;
        final String pattern;
        final String[] parts;
        final boolean wrapData;
        final Handler handler;

        Route(String method, String pattern, boolean wrapData, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.parts = pattern.split("/");
            this.wrapData = wrapData;
            this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final State state;
    /** Seconds between asking for a PIN reset and being allowed to set the new PIN (seed: forget_pin_wait_seconds). */
    long forgetPinWait;
    /** Seconds between ordering a card and its shipping, after which it can be activated (seed: card_ship_wait_seconds). */
    long cardShipWait;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    Backend() {
        state = new State();
        forgetPinWait = state.seed.get("forget_pin_wait_seconds").getAsLong();
        cardShipWait = state.seed.get("card_ship_wait_seconds").getAsLong();
        new AccountApi(this).register();
        new WalletApi(this).register();
        new MtmApi(this).register();
        new MbbApi(this).register();
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        log("backend listening on " + backend.url());
        return backend;
    }

    /** The port is the argument, or the system property backend.port (as `mvn exec:java` passes it), or 8080. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL of every service, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS (or voice) message that the SMS gateway stand-in "sent" to a phone, as logged; null if none. */
    public String lastSms(String countryCode, String mobile) {
        synchronized (state) {
            return state.smsOutbox.get(countryCode + ":" + mobile);
        }
    }

    /** Shortens or lengthens the PIN reset wait, e.g. for a test of the forgotten-PIN flow. */
    public void setForgetPinWait(long seconds) {
        synchronized (state) {
            forgetPinWait = seconds;
        }
    }

    /** Shortens or lengthens the wait before an ordered card ships, e.g. for a test that activates a card. */
    public void setCardShipWait(long seconds) {
        synchronized (state) {
            cardShipWait = seconds;
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** A route whose answer's fields stand at the top level, beside ret and error. */
    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** A route whose answer goes under "data" (BaseDataResponse). */
    void onData(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "");
        Req req = new Req(exchange.getRequestMethod());
        req.headers = exchange.getRequestHeaders();
        Route route = match(req, path);
        int status = 200;
        Object answer = null;
        JsonObject body = envelope(1, "");
        if (route == null) {
            status = 404;
            body = envelope(State.NOT_FOUND, "no such call: " + req.method + " " + path);
        } else {
            try {
                readQuery(req, exchange.getRequestURI().getRawQuery());
                readBody(req, read(exchange.getRequestBody()));
                synchronized (state) {
                    answer = route.handler.handle(req);
                }
                if (req.newToken != null) {
                    body.addProperty("token", req.newToken);
                }
            } catch (Refusal refusal) {
                body = envelope(refusal.ret, refusal.getMessage());
            } catch (NumberFormatException | JsonParseException | IllegalStateException e) {
                body = envelope(State.BAD_REQUEST, "bad request: " + e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                body = envelope(State.BAD_REQUEST, String.valueOf(e));
            }
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (answer instanceof Raw) {
            out = ((Raw) answer).bytes;
            type = ((Raw) answer).type;
        } else {
            if (answer instanceof JsonObject && !route.wrapData) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) answer).entrySet()) {
                    body.add(e.getKey(), e.getValue());
                }
            } else if (answer != null) {
                body.add("data", (JsonElement) answer);
            }
            out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        }
        log(req.method + " /" + path + " -> " + (body.get("ret").getAsInt() == 1 ? "ok" : body.get("ret") + " " + body.get("error").getAsString()));
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Route match(Req req, String path) {
        String[] given = path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(req.method) || route.parts.length != given.length) {
                continue;
            }
            Map<String, String> values = new HashMap<>();
            boolean same = true;
            for (int i = 0; i < given.length && same; i++) {
                String part = route.parts[i];
                if (part.startsWith("{")) {
                    values.put(part.substring(1, part.length() - 1), decode(given[i]));
                } else {
                    same = part.equals(given[i]);
                }
            }
            if (same) {
                req.path.putAll(values);
                return route;
            }
        }
        return null;
    }

    private static JsonObject envelope(int ret, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("ret", ret);
        body.addProperty("error", error);
        body.addProperty("timestamp", State.now());
        return body;
    }

    private static void readQuery(Req req, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            req.params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Form fields, a JSON object or multipart parts, told apart by the body itself and its Content-Type. */
    private static void readBody(Req req, byte[] body) {
        String contentType = req.header("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType.startsWith("multipart/")) {
            readMultipart(req, body, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else if (text.startsWith("{")) {
            req.json = new JsonParser().parse(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    req.params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (!text.isEmpty()) {
            readQuery(req, text);
        }
    }

    private static void readMultipart(Req req, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : all.split("--" + boundary.replace("\"", ""))) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = section.substring(0, split);
            String content = section.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            String filename = attribute(head, "filename");
            if (filename == null) {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                Part part = new Part();
                part.filename = filename;
                part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                int typeAt = head.toLowerCase().indexOf("content-type:");
                part.type = typeAt < 0 ? "application/octet-stream" : head.substring(typeAt + 13).split("\r\n")[0].trim();
                req.parts.put(name, part);
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- JSON helpers shared by the handlers ----

    /** An object from key/value pairs; values are written as strings (the app's fields are mostly Strings). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], json(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof BigDecimal) {
            return new JsonPrimitive(((BigDecimal) value).stripTrailingZeros().toPlainString());
        }
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) value) {
                array.add(json(item));
            }
            return array;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    /** A field as text; "" when the object or the field is missing. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
