// Backend stand-in: content an operator would enter (documents, banners, system messages, publicity,
// industry technology, suppliers, system config), read from stubs/server/data; and what users send back
// (consultation messages to suppliers, feedback).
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

        // 项目公示, 行业技术 (type 1 files, 2 articles), 供应商: searched by title or name, paged as the app pages
        JsonArray publicity = Store.array("data/publicity.json");
        backend.route("GET", "app/projectPublicity", req -> Backend.page(search(backend, publicity, null, "title", req.param("title")), req));
        JsonArray technology = Store.array("data/technology.json");
        backend.route("GET", "app/industryTechnology", req -> Backend.page(search(backend, technology, req.need("type", "缺少类型"),
                "title", req.param("title")), req));
        JsonArray suppliers = Store.array("data/suppliers.json");
        backend.route("GET", "app/supplier", req -> Backend.page(search(backend, suppliers, null, "name", req.param("name")), req));

        // 留言咨询 to an existing supplier, and 意见反馈: kept with the user, their images served back
        Store store = backend.store;
        backend.route("POST", "app/supplier/message", req -> {
            JsonObject message = sent(backend, req, "image");
            JsonElement supplierId = message.get("supplierId");
            JsonObject supplier = supplierId == null || supplierId.isJsonNull() ? null : find(suppliers, "id", supplierId.getAsString());
            if (supplier == null) {
                throw new Reply(404, "供应商不存在");
            }
            message.add("supplierName", supplier.get("name"));
            synchronized (store) {
                store.supplierMessages.add(message);
            }
            return Backend.msg("留言成功，供应商会尽快与您联系");
        });
        backend.route("POST", "app/feedback/commit", req -> {
            JsonObject feedback = sent(backend, req, "images");
            synchronized (store) {
                store.feedback.add(feedback);
            }
            return Backend.msg("感谢您的反馈");
        });

        JsonObject config = JsonParser.parseString(Store.text("data/sysconfig.json")).getAsJsonObject();
        backend.route("GET", "app/sysConfig", req -> config);
    }

    private static JsonObject find(JsonArray list, String code) {
        return find(list, "code", code);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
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

    /** The rows of the type (any when null) whose field holds the words; file, image and link paths made URLs of this stand-in. */
    private static List<JsonElement> search(Backend backend, JsonArray rows, String type, String field, String words) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            if (type != null && !row.get("type").getAsString().equals(type)
                    || words != null && !row.get(field).getAsString().contains(words.trim())) {
                continue;
            }
            JsonObject copy = row.deepCopy();
            for (String name : new String[]{"file", "url", "image", "link", "bannerImages"}) {
                if (copy.has(name) && !copy.get(name).getAsString().isEmpty()) {
                    List<String> urls = new ArrayList<>();
                    for (String path : copy.get(name).getAsString().split(",")) {
                        urls.add(backend.host() + path);
                    }
                    copy.addProperty(name, String.join(",", urls));
                }
            }
            list.add(copy);
        }
        return list;
    }

    /** What the signed-in user sent: the "param" JSON, with the user, the time and the URLs of the kept images. */
    private static JsonObject sent(Backend backend, Req req, String part) {
        JsonObject user = req.user();
        JsonObject sent;
        try {
            sent = JsonParser.parseString(req.need("param", "缺少参数")).getAsJsonObject();
        } catch (IllegalStateException | com.google.gson.JsonParseException e) {
            throw new Reply(400, "参数格式错误");
        }
        if (req.files(part).size() > 3) {
            throw new Reply(400, "最多上传3张图片");
        }
        List<String> images = new ArrayList<>();
        for (Req.Part image : req.files(part)) {
            images.add(backend.store.keep(image, backend.host()));
        }
        sent.addProperty("id", backend.store.nextId());
        sent.add("vipId", user.get("id"));
        sent.addProperty("images", String.join(",", images));
        sent.addProperty("createdTime", System.currentTimeMillis());
        return sent;
    }
}
