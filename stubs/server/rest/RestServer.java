/*
 * Stand-in for the app's REST server (the paths of ApiService.java and Api.kt): a small working
 * replacement on the JDK's HTTP server, bound to a free loopback port. Each area of the API (users,
 * courses, ...) registers its handlers here and keeps its state in memory, seeded from the JSON
 * files beside it. Replies use the server's envelope {"errcode":0,"errmsg":"...","data":...}.
 */
package rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class RestServer {

    /** One endpoint: gets the request, returns the reply object (serialised with Gson). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Each request's method and path with its query, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final UserApi users;
    public final WrongApi wrong;
    public final MoralityApi morality;
    public final CommonApi common;
    public final DistributionApi distribution;
    public final CourseApi courses;
    public final CommentApi comments;
    public final HomeApi home;
    public final RecordApi records;
    public final PaperApi papers;
    public final LiveApi live;

    private RestServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        users = new UserApi(this);
        wrong = new WrongApi(this);
        morality = new MoralityApi(this);
        common = new CommonApi(this);
        distribution = new DistributionApi(this);
        courses = new CourseApi(this);
        comments = new CommentApi(this);
        home = new HomeApi(this);
        records = new RecordApi(this);
        papers = new PaperApi(this);
        live = new LiveApi(this);
    }

    /** Starts a server with fresh data on a free loopback port. */
    public static RestServer start() {
        try {
            RestServer server = new RestServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        live.stop();
    }

    /** Registers a handler for a path ("pad/user.php") and its action query parameter (or null). */
    public void on(String path, String action, Handler handler) {
        routes.put(path + "?" + action, handler);
    }

    /** The envelope of a successful reply. */
    public static JsonObject ok(Object data) {
        JsonObject reply = error(0, "ok");
        reply.add("data", GSON.toJsonTree(data));
        return reply;
    }

    /** The envelope of a refused request. */
    public static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", code);
        reply.addProperty("errmsg", msg);
        return reply;
    }

    /** Reads a seed file that lies beside this class. */
    static JsonObject seed(String name) {
        try (InputStream in = RestServer.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Call call = new Call(exchange);
        String path = exchange.getRequestURI().getPath().substring(1);
        Handler handler = routes.get(path + "?" + call.param("action"));
        if (handler == null) {
            handler = routes.get(path + "?null");
        }
        int status = 200;
        Object reply;
        try {
            reply = handler == null ? error(404, "no such endpoint: " + path) : handler.handle(call);
            if (handler == null) {
                status = 404;
            }
        } catch (Exception e) {
            status = 500;
            reply = error(500, String.valueOf(e));
        }
        byte[] body = (reply instanceof byte[]) ? (byte[]) reply
                : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its query parameters and the fields of a form body (the last non-empty value wins) and its body. */
    public static final class Call {
        final HttpExchange exchange;
        private final Map<String, String> params = new LinkedHashMap<>();
        private byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            addPairs(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                addPairs(bodyText());
            }
        }

        private void addPairs(String query) {
            if (query != null && !query.isEmpty()) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    if (!value.isEmpty() || !params.containsKey(key)) {
                        params.put(key, value);
                    }
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }

        public byte[] body() {
            return body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }
}
