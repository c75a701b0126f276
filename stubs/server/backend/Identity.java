// Backend stand-in: certification, the worker grade and the profile.
// Staff approve a certification and a grade change at once.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

final class Identity {
    private static final List<Integer> GRADES = Arrays.asList(1, 3, 5, 6);

    private Identity() {
    }

    static void register(Backend backend) {
        JsonArray types = Store.array("data/business-types.json");
        backend.route("GET", "app/vip/businessTypes", req -> types);

        backend.route("POST", "app/vip/realName", req -> {
            JsonObject user = req.user();
            JsonObject param = param(req);
            int type = param.has("type") ? param.get("type").getAsInt() : 0;
            String name = text(param, "name");
            JsonObject cert = new JsonObject();
            cert.addProperty("type", type);
            if (type == 1) {
                cert.addProperty("name", need(name, "请输入单位名称"));
                JsonObject businessType = find(types, text(param, "businessType"));
                if (businessType == null) {
                    throw new Reply(400, "请选择企业类型");
                }
                cert.addProperty("businessType", businessType.get("name").getAsString());
                cert.addProperty("businessTypeId", businessType.get("id").getAsString());
                need(req, "businessLicenseFile", "请上传营业执照");
                need(req, "businessAccountLicenseFile", "请先上传开户许可证");
            } else if (type == 2) {
                cert.addProperty("name", need(name, "请输入单位名称"));
                cert.addProperty("authInfo", need(text(param, "authInfo"), "请输入认证信息"));
            } else if (type == 3) {
                cert.addProperty("name", need(name, "请输入真实姓名"));
                cert.addProperty("personIdNo", need(text(param, "personIdNo"), "请输入身份证号"));
                int level = grade(param.has("personLevel") ? param.get("personLevel").getAsInt() : 0);
                cert.addProperty("personLevel", level);
                cert.addProperty("personLevelNew", level);
                cert.addProperty("checkStatusNew", 1);
            } else {
                throw new Reply(400, "请选择认证类型");
            }
            // the licences, kept and served back by URL (a unit's; an individual sends none)
            cert.addProperty("businessLicense", keep(backend, req, "businessLicenseFile"));
            cert.addProperty("businessAccountLicense", keep(backend, req, "businessAccountLicenseFile"));
            cert.addProperty("businessCreditLicense", keep(backend, req, "businessCreditLicenseFile"));
            cert.addProperty("realNameStatus", 1);
            cert.addProperty("checkStatus", 1);
            cert.addProperty("checkTime", System.currentTimeMillis());
            synchronized (backend.store) {
                for (String field : cert.keySet()) {
                    user.add(field, cert.get(field));
                }
            }
            return Backend.msg("认证成功");
        });

        backend.route("POST", "app/vip/updatePersonLevel", req -> {
            JsonObject user = req.user();
            if (user.get("type").getAsInt() != 3 || user.get("checkStatus").getAsInt() != 1) {
                throw new Reply(400, "仅已认证的个人可修改工人等级");
            }
            int level = grade(req.intParam("personLevelNew", 0));
            user.addProperty("personLevelNew", level);
            user.addProperty("personLevel", level);
            user.addProperty("checkStatusNew", 1);
            user.add("rejectReasonNew", null);
            return Backend.msg("工人等级修改成功");
        });

        backend.route("POST", "app/vip/info", req -> {
            JsonObject user = req.user();
            JsonObject param = param(req);
            if (param.has("nickName") && !param.get("nickName").isJsonNull()) {
                user.addProperty("nickName", param.get("nickName").getAsString());
            }
            String avatar = keep(backend, req, "avatarFile");
            if (avatar != null) {
                user.addProperty("avatar", avatar);
            }
            return Backend.msg("修改成功");
        });
    }

    /** The JSON of the "param" part. */
    private static JsonObject param(Req req) {
        try {
            return JsonParser.parseString(req.need("param", "缺少参数")).getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof Reply) {
                throw e;
            }
            throw new Reply(400, "参数格式错误");
        }
    }

    private static String text(JsonObject param, String name) {
        JsonElement value = param.get(name);
        return value == null || value.isJsonNull() || value.getAsString().trim().isEmpty() ? null : value.getAsString().trim();
    }

    private static String need(String value, String message) {
        if (value == null) {
            throw new Reply(400, message);
        }
        return value;
    }

    private static void need(Req req, String part, String message) {
        if (req.files(part).isEmpty()) {
            throw new Reply(400, message);
        }
    }

    private static int grade(int level) {
        if (!GRADES.contains(level)) {
            throw new Reply(400, "请选择正确的工人等级");
        }
        return level;
    }

    /** The enterprise type of that name in the operator's list, or null. */
    private static JsonObject find(JsonArray types, String name) {
        for (JsonElement type : types) {
            if (type.getAsJsonObject().get("name").getAsString().equals(name)) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    /** The URL of the uploaded file of that part, or null when none came. */
    private static String keep(Backend backend, Req req, String part) {
        List<Req.Part> files = req.files(part);
        return files.isEmpty() ? null : backend.store.keep(files.get(0), backend.host());
    }
}
