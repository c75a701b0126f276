/*
 * Exercises taking work under Robolectric: publishers and takers are made certified through
 * BackendTest helpers, demands are seeded in the backend store, and then screens such as the
 * demand details, bid dialog, grade picker, grab notice, contract form and order lists are driven
 * as a user would. The outcomes are checked in the store's bids and sales lists and in the demand
 * objects, which the backend changes in place (bidCount, status). Bids and grabs are sometimes
 * placed straight through the API (ok, post, msg) to set up state, or to confirm that the backend
 * refuses what the UI refuses. The details screen loads its demand and the viewer's profile
 * asynchronously, so shown() waits for both the button label and the viewer type before any tap.
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** Taking work (J36–J40, J46, J48 and the sale rows of J47): approved demand fixtures, takers and publishers. */
@RunWith(RobolectricTestRunner.class)
public class TakeTest extends BackendTest {
    private static JsonObject taker() {
        // The second argument is the deposit: certified(3, 499) later opens DepositActivity with
        // key_vip_deposited 499, and a type-1 user is refused taking work as a publisher.
        return certified(2, 3000);
    }

    private static JsonObject bid(JsonObject taker, JsonObject demand, double amount) throws Exception {
        // Places the bid through the API as a form body, e.g.
        // projectId=7&amount=9000.0&content=bid, then reads back the stored record; the content
        // "bid" is what the tender list later shows.
        ok(taker, "app/projectBid/bid", "projectId=" + demand.get("id") + "&amount=" + amount + "&content=bid");
        return bidOf(taker, demand);
    }

    private static JsonObject bidOf(JsonObject taker, JsonObject demand) {
        // Matches on both demand and taker ids and returns null when there is no such bid, which
        // is how a withdrawn or refused bid is checked.
        return backend.store.bids.stream().filter(b -> b.get("projectId").equals(demand.get("id"))
                && b.get("vipId").equals(taker.get("id"))).findFirst().orElse(null);
    }

    private static List<JsonObject> salesOf(JsonObject demand) {
        // Every sale of the demand, in store order; tests read index 0 because each demand gets at
        // most one sale here.
        return backend.store.sales.stream().filter(s -> s.get("projectId").equals(demand.get("id"))).collect(Collectors.toList());
    }

    private static TextView button(Activity details) {
        // The bottom button whose label and enabled state change as a bid or grab moves through
        // its states.
        return details.findViewById(R.id.employment_details_bid_button);
    }

    /**
     * The details of a demand as a list row opens them ({@code start(ctx, id[, status])}), once the demand and the
     * viewer's profile (the app/auth/info reply the bottom button's gates read) are in.
     */
    private static EmploymentDetailsActivity details(JsonObject login, JsonObject demand, String label) {
        // The session is saved first, so the details screen loads as this viewer; a plain Activity
        // stands as the list that calls start().
        saveSession(login);
        Activity list = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        EmploymentDetailsActivity.start(list, demand.get("id").getAsString());
        return shown(next(list, EmploymentDetailsActivity.class), label, login);
    }

    private static EmploymentDetailsActivity shown(EmploymentDetailsActivity details, String label, JsonObject login) {
        try {
            // Waits for the label and for the screen's private type field to match the login's
            // type, so the profile reply has landed and the button's gates are settled.
            Requests.idleUntil(() -> label.contentEquals(button(details).getText()) && viewerType(details) == login.get("type").getAsInt());
        } catch (AssertionError e) {
            // On timeout, repeats the check as an equality so the failure shows what was actually
            // there, e.g. expected "立即投标 2" but got "投标结束 0".
            assertEquals(label + " " + login.get("type"), button(details).getText() + " " + viewerType(details));
        }
        return details;
    }

