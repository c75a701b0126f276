// Backend stand-in (the app's own server is not part of the project): one parsed request.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    /** One uploaded file of a multipart request. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    /** The path segments after the route's own, e.g. the id of "app/vip/info/{vipId}". */
    public final List<String> rest = new ArrayList<>();
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, List<Part>> files = new LinkedHashMap<>();
    public final String token;
    final Store store;

    Req(String method, String path, String token, Store store) {
        this.method = method;
        this.path = path;
        this.token = token;
        this.store = store;
    }

    void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    void addFile(String name, Part part) {
        files.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
    }

    /** A parameter, or null when it was not sent (or sent empty). */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    /** A parameter that must be there: a failure envelope otherwise. */
    public String need(String name, String message) {
        String value = param(name);
        if (value == null) {
            throw new Reply(400, message);
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        return value == null ? fallback : (int) Double.parseDouble(value);
    }

    public List<String> list(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    public List<Part> files(String name) {
        List<Part> parts = files.get(name);
        return parts == null ? new ArrayList<>() : parts;
    }

    /** The signed-in user of the Authorization token; a 401 failure without one. */
    public JsonObject user() {
        JsonObject user = store.userByToken(token);
        if (user == null) {
            throw new Reply(401, "登录已失效，请重新登录");
        }
        return user;
    }
}
