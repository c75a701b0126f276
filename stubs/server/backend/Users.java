// Backend stand-in: the signed-in member (spec/endpoints.md, "Auth & session", "Member (vip)").
package backend;

import com.google.gson.JsonObject;

final class Users {
    private Users() {
    }

    static void register(Backend backend) {
        backend.route("GET", "app/auth/info", req -> info(req.user()));
        backend.route("POST", "app/vip/location", req -> {
            JsonObject user = req.user();
            user.addProperty("latitude", req.param("latitude"));
            user.addProperty("longitude", req.param("longitude"));
            user.addProperty("locationProvince", req.param("locationProvince"));
            user.addProperty("locationCity", req.param("locationCity"));
            user.addProperty("locationArea", req.param("locationArea"));
            user.addProperty("locationAddress", req.param("locationAddress"));
            return Backend.msg("定位已更新");
        });
    }

    /** The UserInfoResponse fields of a member (no password). */
    static JsonObject info(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }
}