    private static int viewerType(EmploymentDetailsActivity details) {
        try {
            // The viewer's type lives only in a private field, so it is read by reflection.
            java.lang.reflect.Field type = EmploymentDetailsActivity.class.getDeclaredField("type");
            type.setAccessible(true);
            return type.getInt(details);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void pickDate(Activity form, int row) {
        tap(form, row);
                // The date picker is shown asynchronously, so the click waits for a dialog that is
                // showing.
                Requests.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /** The contract form's dates and remark, filled as the user fills them. */
    private static void fillContract(SignContractActivity sign, String amount) {
        // Amount first, then start and end dates, then the remark: the same order the form
        // validates them in.
        type(sign, R.id.sign_contract_cooperation_unit_price, amount);
        pickDate(sign, R.id.sign_contract_begin_duration);
        pickDate(sign, R.id.sign_contract_closing_date);
        type(sign, R.id.sign_contract_signing_remarks, "下周进场");
    }

    // ---- J36 bid ----

    @Test
    public void bidOnATurnkeyDemand() {
        // A category-1 demand offers 立即投标; the categories 2, 3 and 5 used below offer 立即抢单
        // instead.
        JsonObject demand = demand(certified(1, 5000), 1, "配电房总包");
        JsonObject taker = taker();
        EmploymentDetailsActivity details = details(taker, demand, "立即投标");
        TextView places = details.findViewById(R.id.employment_details_remaining_places_list);
        // Remaining over total places: 3/3 before any bid, and 2/3 after this one.
        assertEquals("3/3 查看列表 >", places.getText().toString());

        tap(details, R.id.employment_details_bid_button);
        View dialog = dialog(R.id.enter_bid_price_submit);
        ((TextView) dialog.findViewById(R.id.enter_bid_price_bidding_price)).setText("12000.5");
        ((TextView) dialog.findViewById(R.id.enter_bid_price_bidding_content)).setText("三十天完工");
        // The submit button is tapped by its own label, so a relabelled button still works.
        tapIn(dialog, ((TextView) dialog.findViewById(R.id.enter_bid_price_submit)).getText().toString());

        toastIs("投标成功");
        assertEquals("已投标", button(details).getText().toString());
        assertFalse(button(details).isEnabled());
        assertEquals("2/3 查看列表 >", places.getText().toString());
        JsonObject bid = bidOf(taker, demand);
        assertEquals(12000.5, bid.get("amount").getAsDouble(), 0);
        assertEquals("三十天完工", bid.get("content").getAsString());
        // A fresh bid is stored with status 0; choosing a bidder later moves the winner to 1 and
        // the loser to -1.
        assertEquals(0, bid.get("status").getAsInt());
        assertEquals(1, demand.get("bidCount").getAsInt());
    }

    // ---- J37 withdraw ----

    @Test
    public void withdrawABidFromItsDetailsAndFromTheTenderingList() throws Exception {
        JsonObject publisher = certified(1, 5000);
        JsonObject first = demand(publisher, 1, "一号总包");
        JsonObject second = demand(publisher, 1, "二号总包");
        JsonObject taker = taker();
        bid(taker, first, 9000);
        bid(taker, second, 9500);
        // Opens the taker's order list from its tendering entry, with the first demand's row among
        // them.
        OrderActivity orders = orders(taker, R.id.main_mine_involved_order_tendering, "一号总包");
        RecyclerView list = orders.findViewById(R.id.order_recycler);

        tapRow(list, "一号总包");
        EmploymentDetailsActivity details = shown(next(orders, EmploymentDetailsActivity.class), "取消投标", taker);
        // The bid amount shows with two decimals, so a bid of 9000 reads 9000.00.
        assertEquals("投标金额9000.00元", ((TextView) details.findViewById(R.id.employment_details_tip_details)).getText().toString());
        tap(details, R.id.employment_details_bid_button);
        toastIs("取消投标成功");
        assertEquals("立即投标", button(details).getText().toString());
        assertNull(bidOf(taker, first));
        // Withdrawing deletes the bid and puts the demand's bidCount back to 0.
        assertEquals(0, first.get("bidCount").getAsInt());

        // The second bid is withdrawn from its row's own button, without opening the details.
        tapIn(row(list, "二号总包"), "取消投标");
        toastIs("取消投标成功");
        assertNull(bidOf(taker, second));
        // The withdrawn demand's row leaves the tendering list once the list reloads.
        Requests.idleUntil(() -> Views.containing(list, "二号总包") == null);
    }

    // ---- J38 grab a long-term demand ----

    @Test
    public void grabALongTermGradeAndProposeAContract() {
        JsonObject publisher = certified(1, 5000);
        JsonObject demand = demand(publisher, 2, "长期电工");
        JsonObject taker = taker();
        EmploymentDetailsActivity details = details(taker, demand, "立即抢单");
        tap(details, R.id.employment_details_bid_button);
        View grades = dialog(R.id.employment_grade_submit);
        ((android.widget.RadioButton) grades.findViewById(R.id.employment_grade_two)).setChecked(true);
        tapIn(grades, ((TextView) grades.findViewById(R.id.employment_grade_submit)).getText().toString());
        // The start intent is kept so the contract screen's result can be handed back to details
        // further down.
        Intent toSign = started(details);
        SignContractActivity sign = next(details, SignContractActivity.class);
        assertEquals("合作单价", ((TextView) sign.findViewById(R.id.sign_contract_cooperation_unit_price_title)).getText().toString());

        // the agreement's page
        Spanned agreement = (Spanned) ((TextView) sign.findViewById(R.id.sign_contract_agreement)).getText();
        // The agreement text carries a clickable span; its first span opens the agreement page.
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(sign.findViewById(R.id.sign_contract_agreement));
        Requests.idleUntil(() -> started(sign) != null);
        assertTrue(shadowOf(sign).getNextStartedActivity().getStringExtra("url").endsWith("article/pthzxy"));
        fillContract(sign, "420");
        tap(sign, R.id.sign_contract_confirm_button);

        toastIs("签约已发起，等待对方确认");
        assertTrue(sign.isFinishing());
        JsonObject sale = salesOf(demand).get(0);
        // A sale that a taker starts by grabbing gets status 3; one the publisher starts from a
        // chosen bid gets status 4.
        assertEquals(3, sale.get("status").getAsInt());
        assertEquals(2, sale.get("workerVipPersonLevel").getAsInt());
        // The unit price typed into the form becomes signPrice, e.g. "420" gives 420.
        assertEquals(420, sale.get("signPrice").getAsDouble(), 0);
        assertEquals("下周进场", sale.get("signRemark").getAsString());
        assertEquals(1, demand.get("bidCount").getAsInt());
        // Robolectric does not return activity results on its own, so the contract screen's result
        // is delivered to details, which then shows 已抢单.
        shadowOf(details).receiveResult(toSign, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        Requests.idleUntil(() -> "已抢单".contentEquals(button(details).getText()));

        String number = "订单编号：" + sale.get("saleNo").getAsString();
        // The taker's signing list shows the sale by number, waiting for the other side, and the
        // publisher's signing list shows the same number.
        assertNotNull(Views.containing(orders(taker, R.id.main_mine_involved_order_signing, number).getWindow().getDecorView(), "等待对方确认签约"));
        orders(publisher, R.id.main_mine_order_center_signing, number);
    }

    // ---- J39 quick-grab ----

    @Test
    public void quickGrabADebuggingDemand() {
        JsonObject publisher = certified(1, 5000);
        JsonObject demand = demand(publisher, 3, "变频器调试");
        // A type-3 user with a deposit of 500 may quick-grab; 499 is sent to the deposit screen in
        // aShortDepositGoesToDeposit.
        JsonObject taker = certified(3, 500);
        EmploymentDetailsActivity details = details(taker, demand, "立即抢单");
        tap(details, R.id.employment_details_bid_button);
        View notice = dialog(R.id.dialog_confirm_order_grabbing_agree);
        WebView page = notice.findViewById(R.id.dialog_confirm_order_grabbing_content);
        // The grab notice shows the qdxz article in a WebView before the user agrees.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("article/qdxz"));
        tapIn(notice, ((TextView) notice.findViewById(R.id.dialog_confirm_order_grabbing_agree)).getText().toString());

        Requests.idleUntil(() -> "已抢单".contentEquals(button(details).getText()));
        assertFalse(button(details).isEnabled());
        JsonObject sale = salesOf(demand).get(0);
        assertEquals(3, sale.get("status").getAsInt());
        assertEquals(800, sale.get("signAmount").getAsDouble(), 0);
        assertEquals(taker.get("id"), sale.get("workerVipId"));
        // A grab moves the demand itself to status 5, as does choosing a bidder.
        assertEquals(5, demand.get("status").getAsInt());
        String number = "订单编号：" + sale.get("saleNo").getAsString();
        orders(taker, R.id.main_mine_involved_order_signing, number);
        orders(publisher, R.id.main_mine_order_center_signing, number);
    }

    @Test
    public void decliningTheGrabNoticeClosesTheScreen() {
        JsonObject demand = demand(certified(1, 5000), 5, "标书编制");
        EmploymentDetailsActivity details = details(taker(), demand, "立即抢单");
        tap(details, R.id.employment_details_bid_button);
        View notice = dialog(R.id.dialog_confirm_order_grabbing_agree);
        // Tapping disagree closes the details screen and creates no sale.
        tapIn(notice, ((TextView) notice.findViewById(R.id.dialog_confirm_order_grabbing_disagree)).getText().toString());

        assertTrue(details.isFinishing());
        assertTrue(salesOf(demand).isEmpty());
    }

    // ---- J40 bid list ----

    @Test
    public void aNonPublisherSeesTheBidList() throws Exception {
        JsonObject demand = demand(certified(1, 5000), 1, "公开的总包");
        // Two separate takers bid; the viewer below is a third, so it neither published nor bid.
        bid(taker(), demand, 100);
        bid(taker(), demand, 200);
        EmploymentDetailsActivity details = details(taker(), demand, "立即投标");
        tap(details, R.id.employment_details_remaining_places_list);

        BidListActivity bids = next(details, BidListActivity.class);
        RecyclerView list = bids.findViewById(R.id.bid_list_recycler);
        // The adapter is set once the reply comes in, so the wait checks for it as well as for two
        // rows.
        Requests.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    // ---- J46 choose a bidder ----

    @Test
    public void thePublisherChoosesABidderAndTheOthersLose() throws Exception {
        JsonObject publisher = certified(1, 5000);
        // Sets the publisher's wallet to 20000, enough for the 15000 contract; a wallet of 100
        // brings up the insufficient-funds dialog later.
        backend.store.user(publisher.get("id").getAsLong()).addProperty("walletAmount", 20000);
        JsonObject demand = demand(publisher, 1, "变电站总包");
        JsonObject winner = taker();
        JsonObject loser = certified(3, 500);
        JsonObject won = bid(winner, demand, 15000);
        JsonObject lost = bid(loser, demand, 16000);
        OrderActivity mine = orders(publisher, R.id.main_mine_order_center_bidding, "变电站总包");
        tapRow(mine.findViewById(R.id.order_recycler), "变电站总包");
        // Opened from the publisher's own order, the button reads 停止招标 and the places row opens
        // the tender list instead of the bid list.
        EmploymentDetailsActivity details = shown(next(mine, EmploymentDetailsActivity.class), "停止招标", publisher);
        tap(details, R.id.employment_details_remaining_places_list);
        BidTenderListActivity tenders = next(details, BidTenderListActivity.class);
        RecyclerView list = tenders.findViewById(R.id.bid_tender_list_recycler);
        Requests.idleUntil(() -> Views.containing(list, winner.get("nickName").getAsString()) != null);
        assertNotNull(Views.containing(list, "投标描述：bid"));

        // 与他合作 on the winner's row opens the contract form with the winner as partner.
        tapIn(row(list, winner.get("nickName").getAsString()), "与他合作");
        SignContractActivity sign = next(tenders, SignContractActivity.class);
        assertEquals(winner.get("nickName").getAsString(), ((TextView) sign.findViewById(R.id.sign_contract_partner)).getText().toString());
        fillContract(sign, "15000");
        tap(sign, R.id.sign_contract_confirm_button);

        toastIs("签约已发起，等待对方确认");
        assertTrue(sign.isFinishing());
        JsonObject sale = salesOf(demand).get(0);
        assertEquals(4, sale.get("status").getAsInt());
        assertEquals(15000, sale.get("signAmount").getAsDouble(), 0);
        // The sale points at the winning bid, and the other bid is marked lost in the same step.
        assertEquals(won.get("id"), sale.get("projectBidId"));
        assertEquals(1, won.get("status").getAsInt());
        assertEquals(-1, lost.get("status").getAsInt());
        assertEquals(5, demand.get("status").getAsInt());
        assertNotNull(Views.containing(orders(winner, R.id.main_mine_involved_order_signing, "订单编号：" + sale.get("saleNo").getAsString())
                .getWindow().getDecorView(), "对方发起签约合作"));
        // The losing taker finds the demand under failed orders and sees 未中标 on its details.
        OrderActivity failed = orders(loser, R.id.main_mine_involved_order_failed, "很遗憾，您未中标");
        tapRow(failed.findViewById(R.id.order_recycler), "变电站总包");
        shown(next(failed, EmploymentDetailsActivity.class), "未中标", loser);
    }

    // ---- J48 the participant's order centre, and the publisher's sale rows of J47 ----

    @Test
    public void theOrderCentresListEachStateAndOpenItsDetails() throws Exception {
        JsonObject publisher = certified(1, 5000);
        JsonObject taker = taker();
        JsonObject bidding = demand(publisher, 1, "投标中的总包");
        bid(taker, bidding, 100);
        JsonObject stopped = demand(publisher, 1, "被停止的总包");
        bid(taker, stopped, 100);
        // The publisher stops the second demand, so the taker's bid on it shows under 已取消.
        post(publisher, "app/project/stop/" + stopped.get("id"), "");
        JsonObject grabbed = demand(publisher, 4, "技术服务");
        // A category-4 demand is grabbed straight through the API, which creates a sale whose
        // number the signing filter should list.
        ok(taker, "app/projectSale/grab", "projectId=" + grabbed.get("id"));
        String number = "订单编号：" + salesOf(grabbed).get(0).get("saleNo").getAsString();

        OrderActivity orders = orders(taker, R.id.main_mine_involved_order_tendering, "投标中的总包");
        RecyclerView list = orders.findViewById(R.id.order_recycler);
        // Each pair is a filter label and a text that has to appear in the list after choosing it.
        String[][] states = {{"已取消", "被停止的总包"}, {"签约中", number}};
        for (String[] state : states) {
            tap(orders, R.id.order_state);
            // The filter options sit in a popup window; the latest one is the menu the state tap
            // just opened.
            Views.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), state[0]);
            Requests.idleUntil(() -> Views.containing(list, state[1]) != null);
        }
        tapRow(list, number);
        next(orders, OrderSigningDetailsActivity.class);

        OrderActivity sold = orders(publisher, R.id.main_mine_order_center_signing, number);
        // For the publisher, the same sale's row offers 确认签约.
        assertNotNull(Views.containing(sold.findViewById(R.id.order_recycler), "确认签约"));
        tapRow(sold.findViewById(R.id.order_recycler), number);
        next(sold, OrderSigningDetailsActivity.class);
    }

    // ---- rules ----

    @Test
    public void anEmployerIsRefusedAndAnUncertifiedUserSentToCertification() throws Exception {
        JsonObject demand = demand(certified(1, 5000), 1, "总包");
        JsonObject employer = certified(1, 5000);
        EmploymentDetailsActivity details = details(employer, demand, "立即投标");
        tap(details, R.id.employment_details_bid_button);
        toastIs("发包方身份不支持承接任何用工需求");
        // The backend refuses a publisher's bid with the same message as the UI.
        assertEquals("发包方身份不支持承接任何用工需求",
                msg(employer, "app/projectBid/bid", "projectId=" + demand.get("id") + "&amount=1"));

        JsonObject newcomer = backend.newLogin("13799999999", "pw");
        EmploymentDetailsActivity asNewcomer = details(newcomer, demand, "立即投标");
        tap(asNewcomer, R.id.employment_details_bid_button);
        // An uncertified user is sent to certification and no bid is stored.
        next(asNewcomer, AuthenticationActivity.class);
        assertTrue(backend.store.bids.stream().noneMatch(b -> b.get("projectId").equals(demand.get("id"))));
    }

    @Test
    public void aShortDepositGoesToDeposit() throws Exception {
        JsonObject demand = demand(certified(1, 5000), 3, "散活");
        JsonObject poor = certified(3, 499);
        EmploymentDetailsActivity details = details(poor, demand, "立即抢单");
        tap(details, R.id.employment_details_bid_button);
        Requests.idleUntil(() -> started(details) != null);
        // The deposit screen receives the user's current deposit, 499; the default -1 would show
        // that the extra is missing.
        assertEquals(499, next(details, DepositActivity.class).getIntent().getDoubleExtra("key_vip_deposited", -1), 0);
        assertEquals("保证金不足，请先缴纳保证金",
                msg(poor, "app/projectSale/grab", "projectId=" + demand.get("id")));
    }

    /** The contract form of a chosen bidder, as BidTenderList opens it. */
    private static SignContractActivity contractFor(JsonObject publisher, JsonObject demand, JsonObject bid) {
        saveSession(publisher);
        Activity tenders = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // projectAdmin is added only to a copy, so the stored demand stays as it was; Gson turns
        // the copy into the bean that start() expects.
        JsonObject shown = demand.deepCopy();
        shown.addProperty("projectAdmin", 1);
        SignContractActivity.start(tenders, new Gson().fromJson(shown, ReleaseEmploymentResponse.BeanInfo.class),
                bid.get("id").getAsLong(), bid.get("vipNickName").getAsString());
        return next(tenders, SignContractActivity.class);
    }

    @Test
    public void theContractFormChecksAmountMinimumDatesAndAgreementInOrder() throws Exception {
        JsonObject publisher = certified(1, 5000);
        backend.store.user(publisher.get("id").getAsLong()).addProperty("walletAmount", 1000);
        JsonObject demand = demand(publisher, 1, "总包");
        SignContractActivity sign = contractFor(publisher, demand, bid(taker(), demand, 900));
        // Each row pairs an amount with the toast it gives: "" is empty, "0" is below the 0.01
        // minimum, and "900" passes the amount checks and stops at the missing start date.
        String[][] steps = {{"", "金额不能为空"}, {"0", "金额不能小于0.01"}, {"900", "开始日期不能为空"}};
        for (String[] step : steps) {
            type(sign, R.id.sign_contract_cooperation_unit_price, step[0]);
            tap(sign, R.id.sign_contract_confirm_button);
            toastIs(step[1]);
        }
        pickDate(sign, R.id.sign_contract_begin_duration);
        tap(sign, R.id.sign_contract_confirm_button);
        toastIs("完工工期不能为空");
        pickDate(sign, R.id.sign_contract_closing_date);
        // The agreement box starts ticked on this form (fillContract never ticks it, yet signing
        // goes through), so this tap clears it.
        tap(sign, R.id.sign_contract_select_agree);
        tap(sign, R.id.sign_contract_confirm_button);
        toastIs("请先同意平台合作协议");
        // No sale is created by any of the refused submissions.
        assertTrue(salesOf(demand).isEmpty());
    }

    @Test
    public void aShortBalanceShowsTheInsufficientFundsDialog() throws Exception {
        JsonObject publisher = certified(1, 5000);
        backend.store.user(publisher.get("id").getAsLong()).addProperty("walletAmount", 100);
        JsonObject demand = demand(publisher, 1, "总包");
        JsonObject bid = bid(taker(), demand, 900);
        SignContractActivity sign = contractFor(publisher, demand, bid);
        fillContract(sign, "900");
        tap(sign, R.id.sign_contract_confirm_button);

        // With 100 in the wallet and a 900 contract, the form shows the insufficient-funds dialog
        // and stays open.
        assertNotNull(Views.withText(dialog(R.id.dialog_common_confirm_content), "您的钱包余额不足，请先充值"));
        assertFalse(sign.isFinishing());
        // The same refusal from the API, sent straight to startSign with explicit dates.
        assertEquals("余额不足，请先充值", msg(publisher, "app/projectSale/startSign", "projectBidId=" + bid.get("id")
                + "&signAmount=900&signDaysStart=2027-01-01&signDaysLimit=2027-02-01"));
        assertTrue(salesOf(demand).isEmpty());
    }

    @Test
    public void whenPlacesRunOutTheButtonEndsAndLateTakersAreRefused() throws Exception {
        JsonObject publisher = certified(1, 5000);
        JsonObject demand = demand(publisher, 1, "名额少的总包");
        demand.addProperty("workerBidLimit", 1);
        JsonObject late = taker();
        // This screen opens while a place is still free, so its button still reads 立即投标 after
        // another taker fills the only place.
        EmploymentDetailsActivity stale = details(late, demand, "立即投标");
        bid(taker(), demand, 100);

        // A screen opened after the last place is taken shows 投标结束, disabled, with 0/1 places
        // left.
        EmploymentDetailsActivity fresh = details(taker(), demand, "投标结束");
        assertFalse(button(fresh).isEnabled());
        assertEquals("0/1 查看列表 >", ((TextView) fresh.findViewById(R.id.employment_details_remaining_places_list)).getText().toString());
        tap(stale, R.id.employment_details_bid_button);
        View dialog = dialog(R.id.enter_bid_price_submit);
        ((TextView) dialog.findViewById(R.id.enter_bid_price_bidding_price)).setText("90");
        tapIn(dialog, ((TextView) dialog.findViewById(R.id.enter_bid_price_submit)).getText().toString());
        // The stale screen's bid is refused by the backend and nothing is stored for the late
        // taker.
        toastIs("投标名额已满");
        assertNull(bidOf(late, demand));

        JsonObject longTerm = demand(publisher, 2, "长期焊工");
        // With no level-2 places left, a grab at grade 2 is refused with 该等级名额已满.
        longTerm.addProperty("level2Count", 0);
        assertEquals("该等级名额已满", msg(late, "app/projectSale/grab", "projectId=" + longTerm.get("id")
                + "&workerVipPersonLevel=2"));
    }
}
