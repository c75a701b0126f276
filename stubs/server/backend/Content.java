// Backend stand-in: content an operator would enter (documents, banners, system messages, system config),
// read from stubs/server/data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Content {
    private Content() {
    }

    static void register(Backend backend) {
        JsonArray articles = Store.array("data/articles.json");
        backend.route("GET", "app/article/code", req -> {
            JsonObject article = find(articles, req.need("code", "缺少文章编码"));
            if (article == null) {
                throw new Reply(404, "文章不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", backend.host() + "article/" + article.get("code").getAsString());
            return data;
        });
        backend.html("article", code -> {
            JsonObject article = find(articles, code);
            return article == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + article.get("title").getAsString()
                    + "</title></head><body><h3>" + article.get("title").getAsString() + "</h3><p>"
                    + article.get("content").getAsString() + "</p></body></html>";
        });

        JsonArray banners = Store.array("data/banners.json");
        backend.route("GET", "app/banner", req -> Backend.page(banners(backend, banners, "home"), req));
        backend.route("GET", "app/project/hallBanner", req -> Backend.page(banners(backend, banners, "hall"), req));
        backend.route("GET", "app/projectPublicity/banner", req -> Backend.page(banners(backend, banners, "publicity"), req));

        JsonArray messages = Store.array("data/messages.json");
        backend.route("GET", "app/message", req -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement message : messages) {
                JsonObject copy = message.getAsJsonObject().deepCopy();
                copy.addProperty("url", backend.host() + copy.get("url").getAsString());
                list.add(copy);
            }
            return Backend.page(list, req);
        });

        JsonObject config = JsonParser.parseString(Store.text("data/sysconfig.json")).getAsJsonObject();
        backend.route("GET", "app/sysConfig", req -> config);
    }

    private static JsonObject find(JsonArray list, String code) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The banners of one place; their image and link paths made into URLs of this stand-in. */
    private static List<JsonElement> banners(Backend backend, JsonArray banners, String place) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement element : banners) {
            JsonObject banner = element.getAsJsonObject();
            if (banner.get("place").getAsString().equals(place)) {
                JsonObject copy = banner.deepCopy();
                copy.addProperty("image", backend.host() + banner.get("image").getAsString());
                String url = banner.get("url").getAsString();
                copy.addProperty("url", url.isEmpty() ? "" : backend.host() + url);
                list.add(copy);
            }
        }
        return list;
    }
}
