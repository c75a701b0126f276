// Backend stand-in: taking work: bids on type 1 demands, grabs of
// the others, and the orders (sales) they lead to. An order's saleNo is its id.
//   bid status:   0 bidding, 1 chosen, -1 lost (another bidder was chosen)
//   sale status:  0 grabbed (long-term: the taker has not proposed a contract yet), 3 the taker started signing and
//                 the publisher confirms, 4 the publisher started and the taker confirms, 6 building, 7 awaiting
//                 acceptance, 8 done, -2 cancelled (6, 7, 8 and -2 belong to the order life-cycle, J49 on)
//   demand:       a type 1 demand whose bidder is chosen, or a type 3-5 demand once grabbed, is 5 (签约中); a rejected
//                 or cancelled signing sends it back to 1 (the other bids are open again) or 2
//   confirming a signing takes signAmount from the publisher's wallet (a fund record, vipWalletLogId); applying for
//   acceptance keeps applyCheckTime, applyCheckAmount and applyCheckRemark; remindTime marks the taker's reminder
// Progress updates (sourceType 1 the publisher's, 2 the taker's), and employees: a relation per associated
// employee with a detail per day it covers, from the day it was made (the roster of a day lists its details).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Sales {
    static final int GRABBED = 0;
    static final int TAKER_SIGNING = 3;
    static final int PUBLISHER_SIGNING = 4;
    static final int BUILDING = 6;
    static final int ACCEPTING = 7;
    static final int CANCELLED = -2;
    static final int PROJECT_SIGNING = 5;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Sales() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        JsonObject config = JsonParser.parseString(Store.text("data/sysconfig.json")).getAsJsonObject();

        backend.route("POST", "app/projectBid/bid", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                JsonObject project = Projects.project(store, req.need("projectId", "需求不存在"));
                taker(user, project, config);
                if (project.get("type").getAsInt() != 1) {
                    throw new Reply(400, "该需求不支持投标");
                }
                if (project.get("status").getAsInt() != Projects.STATUS_OPEN) {
                    throw new Reply(400, "该需求已停止招标");
                }
                if (bid(store, project, id(user)) != null) {
                    throw new Reply(400, "您已投标该需求");
                }
                if (places(store, project) <= 0) {
                    throw new Reply(400, "投标名额已满");
                }
                double amount = Double.parseDouble(req.need("amount", "请输入投标价格"));
                if (amount < 0.01) {
                    throw new Reply(400, "投标价格不能小于0.01");
                }
                JsonObject bid = new JsonObject();
                bid.addProperty("id", store.nextId());
                bid.add("projectId", project.get("id"));
                bid.add("vipId", user.get("id"));
                bid.add("vipAvatar", user.get("avatar"));
                bid.add("vipNickName", user.get("nickName"));
                bid.addProperty("createdTime", System.currentTimeMillis());
                bid.addProperty("amount", amount);
                bid.addProperty("content", req.param("content"));
                bid.addProperty("status", 0);
                store.bids.add(0, bid);
                count(store, project);
            }
            return Backend.msg("投标成功");
        });
        backend.route("POST", "app/projectBid/unbid", req -> {
            long me = id(req.user());
            synchronized (store) {
                JsonObject project = Projects.project(store, req.need("projectId", "需求不存在"));
                JsonObject bid = bid(store, project, me);
                if (bid == null || bid.get("status").getAsInt() != 0) {
                    throw new Reply(400, bid == null ? "您未投标该需求" : "招标已结束，不能取消投标");
                }
                store.bids.remove(bid);
                count(store, project);
            }
            return Backend.msg("取消投标成功");
        });
        // the bids of a demand; only its publisher sees the prices and descriptions
        backend.route("GET", "app/projectBid", req -> {
            long me = id(req.user());
            List<JsonObject> list = new ArrayList<>();
            synchronized (store) {
                JsonObject project = Projects.project(store, req.need("projectId", "需求不存在"));
                for (JsonObject bid : store.bids) {
                    if (bid.get("projectId").equals(project.get("id"))) {
                        JsonObject row = bid.deepCopy();
                        if (id(project, "vipId") != me) {
                            row.remove("amount");
                            row.remove("content");
                        }
                        list.add(row);
                    }
                }
            }
            return Backend.page(list, req);
        });

        // 抢单: a long-term demand's grade (the taker then proposes a contract), or a type 3-5 demand outright
        backend.route("POST", "app/projectSale/grab", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                JsonObject project = Projects.project(store, req.need("projectId", "需求不存在"));
                taker(user, project, config);
                int type = project.get("type").getAsInt();
                if (type == 1) {
                    throw new Reply(400, "该需求不支持抢单");
                }
                if (project.get("status").getAsInt() != Projects.STATUS_DISPATCHING) {
                    throw new Reply(400, "该需求已停止派单");
                }
                JsonObject sale = null;
                for (JsonObject s : store.sales) {
                    if (s.get("projectId").equals(project.get("id")) && id(s, "workerVipId") == id(user)
                            && s.get("status").getAsInt() != CANCELLED) {
                        if (s.get("status").getAsInt() != GRABBED) {
                            throw new Reply(400, "您已抢过该需求");
                        }
                        sale = s;
                    }
                }
                if (type == 2) {
                    int level = req.intParam("workerVipPersonLevel", 0);
                    if (level < 1 || level > 6 || levelCount(project, level) - taken(store, project, level) <= 0) {
                        throw new Reply(400, "该等级名额已满");
                    }
                    sale = sale != null ? sale : newSale(store, project, user);
                    sale.addProperty("workerVipPersonLevel", level);
                    sale.addProperty("signPrice", Store.number(project, "level" + level + "Price"));
                } else {
                    if (places(store, project) <= 0) {
                        throw new Reply(400, "该需求已被抢单");
                    }
                    sale = newSale(store, project, user);
                    sale.addProperty("status", TAKER_SIGNING);
                    sale.addProperty("signAmount", Store.number(project, "workerAmount"));
                    sale.add("signDaysStart", project.get("workerStartTime"));
                    sale.add("signDaysLimit", project.get("workerEndTime"));
                    project.addProperty("status", PROJECT_SIGNING);
                }
                count(store, project);
                return view(sale, id(user));
            }
        });
        // 发起签约: the publisher chooses a bidder (projectBidId, the amount leaves its wallet on signing), or the
        // taker of a grabbed long-term order proposes its price (saleNo)
        backend.route("POST", "app/projectSale/startSign", req -> {
            JsonObject user = req.user();
            String start = req.need("signDaysStart", "开始日期不能为空");
            String limit = req.need("signDaysLimit", "完工工期不能为空");
            JsonObject sale;
            synchronized (store) {
                JsonObject project;
                if (req.param("projectBidId") != null) {
                    JsonObject bid = find(store.bids, req.param("projectBidId"), "投标不存在");
                    project = Projects.project(store, bid.get("projectId").getAsString());
                    if (id(project, "vipId") != id(user)) {
                        throw new Reply(403, "只有发布方可以选择中标方");
                    }
                    if (project.get("status").getAsInt() != Projects.STATUS_OPEN || bid.get("status").getAsInt() != 0) {
                        throw new Reply(400, "该需求已停止招标");
                    }
                    double amount = amount(req, "signAmount");
                    if (Store.number(user, "walletAmount") < amount) {
                        throw new Reply(400, "余额不足，请先充值");
                    }
                    sale = newSale(store, project, store.user(id(bid, "vipId")));
                    sale.add("projectBidId", bid.get("id"));
                    sale.addProperty("signAmount", amount);
                    sale.addProperty("status", PUBLISHER_SIGNING);
                    for (JsonObject other : store.bids) {
                        if (other.get("projectId").equals(project.get("id"))) {
                            other.addProperty("status", other == bid ? 1 : -1);
                        }
                    }
                    project.addProperty("status", PROJECT_SIGNING);
                } else {
                    sale = find(store.sales, req.need("saleNo", "订单不存在"), "订单不存在");
                    project = Projects.project(store, sale.get("projectId").getAsString());
                    if (id(sale, "workerVipId") != id(user)) {
                        throw new Reply(403, "无权操作该订单");
                    }
                    if (sale.get("status").getAsInt() != GRABBED || project.get("status").getAsInt() != Projects.STATUS_DISPATCHING) {
                        throw new Reply(400, "订单不在待签约状态");
                    }
                    int level = sale.get("workerVipPersonLevel").getAsInt();
                    if (levelCount(project, level) - taken(store, project, level) <= 0) {
                        throw new Reply(400, "该等级名额已满");
                    }
                    double price = amount(req, "signPrice");
                    sale.addProperty("signPrice", price);
                    sale.addProperty("signAmount", price);
                    sale.addProperty("status", TAKER_SIGNING);
                }
                sale.addProperty("signDays", req.intParam("signDays", 0));
                sale.addProperty("signDaysStart", start);
                sale.addProperty("signDaysLimit", limit);
                sale.addProperty("signRemark", req.param("signRemark"));
                count(store, project);
            }
            return Backend.msg("签约已发起，等待对方确认");
        });

        // 签约: only the side the state waits for acts (3: the publisher confirms or rejects, the taker may cancel;
        // 4: the taker confirms, the publisher may cancel)
        backend.route("POST", "app/projectSale/rejectSign", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                cancel(store, party(store, req, user, "vipId", TAKER_SIGNING, "只有发布方可以拒绝签约"));
            }
            return Backend.msg("已拒绝签约");
        });
        backend.route("POST", "app/projectSale/cancelSign", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                JsonObject sale = sale(store, req.need("saleNo", "订单不存在"), user);
                int status = sale.get("status").getAsInt();
                boolean publisher = id(sale, "vipId") == id(user);
                if (status != (publisher ? PUBLISHER_SIGNING : TAKER_SIGNING)) {
                    throw new Reply(400, status == TAKER_SIGNING || status == PUBLISHER_SIGNING ? "当前状态不能取消签约" : "订单不在签约中");
                }
                cancel(store, sale);
            }
            return Backend.msg("已取消签约");
        });
        backend.route("POST", "app/projectSale/confirmSign", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                JsonObject sale = sale(store, req.need("saleNo", "订单不存在"), user);
                int status = sale.get("status").getAsInt();
                if (status != (id(sale, "vipId") == id(user) ? TAKER_SIGNING : PUBLISHER_SIGNING)) {
                    throw new Reply(400, status == TAKER_SIGNING || status == PUBLISHER_SIGNING ? "等待对方确认签约" : "订单不在签约中");
                }
                double amount = Store.number(sale, "signAmount");
                JsonObject log = Wallet.move(store, store.user(id(sale, "vipId")), Wallet.WAGE_OUT, -amount);
                log.add("saleNo", sale.get("saleNo"));
                long now = System.currentTimeMillis();
                sale.add("vipWalletLogId", log.get("id"));
                for (String time : new String[]{"payTime", "vipSignTime", "workerSignTime", "constructionTime"}) {
                    sale.addProperty(time, now);
                }
                sale.addProperty("status", BUILDING);
            }
            return Backend.msg("签约成功");
        });
        // 关联订单: the orders of the demand (saleNo is an order's, or the demand's id from its details), for its publisher
        backend.route("GET", "app/projectSale/related", req -> {
            long me = id(req.user());
            String no = req.need("saleNo", "订单不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store) {
                JsonElement projectId = null;
                for (JsonObject sale : store.sales) {
                    projectId = sale.get("id").getAsString().equals(no) ? sale.get("projectId") : projectId;
                }
                JsonObject project = Projects.project(store, projectId == null ? no : projectId.getAsString());
                if (id(project, "vipId") != me) {
                    throw new Reply(403, "无权查看该需求的订单");
                }
                for (JsonObject sale : store.sales) {
                    if (sale.get("projectId").equals(project.get("id")) && sale.get("status").getAsInt() != GRABBED) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("id", sale.get("id").getAsString());
                        row.put("saleNo", sale.get("saleNo").getAsString());
                        row.put("status", sale.get("status").getAsInt());
                        list.add(row);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("msg", list);
            return data;
        });

        // 施工进度: the parties see it newest first; they post while the order is building
        backend.route("GET", "app/projectSale/progress", req -> {
            JsonObject user = req.user();
            List<JsonObject> list = new ArrayList<>();
            synchronized (store) {
                JsonObject sale = sale(store, req.need("projectSaleNo", "订单不存在"), user);
                for (JsonObject progress : store.progress) {
                    if (progress.get("projectSaleNo").equals(sale.get("saleNo"))) {
                        list.add(progress);
                    }
                }
            }
            return Backend.page(list, req);
        });
        backend.route("POST", "app/projectSale/progress", req -> {
            JsonObject user = req.user();
            JsonObject param = JsonParser.parseString(req.need("param", "参数不能为空")).getAsJsonObject();
            List<String> images = new ArrayList<>();
            for (Req.Part part : req.files("images")) {
                images.add(store.keep(part, backend.host()));
            }
            synchronized (store) {
                JsonObject sale = building(store, param.has("projectSaleNo") ? param.get("projectSaleNo").getAsString() : "", user);
                JsonObject progress = new JsonObject();
                progress.addProperty("id", store.nextId());
                progress.add("projectSaleNo", sale.get("saleNo"));
                progress.addProperty("createdTime", System.currentTimeMillis());
                progress.addProperty("sourceType", id(sale, "vipId") == id(user) ? 1 : 2);
                progress.addProperty("content", param.has("content") ? param.get("content").getAsString() : "");
                progress.addProperty("images", String.join(",", images));
                store.progress.add(0, progress);
            }
            return Backend.msg("施工进度已更新");
        });

        // 员工名单: the roster of a day, for the parties; the taker associates and removes employees while building
        backend.route("GET", "app/projectSale/employee", req -> {
            JsonObject user = req.user();
            String day = req.need("signDay", "请选择日期");
            List<JsonObject> list = new ArrayList<>();
            synchronized (store) {
                JsonObject sale = sale(store, req.need("projectSaleNo", "订单不存在"), user);
                for (JsonObject detail : store.employeeDays) {
                    if (detail.get("projectSaleNo").equals(sale.get("saleNo")) && detail.get("signDay").getAsString().equals(day)) {
                        list.add(detail);
                    }
                }
            }
            return Backend.page(list, req);
        });
        backend.route("POST", "app/projectSale/employee", req -> {
            JsonObject user = req.user();
            String name = req.need("vipName", "请输入关联的用户名");
            String account = req.need("vipUserName", "请输入关联的手机号/邮箱");
            double price = Double.parseDouble(req.need("relatePrice", "请设置该员工每日的工资"));
            int days = req.intParam("relateDays", 0);
            if (price < 0.01) {
                throw new Reply(400, "每日的工资不能小于0.01");
            }
            if (days < 1) {
                throw new Reply(400, "工作天数不能少于1天");
            }
            synchronized (store) {
                JsonObject sale = building(store, req.need("projectSaleNo", "订单不存在"), user);
                if (id(sale, "workerVipId") != id(user)) {
                    throw new Reply(403, "只有承接方可以关联员工");
                }
                JsonObject employee = store.userByName(account);
                if (employee == null || !(name.equals(text(employee, "name")) || name.equals(text(employee, "nickName")))) {
                    throw new Reply(400, "用户名与手机号/邮箱不匹配");
                }
                long relation = store.nextId();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                long today = System.currentTimeMillis();
                for (int d = 0; d < days; d++) {
                    String day = format.format(new Date(today + d * DAY));
                    for (JsonObject detail : store.employeeDays) {
                        if (detail.get("projectSaleNo").equals(sale.get("saleNo")) && detail.get("vipUserName").getAsString().equals(account)
                                && detail.get("signDay").getAsString().equals(day)) {
                            throw new Reply(400, "该员工" + day + "已在名单中");
                        }
                    }
                }
                for (int d = 0; d < days; d++) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("id", String.valueOf(store.nextId()));
                    detail.addProperty("relationId", relation);
                    detail.add("projectSaleNo", sale.get("saleNo"));
                    detail.add("vipId", employee.get("id"));
                    detail.addProperty("vipName", name);
                    detail.addProperty("vipUserName", account);
                    detail.addProperty("relatePrice", price);
                    detail.addProperty("relateDays", days);
                    detail.addProperty("signDay", format.format(new Date(today + d * DAY)));
                    store.employeeDays.add(detail);
                }
            }
            return Backend.msg("关联成功");
        });
        backend.route("POST", "app/projectSale/employee/unsign", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                JsonObject detail = find(store.employeeDays, req.need("saleEmployeeDetailId", "员工不存在"), "员工不存在");
                JsonObject sale = building(store, detail.get("projectSaleNo").getAsString(), user);
                if (id(sale, "workerVipId") != id(user)) {
                    throw new Reply(403, "只有承接方可以移除员工");
                }
                store.employeeDays.remove(detail);
            }
            return Backend.msg("移除成功");
        });

        // 申请验收 by the taker of a building order (0 < amount <= signAmount), then 提醒验收 while it waits
        backend.route("POST", "app/projectSale/applyCheck", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                JsonObject sale = building(store, req.need("saleNo", "订单不存在"), user);
                if (id(sale, "workerVipId") != id(user)) {
                    throw new Reply(403, "只有承接方可以申请验收");
                }
                double amount;
                try {
                    amount = Double.parseDouble(req.need("applyCheckAmount", "请输入验收金额"));
                } catch (NumberFormatException e) {
                    throw new Reply(400, "请输入正确的验收金额");
                }
                if (!(amount > 0) || amount > Store.number(sale, "signAmount")) {
                    throw new Reply(400, "验收金额须大于0且不超过签约金额");
                }
                sale.addProperty("applyCheckAmount", amount);
                sale.addProperty("applyCheckRemark", req.param("applyCheckRemark") == null ? "" : req.param("applyCheckRemark"));
                sale.addProperty("applyCheckTime", System.currentTimeMillis());
                sale.addProperty("status", ACCEPTING);
            }
            return Backend.msg("验收申请已提交");
        });
        backend.route("POST", "app/projectSale/remindCheck", req -> {
            JsonObject user = req.user();
            synchronized (store) {
                party(store, req, user, "workerVipId", ACCEPTING, "只有承接方可以提醒验收")
                        .addProperty("remindTime", System.currentTimeMillis());
            }
            return Backend.msg("已提醒对方验收");
        });

        // one order, for its two parties
        backend.route("GET", "app/projectSale", req -> {
            long me = id(req.user());
            JsonObject sale = find(store.sales, req.need("saleNo", "订单不存在"), "订单不存在");
            if (id(sale, "vipId") != me && id(sale, "workerVipId") != me) {
                throw new Reply(403, "无权查看该订单");
            }
            return view(sale, me);
        });
        // the order centre's order lists: the publisher's and the taker's, by status or statuses
        backend.route("GET", "app/projectSale/publish", req -> Backend.page(orders(store, req, "vipId"), req));
        backend.route("GET", "app/projectSale/work", req -> Backend.page(orders(store, req, "workerVipId"), req));
        // the participant's demands: those bid on, by the bid's status (0 bidding, -1 lost)
        backend.route("GET", "app/project/work", req -> {
            long me = id(req.user());
            String bidStatus = req.param("bidStatus") == null ? "0" : req.param("bidStatus");
            List<JsonObject> list = new ArrayList<>();
            synchronized (store) {
                for (JsonObject bid : store.bids) {
                    if (id(bid, "vipId") == me && bid.get("status").getAsString().equals(bidStatus)) {
                        JsonObject project = Projects.project(store, bid.get("projectId").getAsString()).deepCopy();
                        mark(store, project, me);
                        list.add(project);
                    }
                }
            }
            return Backend.page(list, req);
        });
        // the participant's cancelled ones: demands the publisher stopped while bid on, and cancelled orders
        backend.route("GET", "app/project/workCancel", req -> {
            long me = id(req.user());
            List<JsonObject> list = new ArrayList<>();
            synchronized (store) {
                for (JsonObject project : store.projects) {
                    boolean cancelled = project.get("status").getAsInt() == CANCELLED && bid(store, project, me) != null;
                    for (JsonObject sale : store.sales) {
                        cancelled |= sale.get("projectId").equals(project.get("id")) && id(sale, "workerVipId") == me
                                && (sale.get("status").getAsInt() == CANCELLED || project.get("status").getAsInt() == CANCELLED);
                    }
                    if (cancelled) {
                        list.add(project);
                    }
                }
            }
            return Backend.page(list, req);
        });
    }

    /** The viewer's part in a demand, for its details: hasBid (and bidAmount), hasSale, enableGrab. */
    static void mark(Store store, JsonObject project, long me) {
        JsonObject bid = bid(store, project, me);
        project.addProperty("hasBid", bid == null ? 0 : 1);
        project.addProperty("bidAmount", bid == null ? 0 : bid.get("amount").getAsDouble());
        int hasSale = 0;
        for (JsonObject sale : store.sales) {
            if (sale.get("projectId").equals(project.get("id")) && id(sale, "workerVipId") == me
                    && sale.get("status").getAsInt() >= TAKER_SIGNING) {
                hasSale = 1;
            }
        }
        project.addProperty("hasSale", hasSale);
        project.addProperty("enableGrab", project.get("type").getAsInt() >= 3
                && project.get("status").getAsInt() == Projects.STATUS_DISPATCHING && places(store, project) > 0 ? 1 : 0);
    }

    /** The Mine tab's flags of bids and orders (AppProjectRemindApi); true when there is any. */
    static boolean remind(Store store, long me, Map<String, Object> data) {
        Map<Integer, String> states = Map.of(TAKER_SIGNING, "Signing", PUBLISHER_SIGNING, "Signing", 6, "Building",
                7, "Donging", 8, "Done");
        boolean any = false;
        for (JsonObject bid : store.bids) {
            if (id(bid, "vipId") == me && bid.get("status").getAsInt() != 1) {
                data.put(bid.get("status").getAsInt() == 0 ? "workBidding" : "workUnbid", 1);
                any = true;
            }
        }
        for (JsonObject sale : store.sales) {
            String state = states.get(sale.get("status").getAsInt());
            boolean mine = id(sale, "vipId") == me || id(sale, "workerVipId") == me;
            // the publisher's 待验收 cell shows a dot once the taker reminded it
            if (state != null && mine && !(id(sale, "vipId") == me && state.equals("Donging") && !sale.has("remindTime"))) {
                data.put((id(sale, "vipId") == me ? "publish" : "work") + state, 1);
                any = true;
            }
        }
        return any;
    }

    /** The order, when the user is one of its parties. */
    private static JsonObject sale(Store store, String saleNo, JsonObject user) {
        JsonObject sale = find(store.sales, saleNo, "订单不存在");
        if (id(sale, "vipId") != id(user) && id(sale, "workerVipId") != id(user)) {
            throw new Reply(403, "无权操作该订单");
        }
        return sale;
    }

    /** The order of the request's saleNo, when the user is its party of the field and it is in the status. */
    private static JsonObject party(Store store, Req req, JsonObject user, String field, int status, String wrongSide) {
        JsonObject sale = sale(store, req.need("saleNo", "订单不存在"), user);
        if (id(sale, field) != id(user)) {
            throw new Reply(403, wrongSide);
        }
        if (sale.get("status").getAsInt() != status) {
            throw new Reply(400, "订单状态已变化，不能操作");
        }
        return sale;
    }

    /** The order, for its parties, while it is building. */
    private static JsonObject building(Store store, String saleNo, JsonObject user) {
        JsonObject sale = sale(store, saleNo, user);
        if (sale.get("status").getAsInt() != BUILDING) {
            throw new Reply(400, "订单不在施工中");
        }
        return sale;
    }

    /** A rejected or cancelled signing: the order is cancelled and its demand open again (a type 1 one's other bids too). */
    private static void cancel(Store store, JsonObject sale) {
        sale.addProperty("status", CANCELLED);
        sale.addProperty("cancelTime", System.currentTimeMillis());
        JsonObject project = Projects.project(store, sale.get("projectId").getAsString());
        if (project.get("status").getAsInt() == PROJECT_SIGNING) {
            boolean bidding = project.get("type").getAsInt() == 1;
            project.addProperty("status", bidding ? Projects.STATUS_OPEN : Projects.STATUS_DISPATCHING);
            for (JsonObject bid : store.bids) {
                if (bidding && bid.get("projectId").equals(project.get("id"))) {
                    bid.addProperty("status", bid.get("id").equals(sale.get("projectBidId")) ? -1 : 0);
                }
            }
        }
        count(store, project);
    }

    /** Whether the demand has a cancelled order (it then shows in its publisher's 已取消 list). */
    static boolean cancelled(Store store, JsonObject project) {
        for (JsonObject sale : store.sales) {
            if (sale.get("projectId").equals(project.get("id")) && sale.get("status").getAsInt() == CANCELLED) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    /** The server's side of the taker's gates: certified, not an employer, deposit paid, not the publisher. */
    private static void taker(JsonObject user, JsonObject project, JsonObject config) {
        String[] deposits = {null, "vipDepositInstitution", "vipDepositConstruction", "vipDepositPerson"};
        int type = user.get("type").getAsInt();
        if (type < 1 || type > 3 || user.get("realNameStatus").getAsInt() == 0 || user.get("checkStatus").getAsInt() != 1) {
            throw new Reply(403, "请先进行身份认证");
        }
        if (type == 1) {
            throw new Reply(403, "发包方身份不支持承接任何用工需求");
        }
        if (Store.number(user, "deposit") < Store.number(config, deposits[type])) {
            throw new Reply(403, "保证金不足，请先缴纳保证金");
        }
        if (id(project, "vipId") == id(user)) {
            throw new Reply(403, "不能承接自己发布的需求");
        }
    }

    /** A new order of the demand for the taker, with the parties' and the demand's fields. */
    private static JsonObject newSale(Store store, JsonObject project, JsonObject worker) {
        JsonObject sale = new JsonObject();
        long id = store.nextId();
        sale.addProperty("id", String.valueOf(id));
        sale.addProperty("saleNo", String.valueOf(id));
        sale.add("projectId", project.get("id"));
        sale.add("projectType", project.get("type"));
        sale.addProperty("status", GRABBED);
        sale.addProperty("createdTime", System.currentTimeMillis());
        sale.addProperty("workerVipPersonLevel", 0);
        sale.addProperty("signAmount", 0);
        sale.addProperty("signPrice", 0);
        sale.addProperty("hasInvoice", 0);
        sale.addProperty("hasComment", 0);
        JsonObject publisher = store.user(id(project, "vipId"));
        for (String[] party : new String[][]{{"vip", "vipId"}, {"workerVip", "workerVipId"}}) {
            JsonObject user = party[0].equals("vip") ? publisher : worker;
            sale.add(party[1], user.get("id"));
            sale.add(party[0] + "Type", user.get("type"));
            sale.add(party[0] + "NickName", user.get("nickName"));
            sale.add(party[0] + "Name", user.get("name"));
            sale.add(party[0] + "UserName", user.get("userName"));
            sale.add(party[0] + "Avatar", user.get("avatar"));
        }
        for (String field : new String[]{"BidLimit", "Province", "City", "Area", "Address", "AddressLatitude",
                "AddressLongitude", "Title", "Content"}) {
            sale.add("projectWorker" + field, project.get("worker" + field));
        }
        store.sales.add(0, sale);
        return sale;
    }

    /** The orders whose party field is the user, in the asked status or statuses. */
    private static List<JsonObject> orders(Store store, Req req, String party) {
        long me = id(req.user());
        List<String> statuses = req.param("status") != null ? List.of(req.param("status")) : req.list("statuses");
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject sale : store.sales) {
                if (id(sale, party) == me && statuses.contains(sale.get("status").getAsString())) {
                    list.add(view(sale, me));
                }
            }
        }
        return list;
    }

    private static JsonObject view(JsonObject sale, long me) {
        JsonObject view = sale.deepCopy();
        view.addProperty("projectAdmin", id(sale, "vipId") == me ? 1 : 0);
        return view;
    }

    private static JsonObject bid(Store store, JsonObject project, long me) {
        for (JsonObject bid : store.bids) {
            if (bid.get("projectId").equals(project.get("id")) && id(bid, "vipId") == me) {
                return bid;
            }
        }
        return null;
    }

    /** Places left: bids under the limit (type 1), grades' counts less signed orders (type 2), one order (others). */
    static int places(Store store, JsonObject project) {
        int type = project.get("type").getAsInt();
        if (type == 1) {
            return (int) (Store.number(project, "workerBidLimit") - Store.number(project, "bidCount"));
        }
        int total = 0;
        for (int level = 1; level <= 6; level++) {
            total += levelCount(project, level);
        }
        return (type == 2 ? total : 1) - taken(store, project, 0);
    }

    /** The demand's bidCount: its bids (type 1), or its orders past grabbing (others). */
    private static void count(Store store, JsonObject project) {
        int count = 0;
        for (JsonObject bid : store.bids) {
            count += bid.get("projectId").equals(project.get("id")) ? 1 : 0;
        }
        project.addProperty("bidCount", project.get("type").getAsInt() == 1 ? count : taken(store, project, 0));
    }

    /** Orders of the demand (at the grade, or any for 0) that hold a place: signing or later, not cancelled. */
    private static int taken(Store store, JsonObject project, int level) {
        int count = 0;
        for (JsonObject sale : store.sales) {
            if (sale.get("projectId").equals(project.get("id")) && sale.get("status").getAsInt() >= TAKER_SIGNING
                    && (level == 0 || sale.get("workerVipPersonLevel").getAsInt() == level)) {
                count++;
            }
        }
        return count;
    }

    private static int levelCount(JsonObject project, int level) {
        return (int) Store.number(project, "level" + level + "Count");
    }

    private static double amount(Req req, String name) {
        double amount = Double.parseDouble(req.need(name, "金额不能为空"));
        if (amount < 0.01) {
            throw new Reply(400, "金额不能小于0.01");
        }
        return amount;
    }

    /** The record of the list with the id (an order's id is its saleNo); a failure reply with the message when none. */
    static JsonObject find(List<JsonObject> list, String id, String missing) {
        for (JsonObject item : list) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        throw new Reply(404, missing);
    }

    private static long id(JsonObject user) {
        return user.get("id").getAsLong();
    }

    private static long id(JsonObject object, String field) {
        return object.get(field).getAsLong();
    }
}
