// Backend stand-in: the app's own server is not part of the project and can't be had, so this small program
// (the JDK's HTTP server and Gson, data in memory) does the work of each endpoint the app calls. It answers in
// the app's envelope {"code":200,"msg":"…","data":…}; Authorization carries the raw token of a login.
// Start: mvn -q test-compile exec:java [-Dport=8080]   (tests start it in-process with Backend.start(0)).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class Backend {
    /** What one endpoint does; it returns the envelope's data or throws a Reply. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** The data of a route that answers in its own JSON, outside the envelope (the WeChat OAuth stand-in). */
    public static final class Bare {
        final Object body;

        public Bare(Object body) {
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Function<String, String>> pages = new LinkedHashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        Users.register(this);
        Content.register(this);
        Projects.register(this);
        Wallet.register(this);
        Identity.register(this);
        Collections.register(this);
        Sales.register(this);
        Browse.register(this);
        Acceptance.register(this);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("port", args.length > 0 ? args[0] : "8080"));
        Backend backend = start(port);
        System.out.println("Backend stand-in: " + backend.host() + " (verification codes are printed here)");
    }

    public void stop() {
        server.stop(0);
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers an endpoint: verb and path as the app's request classes give them ("GET", "app/region"). */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** Registers web pages under a path: GET {prefix}/{name} answers the HTML the function makes (null: 404). */
    public void html(String prefix, Function<String, String> page) {
        pages.put(prefix, page);
    }

    /** A page of a list as the app pages: 0-based "page", "size"; {"content":[…],"totalElements":n}. */
    public static Map<String, Object> page(List<?> items, Req req) {
        int size = req.intParam("size", 20);
        int from = Math.min(items.size(), req.intParam("page", 0) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", items.subList(from, Math.min(items.size(), from + size)));
        data.put("totalElements", items.size());
        return data;
    }

    /** Signs a new account in, as registering would; the LoginInfoResponse fields with its token. */
    public JsonObject newLogin(String userName, String password) {
        return store.login(store.createUser(userName, password));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String method = exchange.getRequestMethod();
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        Req req = new Req(method, path, token, store);
        Object reply;
        try {
            if (method.equals("GET") && path.startsWith("files/")) {
                byte[] bytes = store.file(path.substring("files/".length()));
                send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
                return;
            }
            int slash = path.indexOf('/');
            if (method.equals("GET") && slash > 0 && pages.containsKey(path.substring(0, slash))) {
                String html = pages.get(path.substring(0, slash)).apply(path.substring(slash + 1));
                send(exchange, html == null ? 404 : 200, html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8),
                        "text/html;charset=utf-8");
                return;
            }
            parseQuery(req, exchange.getRequestURI().getRawQuery());
            parseBody(req, exchange);
            Route route = find(req);
            Object data = route.handle(req);
            reply = data instanceof Bare ? ((Bare) data).body : envelope(200, "成功", data);
        } catch (Reply e) {
            reply = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(500, "服务器异常: " + e.getMessage(), null);
        }
        send(exchange, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    /** The route of the longest registered path that the request's path starts with (ids follow it). */
    private Route find(Req req) {
        String[] segments = req.path.split("/");
        for (int n = segments.length; n > 0; n--) {
            Route route = routes.get(req.method + " " + String.join("/", Arrays.copyOf(segments, n)));
            if (route != null) {
                req.rest.addAll(Arrays.asList(segments).subList(n, segments.length));
                return route;
            }
        }
        System.out.println("[backend] no endpoint: " + req.method + " " + req.path);
        throw new Reply(404, "接口不存在: " + req.method + " " + req.path);
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    /** The data of an action reply: {"msg": "…"}, as the app reads getData().getMsg(). */
    public static Map<String, Object> msg(String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("msg", msg);
        return map;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(Req req, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseBody(Req req, HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(req, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(req, body, "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
    }

    /** Splits a multipart body at its boundary; each part is a parameter or an uploaded file. */
    private static void parseMultipart(Req req, byte[] body, String boundary) {
        byte[] mark = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0) + boundary.length() + 2;
        while (start > boundary.length() + 1 && start < body.length) {
            int end = indexOf(body, mark, start);
            if (end < 0) {
                break;
            }
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + 4, end);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String contentType = headers.matches("(?is).*content-type:\\s*([^\\r\\n]+).*")
                        ? headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
                req.addFile(name, new Req.Part(fileName, contentType, content));
            } else {
                req.add(name, new String(content, StandardCharsets.UTF_8));
            }
            start = end + mark.length + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

}
