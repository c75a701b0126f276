// Backend stand-in: taking work (spec/endpoints.md, "Bids" and "Sales (orders)"): bids on type 1 demands, grabs of
// the others, and the orders (sales) they lead to. An order's saleNo is its id.
//   bid status:   0 bidding, 1 chosen, -1 lost (another bidder was chosen)
//   sale status:  0 grabbed (long-term: the taker has not proposed a contract yet), 3 the taker started signing and
//                 the publisher confirms, 4 the publisher started and the taker confirms, 6 building, 7 awaiting
//                 acceptance, 8 done, -2 cancelled (6, 7, 8 and -2 belong to the order life-cycle, J49 on)
//   demand:       a type 1 demand whose bidder is chosen, or a type 3-5 demand once grabbed, is 5 (签约中)
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Sales {
    static final int GRABBED = 0;
    static final int TAKER_SIGNING = 3;
    static final int PUBLISHER_SIGNING = 4;
    static final int CANCELLED = -2;
    static final int PROJECT_SIGNING = 5;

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
            if (state != null && (id(sale, "vipId") == me || id(sale, "workerVipId") == me)) {
                data.put((id(sale, "vipId") == me ? "publish" : "work") + state, 1);
                any = true;
            }
        }
        return any;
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

    private static JsonObject find(List<JsonObject> list, String id, String missing) {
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
