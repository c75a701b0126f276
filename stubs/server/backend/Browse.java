// Backend stand-in: finding work (spec/endpoints.md, "Collections & search history", regions, a member's card).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Browse {
    private Browse() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        // 行政区域: the children of pCode (0: the provinces), from stubs/server/data
        JsonArray regions = Store.array("data/regions.json");
        backend.route("GET", "app/region", req -> {
            List<JsonElement> list = new ArrayList<>();
            String pCode = req.param("pCode") == null ? "0" : req.param("pCode");
            for (JsonElement region : regions) {
                if (region.getAsJsonObject().get("pCode").getAsString().equals(pCode)) {
                    list.add(region);
                }
            }
            return Backend.page(list, req);
        });

        // 搜索历史: per user, newest first, a word once
        backend.route("GET", "app/vipSearchLog", req -> Backend.page(owned(store, store.searchLogs, req.user()), req));
        backend.route("POST", "app/vipSearchLog", req -> {
            long me = req.user().get("id").getAsLong();
            String content = req.param("content") == null ? null : req.param("content").trim();
            if (content == null || content.isEmpty()) {
                throw new Reply(400, "请输入搜索内容");
            }
            JsonObject log = new JsonObject();
            log.addProperty("id", store.nextId());
            log.addProperty("ownerId", me);
            log.addProperty("content", content);
            synchronized (store) {
                store.searchLogs.removeIf(l -> l.get("ownerId").getAsLong() == me && l.get("content").getAsString().equals(content));
                store.searchLogs.add(0, log);
            }
            return Backend.msg("已记录");
        });
        backend.route("DELETE", "app/vipSearchLog", req -> {
            long me = req.user().get("id").getAsLong();
            synchronized (store) {
                store.searchLogs.removeIf(l -> l.get("ownerId").getAsLong() == me);
            }
            return Backend.msg("已清空搜索记录");
        });

        // 收藏: a user (type 1) or a demand (type 2); the app sends no type, so the id tells which
        backend.route("POST", "app/vipCollection/collect", req -> {
            JsonObject user = req.user();
            String id = req.need("collectionId", "收藏对象不存在");
            int type = type(store, req, id);
            if (collection(store, user, type, id) != null) {
                throw new Reply(400, "已收藏，请勿重复收藏");
            }
            JsonObject collection = new JsonObject();
            collection.addProperty("id", store.nextId());
            collection.addProperty("ownerId", user.get("id").getAsLong());
            collection.addProperty("type", type);
            collection.addProperty("collectionId", id);
            collection.addProperty("createdTime", System.currentTimeMillis());
            synchronized (store) {
                store.collections.add(0, collection);
            }
            return Backend.msg("收藏成功");
        });
        backend.route("POST", "app/vipCollection/uncollect", req -> {
            JsonObject user = req.user();
            String id = req.need("collectionId", "收藏对象不存在");
            JsonObject collection = collection(store, user, type(store, req, id), id);
            if (collection == null) {
                throw new Reply(400, "尚未收藏");
            }
            synchronized (store) {
                store.collections.remove(collection);
            }
            return Backend.msg("已取消收藏");
        });

        // 用户名片: public fields, with the rating and order counts of the member as a taker
        backend.route("GET", "app/vip/info", req -> {
            req.user();
            JsonObject user = req.rest.isEmpty() ? null : store.user(Long.parseLong(req.rest.get(0).replaceAll("\\D", "0")));
            if (user == null) {
                throw new Reply(404, "用户不存在");
            }
            JsonObject card = new JsonObject();
            for (String field : new String[]{"id", "nickName", "avatar", "type", "realNameStatus"}) {
                card.add(field, user.get(field));
            }
            int done = 0;
            int working = 0;
            double stars = 0;
            int rated = 0;
            synchronized (store) {
                for (JsonObject sale : store.sales) {
                    if (sale.has("workerVipId") && sale.get("workerVipId").getAsLong() == user.get("id").getAsLong()) {
                        int status = sale.get("status").getAsInt();
                        done += status == 8 ? 1 : 0;
                        working += status >= 3 && status < 8 ? 1 : 0;
                        if (sale.has("starTotality")) {
                            stars += sale.get("starTotality").getAsDouble();
                            rated++;
                        }
                    }
                }
            }
            card.addProperty("star", rated == 0 ? 0 : stars / rated);
            card.addProperty("saleDoneCount", done);
            card.addProperty("saleWorkingCount", working);
            return card;
        });
    }

    /** 2 when the id is a demand's, 1 when it is a member's, or the type sent. */
    private static int type(Store store, Req req, String id) {
        if (req.param("type") != null) {
            return req.intParam("type", 0);
        }
        synchronized (store) {
            for (JsonObject project : store.projects) {
                if (project.get("id").getAsString().equals(id)) {
                    return 2;
                }
            }
        }
        if (id.matches("\\d+") && store.user(Long.parseLong(id)) != null) {
            return 1;
        }
        throw new Reply(404, "收藏对象不存在");
    }

    static JsonObject collection(Store store, JsonObject user, int type, String id) {
        synchronized (store) {
            for (JsonObject collection : store.collections) {
                if (collection.get("ownerId").getAsLong() == user.get("id").getAsLong() && collection.get("type").getAsInt() == type
                        && collection.get("collectionId").getAsString().equals(id)) {
                    return collection;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> owned(Store store, List<JsonObject> items, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject item : items) {
                if (item.get("ownerId").getAsLong() == user.get("id").getAsLong()) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
