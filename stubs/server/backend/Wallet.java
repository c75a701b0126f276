// Backend stand-in: the wallet, the deposit, the payment password and the invoice details.
// Online payments are ordered but never credited: the payment service's notice
// never comes here. A remittance voucher stays under review. Withdrawals take the money at once.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Wallet {
    /** Fund record types: 1/2 用工工资, 3 充值, 4 提现; 5 a deposit withdrawal (not in the wallet's lists). */
    public static final int WAGE_OUT = 1;
    public static final int WAGE_IN = 2;
    static final int RECHARGE = 3;
    static final int WITHDRAWAL = 4;
    static final int DEPOSIT_WITHDRAWAL = 5;
    /** A payment password change is allowed this long after the current one or a code was verified. */
    private static final long GRANT_MILLIS = 10 * 60 * 1000;
    private static final String[] INVOICE = {"header", "taxpayerNo", "registeredAddress", "registeredPhone", "bankName",
            "bankCode", "email", "contactName", "contactPhone", "sendAddress"};
    /** When each member (its object) last verified the payment password or a code. */
    private static final Map<JsonObject, Long> grants = Collections.synchronizedMap(new IdentityHashMap<>());

    private Wallet() {
    }

    /**
     * Moves money into (amount > 0) or out of (amount < 0) a member's wallet with a fund record of the type; other
     * areas call it (signing takes the amount from the publisher, acceptance pays the worker). "余额不足" when the
     * balance can't give it. The record is returned, to add fields to.
     */
    public static JsonObject move(Store store, JsonObject user, int type, double amount) {
        synchronized (store) {
            double balance = Store.number(user, "walletAmount");
            if (balance + amount < 0) {
                throw new Reply(400, "余额不足");
            }
            user.addProperty("walletAmount", sum(balance, amount));
            return record(store, user, type, amount);
        }
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "app/vip/wallet/balance", req -> {
            JsonObject user = req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("walletAmount", Store.number(user, "walletAmount"));
            return data;
        });
        // 资金明细 (no type), 提现记录 (4), 充值记录 (3): the member's records, newest first
        backend.route("GET", "app/vip/wallet/log", req -> {
            long id = req.user().get("id").getAsLong();
            String type = req.param("type");
            List<JsonObject> mine = new ArrayList<>();
            synchronized (store) {
                for (JsonObject log : store.walletLogs) {
                    int logType = log.get("type").getAsInt();
                    if (log.get("vipId").getAsLong() == id && logType <= WITHDRAWAL
                            && (type == null || logType == Integer.parseInt(type))) {
                        mine.add(0, log);
                    }
                }
            }
            return Backend.page(mine, req);
        });

        // 在线充值 and 保证金缴纳: an order awaiting the payment service, and the body its app is handed
        backend.route("POST", "app/vip/wallet/pay/pay", req -> order(store, req, "recharge"));
        backend.route("POST", "app/vip/wallet/pay/depositPay", req -> order(store, req, "deposit"));
        // 对公汇款: the voucher (up to 3 images) waits for staff as a recharge under review; nothing is credited
        backend.route("POST", "app/vip/wallet/pay/remittance", req -> {
            JsonObject user = req.user();
            JsonObject param = JsonParser.parseString(req.need("param", "请输入充值金额")).getAsJsonObject();
            double amount = amount(param.has("payTotal") ? param.get("payTotal").getAsString() : null);
            if (req.files("image").size() > 3) {
                throw new Reply(400, "最多上传3张凭证");
            }
            List<String> images = new ArrayList<>();
            for (Req.Part part : req.files("image")) {
                images.add(store.keep(part, backend.host()));
            }
            JsonObject log;
            synchronized (store) {
                log = record(store, user, RECHARGE, amount);
            }
            log.addProperty("chargePaymentType", 4);
            log.addProperty("chargeCheckStatus", 0);
            log.addProperty("remark", param.has("remark") ? param.get("remark").getAsString() : "");
            log.addProperty("images", String.join(",", images));
            return Backend.msg("凭证已提交，请等待审核");
        });

        // 提现 (wallet) and 保证金提现 (deposit): the amount leaves at once and waits for staff to pay it out
        backend.route("POST", "app/vip/wallet/withdrawal", req -> withdraw(store, req, "walletAmount", WITHDRAWAL, "余额不足"));
        backend.route("POST", "app/vip/wallet/depositWithdrawal", req -> withdraw(store, req, "deposit", DEPOSIT_WITHDRAWAL, "保证金不足"));

        // 支付密码: unset on a new account; the first is set after a code to the member's own account (忘记支付密码)
        backend.route("POST", "app/vip/judgePayPassword", req -> {
            JsonObject user = req.user();
            long id = user.get("id").getAsLong();
            String payPassword = store.decrypt(req.need("payPassword", "请输入支付密码"));
            synchronized (store) {
                if (!store.payPasswords.containsKey(id)) {
                    throw new Reply(400, "尚未设置支付密码，请通过忘记支付密码设置");
                }
                if (!store.payPasswords.get(id).equals(payPassword)) {
                    throw new Reply(400, "支付密码错误");
                }
                grants.put(user, System.currentTimeMillis());
            }
            return Backend.msg("验证成功");
        });
        backend.route("POST", "app/code/updatePayPassword", req -> {
            store.sendCode(own(req.user(), req.need("username", "请输入手机号/邮箱")));
            return Backend.msg("验证码已发送");
        });
        backend.route("POST", "app/vip/judgePayPasswordCode", req -> {
            JsonObject user = req.user();
            store.checkCode(own(user, req.need("username", "请输入手机号/邮箱")), req.param("code"));
            synchronized (store) {
                grants.put(user, System.currentTimeMillis());
            }
            return Backend.msg("验证成功");
        });
        backend.route("POST", "app/vip/updatePayPassword", req -> {
            JsonObject user = req.user();
            String payPassword = store.decrypt(req.need("payPassword", "请输入支付密码"));
            synchronized (store) {
                Long granted = grants.get(user);
                if (granted == null || System.currentTimeMillis() - granted > GRANT_MILLIS) {
                    throw new Reply(400, "请先验证支付密码");
                }
                store.payPasswords.put(user.get("id").getAsLong(), payPassword);
            }
            return Backend.msg("支付密码设置成功");
        });

        // 发票信息: one set of details per member
        backend.route("GET", "app/vipInvoice", req -> {
            JsonObject invoice = store.invoices.get(req.user().get("id").getAsLong());
            return invoice == null ? new JsonObject() : invoice;
        });
        backend.route("POST", "app/vipInvoice", req -> {
            JsonObject invoice = new JsonObject();
            for (String field : INVOICE) {
                invoice.addProperty(field, req.param(field) == null ? "" : req.param(field));
            }
            store.invoices.put(req.user().get("id").getAsLong(), invoice);
            return Backend.msg("保存成功");
        });
    }

    /** A payment order for Alipay (2: its order string) or WeChat Pay (1: the PayReq fields as JSON). */
    private static Map<String, Object> order(Store store, Req req, String kind) {
        JsonObject user = req.user();
        double amount = amount(req.param("payTotal"));
        int paymentType = req.intParam("paymentType", 0);
        if (paymentType != 1 && paymentType != 2) {
            throw new Reply(400, "请选择支付方式");
        }
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        JsonObject order = new JsonObject();
        order.addProperty("tradeNo", tradeNo);
        order.addProperty("vipId", user.get("id").getAsLong());
        order.addProperty("kind", kind);
        order.addProperty("payTotal", amount);
        order.addProperty("paymentType", paymentType);
        order.addProperty("remark", req.param("remark"));
        order.addProperty("paid", false);
        order.addProperty("createdTime", System.currentTimeMillis());
        synchronized (store) {
            store.payOrders.add(order);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("paymentType", paymentType);
        if (paymentType == 2) {
            data.put("appPayBody", "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + amount + "\",\"subject\":\""
                    + ("deposit".equals(kind) ? "保证金缴纳" : "钱包充值") + "\"}&sign=UNSIGNED");
        } else {
            JsonObject body = new JsonObject();
            body.addProperty("appid", "YOUR_WECHAT_APP_ID");
            body.addProperty("partnerid", "YOUR_WECHAT_MCH_ID");
            body.addProperty("prepayid", "wx" + tradeNo);
            body.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            body.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            body.addProperty("sign", "UNSIGNED");
            data.put("appPayBody", body.toString());
        }
        return data;
    }

    /** Takes the amount from the member's field (wallet or deposit) with a withdrawal record under review. */
    private static Map<String, Object> withdraw(Store store, Req req, String field, int type, String tooLittle) {
        JsonObject user = req.user();
        int to = req.intParam("type", 0);
        String name = req.need("name", "姓名不能为空");
        if (to == 2) {
            req.need("aliAccount", "支付宝账号不能为空");
        } else if (to == 3) {
            req.need("bankPhone", "联系电话不能为空");
            req.need("bankCode", "银行卡号不能为空");
            req.need("bankName", "银行不能为空");
        } else {
            throw new Reply(400, "请选择提现方式");
        }
        double amount = amount(req.param("amount"));
        JsonObject log;
        synchronized (store) {
            double had = Store.number(user, field);
            if (amount > had) {
                throw new Reply(400, tooLittle);
            }
            user.addProperty(field, sum(had, -amount));
            if (type == WITHDRAWAL) {
                user.addProperty("walletAmountWithdrawing", sum(Store.number(user, "walletAmountWithdrawing"), amount));
            }
            log = record(store, user, type, -amount);
        }
        log.addProperty("withdrawalType", to);
        log.addProperty("withdrawalCheckStatus", 0);
        log.addProperty("name", name);
        for (String detail : new String[]{"aliAccount", "bankPhone", "bankCode", "bankName", "reason"}) {
            log.addProperty(detail, req.param(detail));
        }
        return Backend.msg("提现申请已提交，请等待审核");
    }

    /** A fund record of the member (call it holding the store's lock). */
    private static JsonObject record(Store store, JsonObject user, int type, double amount) {
        JsonObject log = new JsonObject();
        log.addProperty("id", String.valueOf(store.nextId()));
        log.addProperty("vipId", user.get("id").getAsLong());
        log.addProperty("createId", user.get("id").getAsString());
        log.addProperty("createdTime", System.currentTimeMillis());
        log.addProperty("type", type);
        log.addProperty("amount", amount);
        log.addProperty("status", 1);
        store.walletLogs.add(log);
        return log;
    }

    /** An amount as sent: a number above 0. */
    private static double amount(String text) {
        double amount;
        try {
            amount = Double.parseDouble(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw new Reply(400, "请输入正确的金额");
        }
        if (!(amount > 0) || Double.isInfinite(amount)) {
            throw new Reply(400, "金额必须大于0");
        }
        return amount;
    }

    private static double sum(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /** The account name, when it is the signed-in member's own. */
    private static String own(JsonObject user, String userName) {
        if (user.get("userName").isJsonNull() || !userName.equals(user.get("userName").getAsString())) {
            throw new Reply(400, "请输入当前登录的账号");
        }
        return userName;
    }
}
