// Backend stand-in: collections. A user collects another user (type 1) or a
// demand (type 2) by its id; the collect buttons send no type, so the id tells which it is.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Collections {
    private Collections() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("POST", "app/vipCollection/collect", req -> {
            JsonObject user = req.user();
            String id = req.need("collectionId", "缺少收藏对象");
            int type = type(store, id, req.param("type"));
            if (type == 1 && id.equals(user.get("id").getAsString())) {
                throw new Reply(400, "不能收藏自己");
            }
            synchronized (store) {
                if (find(store, user, id) != null) {
                    throw new Reply(400, "已收藏，请勿重复收藏");
                }
                JsonObject collection = new JsonObject();
                collection.addProperty("id", store.nextId());
                collection.addProperty("createdTime", System.currentTimeMillis());
                collection.add("ownerId", user.get("id"));
                collection.addProperty("type", type);
                collection.addProperty("collectionId", id);
                store.collections.add(0, collection);
            }
            return Backend.msg("收藏成功");
        });
        backend.route("POST", "app/vipCollection/uncollect", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                JsonObject collection = find(store, user, req.need("collectionId", "缺少收藏对象"));
                if (collection == null) {
                    throw new Reply(400, "未收藏");
                }
                store.collections.remove(collection);
            }
            return Backend.msg("已取消收藏");
        });
        // the user's collections of a type, newest first, with what the rows show of the user or demand now
        backend.route("GET", "app/vipCollection", req -> {
            JsonObject user = req.user();
            String type = req.param("type");
            String name = req.param("vipName");
            String title = req.param("projectWorkerTitle");
            List<JsonObject> list = new ArrayList<>();
            synchronized (store) {
                for (JsonObject collection : store.collections) {
                    if (!collection.get("ownerId").equals(user.get("id"))
                            || type != null && !type.equals(collection.get("type").getAsString())) {
                        continue;
                    }
                    JsonObject row = row(store, collection);
                    if (row != null && contains(row, "vipNickName", name, "vipName") && contains(row, "projectWorkerTitle", title, null)) {
                        list.add(row);
                    }
                }
            }
            return Backend.page(list, req);
        });
    }

    /** 1 for a user's id, 2 for a demand's (ids are unique across both); the type sent must agree. */
    private static int type(Store store, String id, String sent) {
        int type = id.matches("\\d+") && store.user(Long.parseLong(id)) != null ? 1 : 2;
        if (type == 2) {
            Projects.project(store, id);
        }
        if (sent != null && Integer.parseInt(sent) != type) {
            throw new Reply(400, "收藏类型不符");
        }
        return type;
    }

    static JsonObject find(Store store, JsonObject user, String id) {
        for (JsonObject collection : store.collections) {
            if (collection.get("ownerId").equals(user.get("id")) && collection.get("collectionId").getAsString().equals(id)) {
                return collection;
            }
        }
        return null;
    }

    /** A row of the list: the collected user, or the demand and its publisher; null when it is gone. */
    private static JsonObject row(Store store, JsonObject collection) {
        JsonObject row = collection.deepCopy();
        String id = collection.get("collectionId").getAsString();
        JsonObject vip;
        if (collection.get("type").getAsInt() == 1) {
            vip = store.user(Long.parseLong(id));
        } else {
            JsonObject project;
            try {
                project = Projects.project(store, id);
            } catch (Reply gone) {
                return null;
            }
            row.add("projectWorkerTitle", project.get("workerTitle"));
            row.add("projectWorkerContent", project.get("workerContent"));
            row.add("projectType", project.get("type"));
            row.add("projectStatus", project.get("status"));
            row.add("projectWorkerBidLimit", project.get("workerBidLimit"));
            row.add("bidCount", project.get("bidCount"));
            vip = store.user(project.get("vipId").getAsLong());
        }
        if (vip == null) {
            return null;
        }
        row.add("vipId", vip.get("id"));
        row.add("vipType", vip.get("type"));
        row.add("vipNickName", vip.get("nickName"));
        row.add("vipAvatar", vip.get("avatar"));
        row.add("vipName", vip.get("name"));
        row.add("vipUserName", vip.get("userName"));
        return row;
    }

    /** Whether the row's field (or the other one) contains the words; no words match all. */
    private static boolean contains(JsonObject row, String field, String words, String other) {
        if (words == null) {
            return true;
        }
        for (String name : other == null ? new String[]{field} : new String[]{field, other}) {
            if (row.has(name) && !row.get(name).isJsonNull() && row.get(name).getAsString().contains(words.trim())) {
                return true;
            }
        }
        return false;
    }
}
