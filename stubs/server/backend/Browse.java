// Backend stand-in: finding work (collections, search history, regions, a member's card).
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
