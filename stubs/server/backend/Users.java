// Backend stand-in: the signed-in member.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class Users {
    private Users() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        // 验证码: register and binding want a free account name, login and a forgotten password a known one
        backend.route("POST", "app/code/register", req -> sendCode(store, free(store, req.need("username", "请输入手机号/邮箱"))));
        backend.route("POST", "app/code/bindThirdUserName", req -> sendCode(store, free(store, req.need("username", "请输入手机号/邮箱"))));
        backend.route("POST", "app/code/login", req -> sendCode(store, known(store, req.need("username", "请输入手机号/邮箱"))));
        backend.route("POST", "app/code/forgetPassword", req -> sendCode(store, known(store, req.need("username", "请输入手机号/邮箱"))));

        backend.route("POST", "app/vip/register", req -> {
            String userName = free(store, req.need("username", "请输入手机号/邮箱"));
            store.checkCode(userName, req.param("code"));
            return store.login(store.createUser(userName, store.decrypt(req.need("password", "请输入密码"))));
        });
        backend.route("POST", "app/auth/login", req -> {
            JsonObject user = store.userByName(known(store, req.need("username", "请输入手机号/邮箱")));
            if (req.param("code") != null) {
                store.checkCode(user.get("userName").getAsString(), req.param("code"));
            } else if (!user.has("password") || user.get("password").isJsonNull()
                    || !user.get("password").getAsString().equals(store.decrypt(req.need("password", "请输入登录密码")))) {
                throw new Reply(400, "账号或密码错误");
            }
            return store.login(user);
        });
        backend.route("POST", "app/auth/changePassword", req -> {
            String userName = known(store, req.need("username", "请输入手机号/邮箱"));
            store.checkCode(userName, req.param("code"));
            store.userByName(userName).addProperty("password", store.decrypt(req.need("password", "请输入密码")));
            return Backend.msg("密码重置成功");
        });
        backend.route("DELETE", "app/auth/logout", req -> {
            req.user();
            store.logout(req.token);
            return Backend.msg("退出登录成功");
        });
        backend.route("POST", "app/auth/logoff", req -> {
            store.removeUser(req.user());
            return Backend.msg("账号注销成功");
        });

        // 第三方登录: an open id seen for the first time makes an account that still has to bind a name
        backend.route("POST", "app/third/aliInfoStr", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("infoStr", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&app_id=YOUR_ALIPAY_APP_ID"
                    + "&biz_type=openservice&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id="
                    + UUID.randomUUID().toString().replace("-", ""));
            return data;
        });
        backend.route("POST", "app/third/login", req -> {
            String field = req.param("thirdWxOpenId") != null ? "thirdWxOpenId" : "thirdAliOpenId";
            String openId = req.need(field, "授权失败，请重试");
            JsonObject user = store.userBy(field, openId);
            if (user == null) {
                user = store.createUser(null, null);
                user.addProperty(field, openId);
                user.addProperty(field.replace("OpenId", "Account"), req.param(field.replace("OpenId", "Account")));
            }
            return store.login(user);
        });
        backend.route("POST", "app/vip/bindThirdUserName", req -> {
            JsonObject user = req.user();
            String userName = free(store, req.need("userName", "请输入手机号/邮箱"));
            store.checkCode(userName, req.param("code"));
            user.addProperty("userName", userName);
            user.addProperty("bindThirdUserName", 0);
            return store.login(user);
        });
        // 绑定第三方账号 (signed in): an open id no other account has. WeChat's bind sends the authorisation code
        // itself, which the server exchanges for the open id (the exchange below), as J06's login does in the app.
        backend.route("POST", "app/third/bindAli", req -> bind(store, req.user(), "thirdAliOpenId",
                req.need("thirdAliOpenId", "授权失败，请重试"), "该支付宝已绑定其他账号"));
        backend.route("POST", "app/third/bindWx", req -> bind(store, req.user(), "thirdWxOpenId",
                wxOpenId(req.need("thirdWxOpenId", "授权失败，请重试")), "该微信已绑定其他账号"));
        // the WeChat open platform's OAuth (ChatRequestServer): its own bare JSON, an open id per authorisation code
        backend.route("GET", "sns/oauth2/access_token", req -> {
            JsonObject reply = new JsonObject();
            String code = req.param("code");
            if (code == null || !"authorization_code".equals(req.param("grant_type"))) {
                reply.addProperty("errcode", 40029);
                reply.addProperty("errmsg", "invalid code");
            } else {
                reply.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
                reply.addProperty("expires_in", 7200);
                reply.addProperty("openid", wxOpenId(code));
                reply.addProperty("scope", "snsapi_userinfo");
            }
            return new Backend.Bare(reply);
        });

        // 更换登录账号 (signed in): codes to the member's own account and to the free one it moves to
        backend.route("POST", "app/code/updateUserName", req -> {
            String userName = req.need("username", "请输入手机号/邮箱");
            return sendCode(store, userName.equals(nameOf(req.user())) ? userName : free(store, userName));
        });
        backend.route("POST", "app/vip/updateUserName", req -> {
            JsonObject user = req.user();
            String oldName = own(user, req.need("oldUsername", "请输入手机号/邮箱"));
            String newName = free(store, req.need("newUsername", "请输入手机号/邮箱"));
            store.checkCode(oldName, req.param("oldCode"));
            store.checkCode(newName, req.param("newCode"));
            user.addProperty("userName", newName);
            return store.login(user);
        });
        // 修改登录密码 (signed in): a code to the member's own account
        backend.route("POST", "app/code/updatePassword", req -> sendCode(store, own(req.user(), req.need("username", "请输入手机号/邮箱"))));
        backend.route("POST", "app/vip/updatePassword", req -> {
            JsonObject user = req.user();
            store.checkCode(own(user, req.need("username", "请输入手机号/邮箱")), req.param("code"));
            user.addProperty("password", store.decrypt(req.need("password", "请输入密码")));
            return store.login(user);
        });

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

    private static Map<String, Object> sendCode(Store store, String userName) {
        store.sendCode(userName);
        return Backend.msg("验证码已发送");
    }

    /** The account name, when no account has it yet. */
    private static String free(Store store, String userName) {
        if (store.userByName(userName) != null) {
            throw new Reply(400, "该账号已注册");
        }
        return userName;
    }

    /** The account name, when an account has it. */
    private static String known(Store store, String userName) {
        if (store.userByName(userName) == null) {
            throw new Reply(400, "该账号不存在");
        }
        return userName;
    }

    /** The account name, when it is the signed-in member's own. */
    private static String own(JsonObject user, String userName) {
        if (!userName.equals(nameOf(user))) {
            throw new Reply(400, "请输入当前登录的账号");
        }
        return userName;
    }

    private static String nameOf(JsonObject user) {
        return user.get("userName").isJsonNull() ? null : user.get("userName").getAsString();
    }

    /** Binds a third-party open id to the member (kept as its account too, as the login keeps it). */
    private static JsonObject bind(Store store, JsonObject user, String field, String openId, String taken) {
        JsonObject other = store.userBy(field, openId);
        if (other != null && other != user) {
            throw new Reply(400, taken);
        }
        user.addProperty(field, openId);
        user.addProperty(field.replace("OpenId", "Account"), openId);
        return store.login(user);
    }

    /** WeChat's open id of the user behind an authorisation code (the stand-in's WeChat makes it from the code). */
    private static String wxOpenId(String code) {
        return "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** The UserInfoResponse fields of a member (no password). */
    static JsonObject info(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        Store.whole(info, "walletAmountProject", "walletAmountWithdrawing");
        return info;
    }
}
