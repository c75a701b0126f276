// Backend stand-in: the data, in memory. Users are kept as JSON objects with the fields of the app's
// UserInfoResponse; their tokens, the verification codes it "sends" (printed on the console, as the SMS and
// e-mail gateway would deliver them) and the uploaded files.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public final class Store {
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Posted demands, with the fields of ReleaseEmploymentResponse.BeanInfo. */
    public final List<JsonObject> projects = new ArrayList<>();
    /** Collections: the user's (ownerId) collected user or demand (collectionId), type 1 a user, 2 a demand. */
    public final List<JsonObject> collections = new ArrayList<>();
    /** Consultation messages to suppliers, and feedback, with the user who sent them (vipId). */
    public final List<JsonObject> supplierMessages = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Wallet.java: fund records (AppVipWalletLogApi.BeanInfo fields and vipId), online payment orders, invoice details
     *  and payment passwords by member id. */
    public final List<JsonObject> walletLogs = new ArrayList<>();
    public final List<JsonObject> payOrders = new ArrayList<>();
    public final Map<Long, JsonObject> invoices = new LinkedHashMap<>();
    public final Map<Long, String> payPasswords = new LinkedHashMap<>();
    /** Bids on type 1 demands (the fields of AppProjectBidApi.BeanInfo, projectId and status). */
    public final List<JsonObject> bids = new ArrayList<>();
    /** Orders (sales), with the fields of ReleaseOrderResponse.BeanInfo; see Sales for their states. */
    public final List<JsonObject> sales = new ArrayList<>();
    /** Sales.java: construction progress updates (newest first), and employees, one record per associated day. */
    public final List<JsonObject> progress = new ArrayList<>();
    public final List<JsonObject> employeeDays = new ArrayList<>();
    /** Search history: {id, ownerId, content}, newest first. */
    public final List<JsonObject> searchLogs = new ArrayList<>();
    private final PrivateKey privateKey;

    Store() {
        try {
            byte[] der = Base64.getDecoder().decode(text("data/rsa-private-key.txt").trim());
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IllegalStateException("no private key", e);
        }
    }

    public synchronized long nextId() {
        return ids.incrementAndGet();
    }

    /** A file of stubs/server/data, from the class path. */
    static String text(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray array(String name) {
        return JsonParser.parseString(text(name)).getAsJsonArray();
    }

    /** Decrypts what the app's RSAEncrypt.encryptByPublicKey made; a failure reply when it can't. */
    public String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Reply(400, "密码解析失败");
        }
    }

    /** Makes a new code for the account and "sends" it: prints it on the console. */
    public synchronized String sendCode(String account) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account, code);
        System.out.println("[验证码] " + account + " : " + code);
        return code;
    }

    /** The last code sent to the account (tests read it here, as a user reads the message). */
    public synchronized String code(String account) {
        return codes.get(account);
    }

    /** Checks and uses up a code; a failure reply when it is wrong. */
    public synchronized void checkCode(String account, String code) {
        if (code == null || !code.equals(codes.get(account))) {
            throw new Reply(400, "验证码错误");
        }
        codes.remove(account);
    }

    public synchronized JsonObject userByName(String userName) {
        return userBy("userName", userName);
    }

    /** The user whose field holds the value (an account name, a third-party open id). */
    public synchronized JsonObject userBy(String field, String value) {
        for (JsonObject user : users.values()) {
            if (user.has(field) && !user.get(field).isJsonNull() && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    public synchronized JsonObject user(long id) {
        return users.get(id);
    }

    synchronized JsonObject userByToken(String token) {
        Long id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** A new account with the fields of UserInfoResponse at their starting values. */
    public synchronized JsonObject createUser(String userName, String password) {
        JsonObject user = new JsonObject();
        long id = nextId();
        user.addProperty("id", id);
        user.addProperty("createdTime", System.currentTimeMillis());
        user.addProperty("userName", userName);
        String tail = userName == null ? String.valueOf(id) : userName.substring(Math.max(0, userName.length() - 4));
        user.addProperty("nickName", "用户" + tail);
        user.addProperty("password", password);
        user.addProperty("type", 0);
        user.addProperty("realNameStatus", 0);
        user.addProperty("checkStatus", 0);
        user.addProperty("walletAmount", 0);
        user.addProperty("walletAmountWithdrawing", 0);
        user.addProperty("walletAmountProject", 0);
        user.addProperty("deposit", 0);
        user.addProperty("white", 0);
        user.addProperty("star", 5);
        user.addProperty("saleDoneCount", 0);
        user.addProperty("saleWorkingCount", 0);
        user.addProperty("bindThirdUserName", userName == null ? 1 : 0);
        user.addProperty("neteaseImToken", UUID.randomUUID().toString().replace("-", ""));
        users.put(id, user);
        return user;
    }

    /** Signs the user in: a new token, and the LoginInfoResponse fields with it. */
    public synchronized JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsLong());
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.addProperty("token", token);
        whole(info, "walletAmount", "deposit", "walletAmountProject", "walletAmountWithdrawing");
        return info;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    public synchronized void removeUser(JsonObject user) {
        long id = user.get("id").getAsLong();
        users.remove(id);
        tokens.values().removeIf(v -> v == id);
    }

    /** Keeps an uploaded file; its URL on this stand-in. */
    public synchronized String keep(Req.Part part, String host) {
        String name = UUID.randomUUID().toString().replace("-", "") + "-" + part.fileName;
        uploads.put(name, part.bytes);
        return host + "files/" + name;
    }

    /** An uploaded file, or one an operator put in stubs/server/data/files (banners); null when there is none. */
    synchronized byte[] file(String name) {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("data/files/" + name)) {
            return in == null || name.contains("..") ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** Sends the amounts as the whole numbers that the app's bean declares for them (cents dropped). */
    static void whole(JsonObject reply, String... fields) {
        for (String field : fields) {
            reply.addProperty(field, (long) number(reply, field));
        }
    }

    static double number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }
}
