// Backend stand-in: demands (projects) that publishers post.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Projects {
    /** Status of a demand: -2 cancelled, -1 rejected, 0 under review, 1 bidding (type 1), 2 dispatching (others). */
    static final int STATUS_OPEN = 1;
    static final int STATUS_DISPATCHING = 2;

    private Projects() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "app/project", req -> {
            if (!req.rest.isEmpty()) {
                // app/project/{id}: the details, with what the viewer may do
                JsonObject project = project(store, req.rest.get(0)).deepCopy();
                project.addProperty("projectAdmin", project.get("vipId").getAsLong() == req.user().get("id").getAsLong() ? 1 : 0);
                synchronized (store) {
                    Sales.mark(store, project, req.user().get("id").getAsLong());
                    project.addProperty("hasCollect", Collections.find(store, req.user(), project.get("id").getAsString()) == null ? 0 : 1);
                }
                return project;
            }
            List<JsonObject> list = new ArrayList<>();
            String type = req.param("type");
            String title = req.param("workerTitle");
            // 距离: from the asker's stored location (app/vip/location) to the demand's address
            JsonObject me = req.param("minDistanceKm") != null || req.param("maxDistanceKm") != null ? req.user() : null;
            if (me != null && (!me.has("latitude") || me.get("latitude").isJsonNull())) {
                throw new Reply(400, "未获取到您的位置，无法按距离筛选");
            }
            synchronized (store) {
                for (JsonObject project : store.projects) {
                    int status = project.get("status").getAsInt();
                    if (status != STATUS_OPEN && status != STATUS_DISPATCHING
                            || type != null && !type.equals(project.get("type").getAsString())
                            || title != null && !project.get("workerTitle").getAsString().contains(title)
                            || !sameRegion(req, project) || !sameScope(req, project)
                            || me != null && !within(req, me, project)
                            || "1".equals(req.param("recommend")) && !open(project)) {
                        continue;
                    }
                    list.add(project);
                }
            }
            return Backend.page(list, req);
        });
        JsonArray types = Store.array("data/project-types.json");
        backend.route("GET", "app/projectType", req -> {
            List<JsonElement> list = new ArrayList<>();
            String pid = req.param("pid") == null ? "0" : req.param("pid");
            for (JsonElement type : types) {
                JsonObject t = type.getAsJsonObject();
                if (t.get("pid").getAsString().equals(pid) && t.get("type").getAsString().equals(req.param("type"))) {
                    list.add(t);
                }
            }
            return Backend.page(list, req);
        });
        JsonObject config = JsonParser.parseString(Store.text("data/sysconfig.json")).getAsJsonObject();
        backend.route("POST", "app/project", req -> {
            JsonObject user = req.user();
            String[] deposits = {null, "vipDepositInstitution", "vipDepositConstruction", "vipDepositPerson"};
            int userType = user.get("type").getAsInt();
            if (user.get("realNameStatus").getAsInt() == 0 || user.get("checkStatus").getAsInt() != 1 || userType < 1 || userType > 3) {
                throw new Reply(403, "请先进行身份认证");
            }
            if (Store.number(user, "deposit") < Store.number(config, deposits[userType])) {
                throw new Reply(403, "保证金不足，请先缴纳保证金");
            }
            JsonObject project = JsonParser.parseString(req.need("param", "需求信息不完整")).getAsJsonObject();
            int type = project.has("type") ? project.get("type").getAsInt() : 0;
            List<String> required = new ArrayList<>(List.of("workerType1Id", "workerProvince", "workerAddress", "workerTitle",
                    "workerContent", "workerAccommodationType"));
            required.addAll(type == 1 ? List.of("workerBidLimit", "workerSchedule")
                    : type == 2 ? List.of() : List.of("workerAmount", "workerStartTime", "workerEndTime"));
            for (String field : required) {
                if (type < 1 || type > 5 || !project.has(field) || project.get(field).isJsonNull()
                        || project.get(field).getAsString().isEmpty()) {
                    throw new Reply(400, "需求信息不完整");
                }
            }
            if (type == 2 && levelCount(project) == 0) {
                throw new Reply(400, "请填写用工等级");
            }
            for (int level = 1; level <= 3; level++) {
                if (project.has("workerType" + level + "Id") && !project.get("workerType" + level + "Id").isJsonNull()) {
                    project.addProperty("workerType" + level + "Name", typeName(types, project.get("workerType" + level + "Id").getAsString()));
                }
            }
            List<String> images = new ArrayList<>();
            for (Req.Part part : req.files("images")) {
                images.add(store.keep(part, backend.host()));
            }
            project.addProperty("workerImages", String.join(",", images));
            project.addProperty("id", store.nextId());
            project.addProperty("vipId", user.get("id").getAsLong());
            project.addProperty("vipType", userType);
            project.add("vipNickName", user.get("nickName"));
            project.add("vipName", user.get("name"));
            project.add("vipAvatar", user.get("avatar"));
            project.addProperty("status", 0);
            project.addProperty("createdTime", System.currentTimeMillis());
            project.addProperty("bidCount", 0);
            synchronized (store) {
                store.projects.add(0, project);
            }
            return Backend.msg("发布成功，请等待平台审核");
        });
        backend.route("GET", "app/project/publish", req -> {
            List<String> statuses = req.param("status") != null ? List.of(req.param("status")) : req.list("statuses");
            return Backend.page(mine(store, req, statuses), req);
        });
        // 已取消: cancelled demands, and those with a cancelled order
        backend.route("GET", "app/project/publishCancel", req -> {
            List<JsonObject> list = mine(store, req, List.of("-2", "1", "2", "5"));
            synchronized (store) {
                list.removeIf(project -> project.get("status").getAsInt() != -2 && !Sales.cancelled(store, project));
            }
            return Backend.page(list, req);
        });
        // 取消/停止 in review, bidding or dispatching; 删除 a rejected demand; only its publisher
        backend.route("POST", "app/project/stop", req -> {
            JsonObject project = project(store, req.rest.isEmpty() ? req.param("id") : req.rest.get(0));
            if (project.get("vipId").getAsLong() != req.user().get("id").getAsLong()) {
                throw new Reply(403, "无权操作该需求");
            }
            int status = project.get("status").getAsInt();
            synchronized (store) {
                if (status == -1) {
                    store.projects.remove(project);
                    return Backend.msg("删除成功");
                }
                if (status < 0 || status > STATUS_DISPATCHING) {
                    throw new Reply(400, "当前状态不能停止");
                }
                project.addProperty("status", -2);
            }
            return Backend.msg("停止成功");
        });
        // staff review a demand (GUIDE section 5): approve opens it, reject sends it back with a reason
        backend.route("POST", "operator/project", req -> {
            JsonObject project = project(store, req.rest.get(0));
            if (project.get("status").getAsInt() != 0 || req.rest.size() < 2) {
                throw new Reply(400, "需求不在审核中");
            }
            if (req.rest.get(1).equals("approve")) {
                project.addProperty("status", project.get("type").getAsInt() == 1 ? STATUS_OPEN : STATUS_DISPATCHING);
            } else {
                project.addProperty("status", -1);
                project.addProperty("rejectReason", req.need("reason", "请填写驳回理由"));
            }
            return Backend.msg("审核完成");
        });
        // 角标: a flag (1) for each state in which the user has something, as the Mine tab shows a dot for a 1
        backend.route("GET", "app/project/remind", req -> {
            long me = req.user().get("id").getAsLong();
            Map<String, Object> data = new LinkedHashMap<>();
            int any = 0;
            synchronized (store) {
                for (JsonObject project : store.projects) {
                    if (project.get("vipId").getAsLong() == me) {
                        int status = project.get("status").getAsInt();
                        String flag = status == 0 ? "publishChecking" : status == STATUS_OPEN ? "publishBidding"
                                : status == STATUS_DISPATCHING ? "publishDistributing" : null;
                        if (flag != null) {
                            data.put(flag, 1);
                            any = 1;
                        }
                    }
                }
                if (Sales.remind(store, me, data)) {
                    any = 1;
                }
            }
            data.put("any", any);
            return data;
        });
    }

    /** The user's own demands in the given states, newest first. */
    private static List<JsonObject> mine(Store store, Req req, List<String> statuses) {
        long me = req.user().get("id").getAsLong();
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject project : store.projects) {
                if (project.get("vipId").getAsLong() == me && statuses.contains(project.get("status").getAsString())) {
                    list.add(project);
                }
            }
        }
        return list;
    }

    static JsonObject project(Store store, String id) {
        synchronized (store) {
            for (JsonObject project : store.projects) {
                if (project.get("id").getAsString().equals(id)) {
                    return project;
                }
            }
        }
        throw new Reply(404, "需求不存在");
    }

    private static int levelCount(JsonObject project) {
        int count = 0;
        for (int level = 1; level <= 6; level++) {
            JsonElement value = project.get("level" + level + "Count");
            count += value == null || value.isJsonNull() ? 0 : value.getAsInt();
        }
        return count;
    }

    private static String typeName(JsonArray types, String id) {
        for (JsonElement type : types) {
            if (type.getAsJsonObject().get("id").getAsString().equals(id)) {
                return type.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new Reply(400, "工作范围不存在");
    }

    /** Recommended: a demand that still takes people (a tender with places left). */
    private static boolean open(JsonObject project) {
        return project.get("type").getAsInt() != 1 || Store.number(project, "bidCount") < Store.number(project, "workerBidLimit");
    }

    private static boolean sameScope(Req req, JsonObject project) {
        for (int level = 1; level <= 3; level++) {
            String wanted = req.param("workerType" + level + "Id");
            JsonElement id = project.get("workerType" + level + "Id");
            if (wanted != null && (id == null || id.isJsonNull() || id.getAsLong() != Long.parseLong(wanted))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the demand's address lies between minDistanceKm and maxDistanceKm of the user (great-circle). */
    private static boolean within(Req req, JsonObject me, JsonObject project) {
        if (!project.has("workerAddressLatitude") || project.get("workerAddressLatitude").isJsonNull()) {
            return false;
        }
        double lat1 = Math.toRadians(Store.number(me, "latitude"));
        double lat2 = Math.toRadians(Store.number(project, "workerAddressLatitude"));
        double dLon = Math.toRadians(Store.number(project, "workerAddressLongitude") - Store.number(me, "longitude"));
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        return km >= req.intParam("minDistanceKm", 0) && km <= req.intParam("maxDistanceKm", Integer.MAX_VALUE);
    }

    private static boolean sameRegion(Req req, JsonObject project) {
        for (String key : new String[]{"workerProvince", "workerCity", "workerArea"}) {
            String wanted = req.param(key);
            if (wanted != null && !wanted.equals(project.get(key).getAsString())) {
                return false;
            }
        }
        return true;
    }
}
