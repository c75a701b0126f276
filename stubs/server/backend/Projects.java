// Backend stand-in: demands (projects) that publishers post (spec/endpoints.md, "Projects (demands)").
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Projects {
    /** Status of a demand: 0 under review, 1 bidding / dispatching (open), … */
    static final int STATUS_OPEN = 1;

    private Projects() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "app/project", req -> {
            List<JsonObject> list = new ArrayList<>();
            String type = req.param("type");
            String title = req.param("workerTitle");
            synchronized (store) {
                for (JsonObject project : store.projects) {
                    if (project.get("status").getAsInt() != STATUS_OPEN
                            || type != null && !type.equals(project.get("type").getAsString())
                            || title != null && !project.get("workerTitle").getAsString().contains(title)
                            || !sameRegion(req, project)) {
                        continue;
                    }
                    list.add(project);
                }
            }
            return Backend.page(list, req);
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
                        String flag = status == 0 ? "publishChecking" : status == STATUS_OPEN ? "publishBidding" : null;
                        if (flag != null) {
                            data.put(flag, 1);
                            any = 1;
                        }
                    }
                }
            }
            data.put("any", any);
            return data;
        });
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
