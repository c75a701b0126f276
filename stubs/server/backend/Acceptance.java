// Backend stand-in: the end of an order: the publisher confirms acceptance
// (7 → 8), evaluates the taker and asks for an invoice, once each; and the platform's customer service people an
// order's parties may call (data/service-users.json). The evaluation and the invoice are kept on the order.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class Acceptance {
    static final int AWAITING = 7;
    static final int DONE = 8;
    private static final String[] STARS = {"starTotality", "starQuality", "starTimely", "starAttitude", "starHealth"};

    private Acceptance() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        JsonArray serviceUsers = Store.array("data/service-users.json");
        backend.route("GET", "app/serviceUser", req -> {
            req.user();
            List<Object> list = new ArrayList<>();
            serviceUsers.forEach(list::add);
            return Backend.page(list, req);
        });

        // 确认验收: the taker gets the amount it applied for, the publisher the rest of what signing took from it
        // (or pays what the application asks beyond it)
        backend.route("POST", "app/projectSale/check", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                JsonObject sale = own(store, req.param("saleNo"), user, "确认验收");
                if (sale.get("status").getAsInt() != AWAITING) {
                    throw new Reply(400, "订单不在待验收状态");
                }
                double taken = Store.number(sale, "signAmount");
                double accepted = sale.has("applyCheckAmount") ? Store.number(sale, "applyCheckAmount") : taken;
                double rest = BigDecimal.valueOf(taken).subtract(BigDecimal.valueOf(accepted)).doubleValue();
                if (rest != 0) {
                    Wallet.move(store, user, rest > 0 ? Wallet.WAGE_IN : Wallet.WAGE_OUT, rest).add("saleNo", sale.get("saleNo"));
                }
                Wallet.move(store, store.user(sale.get("workerVipId").getAsLong()), Wallet.WAGE_IN, accepted)
                        .add("saleNo", sale.get("saleNo"));
                sale.addProperty("status", DONE);
                sale.addProperty("doneTime", System.currentTimeMillis());
            }
            return Backend.msg("验收成功");
        });

        // 评价: five stars 0-5 and a text; the overall star goes into the taker's rating (the profile card)
        backend.route("POST", "app/projectSale/comment", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                JsonObject sale = done(own(store, req.param("projectSaleNo"), user, "评价"), "hasComment", "该订单已评价");
                JsonObject comment = new JsonObject();
                for (String star : STARS) {
                    int value = req.intParam(star, -1);
                    if (value < 0 || value > 5) {
                        throw new Reply(400, "评分应为0到5星");
                    }
                    comment.addProperty(star, value);
                }
                comment.addProperty("content", req.param("content") == null ? "" : req.param("content"));
                comment.addProperty("createdTime", System.currentTimeMillis());
                sale.add("comment", comment);
                sale.add("starTotality", comment.get("starTotality"));
                sale.addProperty("hasComment", 1);
            }
            return Backend.msg("评价成功");
        });
        backend.route("GET", "app/projectSale/comment", req -> {
            long me = req.user().get("id").getAsLong();
            synchronized (store) {
                JsonObject sale = Sales.find(store.sales, req.param("saleNo"), "订单不存在");
                if (sale.get("vipId").getAsLong() != me && sale.get("workerVipId").getAsLong() != me) {
                    throw new Reply(403, "无权查看该订单");
                }
                if (!sale.has("comment")) {
                    throw new Reply(404, "对方暂未评价");
                }
                return sale.get("comment");
            }
        });

        // 开发票: electronic (1) or paper (2), made out with the publisher's invoice details as they are now
        backend.route("POST", "app/projectSale/invoice", req -> {
            JsonObject user = req.user();
            int type = req.intParam("type", 0);
            synchronized (store) {
                JsonObject sale = done(own(store, req.param("projectSaleNo"), user, "开发票"), "hasInvoice", "该订单已开票");
                if (type != 1 && type != 2) {
                    throw new Reply(400, "请选择发票类型");
                }
                JsonObject details = store.invoices.get(user.get("id").getAsLong());
                if (details == null || details.get("header").getAsString().isEmpty()) {
                    throw new Reply(400, "请先填写发票信息");
                }
                JsonObject invoice = details.deepCopy();
                invoice.addProperty("type", type);
                invoice.addProperty("amount", Store.number(sale, "signAmount"));
                invoice.addProperty("createdTime", System.currentTimeMillis());
                sale.add("invoice", invoice);
                sale.addProperty("hasInvoice", 1);
            }
            return Backend.msg("开票申请已提交");
        });
    }

    /** The order, when the user published it: only the publisher accepts, evaluates and asks for an invoice. */
    private static JsonObject own(Store store, String saleNo, JsonObject user, String action) {
        JsonObject sale = Sales.find(store.sales, saleNo, "订单不存在");
        if (sale.get("vipId").getAsLong() != user.get("id").getAsLong()) {
            throw new Reply(403, "只有发布方可以" + action);
        }
        return sale;
    }

    /** The completed order, when its flag (hasComment, hasInvoice) is not yet set. */
    private static JsonObject done(JsonObject sale, String flag, String already) {
        if (sale.get("status").getAsInt() != DONE) {
            throw new Reply(400, "订单尚未完结");
        }
        if (Store.number(sale, flag) == 1) {
            throw new Reply(400, already);
        }
        return sale;
    }
}
