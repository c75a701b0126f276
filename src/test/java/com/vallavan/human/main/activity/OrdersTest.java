/*
 * End-to-end tests of the order screens, run in Robolectric against the backend inherited from
 * BackendTest. Fixtures create certified users and push demands through grab, bid, startSign and
 * confirmSign requests so each order reaches the status a test needs (3, 4, 6, 7). lastSale hands
 * back the store's own sale object, so later assertions on it see every status change the screens
 * cause. Screens are opened from the mine-page lists or directly with a "saleNumber" extra after
 * saving the session, and each step waits on the main looper until the expected text or row
 * appears. Results are then checked in backend.store: sales, bids, wallet logs, progress posts and
 * employee days.
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Gallery;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Orders, part 1 (J49–J57): signing, related orders, building, progress, employees, acceptance, reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall phone: the details screens' buttons and the lists' rows are laid out
public class OrdersTest extends BackendTest {

    /**
     * Granting camera and storage up front lets the picking flows run with no permission prompt.
     */
    @Before
    public void userAllowsTheCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Gallery.reset();
    }

    // ---- fixtures: certified users, approved demands, orders made through the stand-in as the app makes them ----

    /** A certified user of the type (1 employer, 2 construction unit, 3 person) with the deposit paid and a balance. */
    private static JsonObject user(int type, double wallet) {
        // The balance is written onto the stored user after certification, so screens and requests
        // read it; user(1, 1000) starts a publisher with 1000.
        JsonObject login = certified(type, 3000);
        stored(login).addProperty("walletAmount", wallet);
        return login;
    }

    /**
     * Returns the object the store holds for the login's id, so balances written or read through
     * it are the backend's own.
     */
    private static JsonObject stored(JsonObject login) {
        return backend.store.user(login.get("id").getAsLong());
    }

    /**
     * Returns the first sale in the store whose projectId equals the demand's id, or null when
     * there is none; it is the store's own object, so its fields follow later requests.
     */
    private static JsonObject lastSale(JsonObject demand) {
        return backend.store.sales.stream().filter(s -> s.get("projectId").equals(demand.get("id"))).findFirst().orElse(null);
    }

    /** A type 3-5 demand grabbed by the taker: an order waiting for the publisher (3). */
    private static JsonObject grabbed(JsonObject publisher, JsonObject taker, String title) throws Exception {
        JsonObject demand = demand(publisher, 3, title);
        ok(taker, "app/projectSale/grab", "projectId=" + demand.get("id"));
        return lastSale(demand);
    }

    /** A type 1 demand whose publisher chose the taker's bid: an order waiting for the taker (4). */
    private static JsonObject chosen(JsonObject publisher, JsonObject taker, String title, double amount) throws Exception {
        JsonObject demand = demand(publisher, 1, title);
        ok(taker, "app/projectBid/bid", "projectId=" + demand.get("id") + "&amount=" + amount);
        // The bid accepted is the first one in the store's bid list.
        String bid = backend.store.bids.get(0).get("id").getAsString();
        // The sign amount equals the bid amount, and the remark given here is what the building
        // details later show as the signing remark.
        ok(publisher, "app/projectSale/startSign", "projectBidId=" + bid + "&signAmount=" + amount
                + "&signDaysStart=2027-01-01&signDaysLimit=2027-03-01&signRemark=带图施工");
        return lastSale(demand);
    }

    /** A type 1 order that both signed: building (6). */
    private static JsonObject building(JsonObject publisher, JsonObject taker, String title) throws Exception {
        JsonObject sale = chosen(publisher, taker, title, 900);
        ok(taker, "app/projectSale/confirmSign", "saleNo=" + sale.get("saleNo").getAsString());
        return sale;
    }

    /**
     * saleNo is the key every order request and the "saleNumber" extra use.
     */
    private static String no(JsonObject sale) {
        return sale.get("saleNo").getAsString();
    }

    private static String number(JsonObject sale) {
        // Rows and details show the sale number behind this prefix, so tests find an order's row
        // by the full string.
        return "订单编号：" + no(sale);
    }

    // ---- the user's hands ----

    /** A details screen as a list row opens it ({@code start(activity, saleNo, code)}), once it shows the text. */
    private static <T extends Activity> T opened(JsonObject login, Class<T> screen, JsonObject sale, String text) {
        // The session is saved first because the screen reads it when loading; the intent carries
        // the sale number the way a list row passes it.
        saveSession(login);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("saleNumber", no(sale));
        T details = Robolectric.buildActivity(screen, intent).setup().get();
        return shows(details, text);
    }

    private static <T extends Activity> T shows(T screen, String text) {
        // Waits until any view in the window contains the text, which marks that the screen's data
        // has come back and been shown.
        Requests.idleUntil(() -> Views.containing(screen.getWindow().getDecorView(), text) != null);
        return screen;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** The acceptance dialog: amount, remark, 提交. */
    private static void applyFor(String amount, String remark) {
        // Finds the acceptance dialog by its submit button and fills it as typed, so callers can
        // also pass invalid amounts such as "" or "0".
        View apply = dialog(R.id.application_acceptance_submit);
        ((TextView) apply.findViewById(R.id.application_acceptance_acceptance_amount)).setText(amount);
        ((TextView) apply.findViewById(R.id.application_acceptance_acceptance_amount_content)).setText(remark);
        tapIn(apply, "提交");
    }

    /** The roster's date picker: the user turns the wheels to the day and confirms. */
    private static void pickDay(EmployeeListActivity roster, Date day) {
        tap(roster, R.id.employee_list_date);
        View picker = dialog(android.R.id.content);
        // The pattern gives plain year, month (from 1) and day, e.g. 9 March 2027 becomes "2027",
        // "3", "9".
        String[] ymd = new SimpleDateFormat("yyyy-M-d").format(day).split("-");
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, wheels);
        // The first three NumberPickers found are taken as year, month and day in that order, so
        // the dialog must lay them out that way.
        for (int i = 0; i < 3; i++) {
            wheels.get(i).setValue(Integer.parseInt(ymd[i]));
        }
        tapIn(picker, "确定");
    }

    /**
     * Depth-first walk in child order that collects NumberPickers; a NumberPicker's own children
     * are not searched.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private static List<String> roster(EmployeeListActivity roster) {
        RecyclerView list = roster.findViewById(R.id.employee_list_recycler);
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has attached are read, so every name must fit the tall screen
        // set by @Config to be seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.item_employee_list_name));
        }
        return names;
    }

    private static void rosterIs(EmployeeListActivity screen, String... names) {
        // If waiting fails with an AssertionError, a plain assertEquals fails again with the
        // expected and actual names in its message.
        try {
            Requests.idleUntil(() -> roster(screen).equals(List.of(names)));
        } catch (AssertionError e) {
            assertEquals(List.of(names), roster(screen));
        }
    }

    private static List<JsonObject> days(JsonObject sale) {
        // Filters the store's employee-day records by sale number; the roster tests count one
        // record per employee per covered day.
        return backend.store.employeeDays.stream().filter(d -> d.get("projectSaleNo").equals(sale.get("saleNo"))).collect(Collectors.toList());
    }

    private static Date inDays(int days) {
        // 24L keeps the product long: in int arithmetic 25 days would be 2,160,000,000 ms, past
        // Integer.MAX_VALUE 2,147,483,647.
        return new Date(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000);
    }

    /** A progress update posted as UpdateConstructionProgress posts it (multipart: param and files). */
    private static void progress(JsonObject login, JsonObject sale, String content, String... files) throws Exception {
        // The param part carries sale number and text as JSON; each file goes under "images" with
        // its name as both filename and content bytes, typed image/jpeg even for .mp4.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("param", "{\"projectSaleNo\":\"" + no(sale) + "\",\"content\":\"" + content + "\"}");
        for (String file : files) {
            body.addFormDataPart("images", file, RequestBody.create(file.getBytes(StandardCharsets.UTF_8), MediaType.parse("image/jpeg")));
        }
        Request request = new Request.Builder().url(backend.host() + "app/projectSale/progress")
                .header("Authorization", login.get("token").getAsString()).post(body.build()).build();
        // Posts outside the app with the login's token in Authorization and requires code 200 in
        // the reply; try-with-resources closes the response.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":200"));
        }
    }

    /**
     * Reads the whole body at the URL so uploaded and served bytes can be compared.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    // ---- J49 signing ----

    @Test
    public void thePublisherConfirmsASigningAndPaysTheSignAmount() throws Exception {
        JsonObject publisher = user(1, 1000);
        JsonObject taker = user(2, 0);
        JsonObject sale = grabbed(publisher, taker, "变频器调试");
        OrderActivity orders = orders(publisher, R.id.main_mine_order_center_signing, number(sale));
        RecyclerView list = orders.findViewById(R.id.order_recycler);

        // 确认签约 in the row opens the details screen instead of signing, so the test waits for that
        // start.
        tapIn(row(list, number(sale)), "确认签约");
        Requests.idleUntil(() -> started(orders) != null);
        Intent toDetails = started(orders);
        OrderSigningDetailsActivity details = shows(next(orders, OrderSigningDetailsActivity.class), "拒绝签约");
        assertEquals(number(sale), text(details, R.id.order_details_order_number));
        // Worked case from the assertions: signing costs this publisher 800, so a wallet of 1000
        // ends at 200, with one wallet log of -800 whose id the sale keeps in vipWalletLogId.
        tap(details, R.id.order_details_sign_contract);

        toastIs("签约成功");
        assertTrue(details.isFinishing());
        assertEquals(6, sale.get("status").getAsInt());
        assertEquals(200, stored(publisher).get("walletAmount").getAsDouble(), 0);
        JsonObject fund = backend.store.walletLogs.get(backend.store.walletLogs.size() - 1);
        assertEquals(publisher.get("id"), fund.get("vipId"));
        assertEquals(1, fund.get("type").getAsInt());
        assertEquals(-800, fund.get("amount").getAsDouble(), 0);
        assertEquals(fund.get("id"), sale.get("vipWalletLogId"));
        // Delivers the details screen's result to the list so it reloads; the signed row must
        // leave the signing list and appear in the taker's building list.
        shadowOf(orders).receiveResult(toDetails, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        Requests.idleUntil(() -> Views.containing(list, number(sale)) == null);
        orders(taker, R.id.main_mine_involved_order_building, number(sale));
    }

    @Test
    public void rejectingOrCancellingASigningSendsItToTheCancelledLists() throws Exception {
        JsonObject publisher = user(1, 5000);
        JsonObject taker = user(2, 0);
        JsonObject rejected = grabbed(publisher, taker, "被拒绝的调试");
        JsonObject dropped = grabbed(publisher, taker, "承接方取消的调试");
        JsonObject rival = user(3, 0);
        JsonObject total = demand(publisher, 1, "发布方取消的总包");
        ok(taker, "app/projectBid/bid", "projectId=" + total.get("id") + "&amount=900");
        ok(rival, "app/projectBid/bid", "projectId=" + total.get("id") + "&amount=950");
        // bids.get(1) is the second bid placed, the rival's; its sale becomes the 4 that the
        // publisher later cancels from details.
        ok(publisher, "app/projectSale/startSign", "projectBidId=" + backend.store.bids.get(1).get("id")
                + "&signAmount=900&signDaysStart=2027-01-01&signDaysLimit=2027-03-01");
        JsonObject cancelled = lastSale(total);

        // the publisher rejects a 3 from its details
        OrderSigningDetailsActivity details = opened(publisher, OrderSigningDetailsActivity.class, rejected, "拒绝签约");
        tap(details, R.id.order_details_refuse_sign);
        toastIs("已拒绝签约");
        assertTrue(details.isFinishing());
        // the taker cancels a 3 from its list
        OrderActivity mine = orders(taker, R.id.main_mine_involved_order_signing, number(dropped));
        tapIn(row(mine.findViewById(R.id.order_recycler), number(dropped)), "取消签约");
        toastIs("已取消签约");
        Requests.idleUntil(() -> Views.containing(mine.findViewById(R.id.order_recycler), number(dropped)) == null);
        // the publisher cancels a 4 from its details
        OrderSigningDetailsActivity waiting = opened(publisher, OrderSigningDetailsActivity.class, cancelled, "等待对方签约");
        assertEquals("取消签约", text(waiting, R.id.order_details_sign_contract));
        tap(waiting, R.id.order_details_sign_contract);
        toastIs("已取消签约");
        // the publisher cancels a 4 from its list, whatever the demand's type
        JsonObject withdrawn = chosen(publisher, taker, "发布方取消的工程", 700);
        // Setting projectType 4 on the sale shows that the list offers 取消签约 for a waiting order
        // whatever the demand's type.
        withdrawn.addProperty("projectType", 4);
        OrderActivity signing = orders(publisher, R.id.main_mine_order_center_signing, number(withdrawn));
        tapIn(row(signing.findViewById(R.id.order_recycler), number(withdrawn)), "取消签约");
        toastIs("已取消签约");

        // Rejection and cancellation by either side, from list or details, each leave status -2,
        // while the type 1 demand stays at 1.
        for (JsonObject sale : new JsonObject[]{rejected, dropped, cancelled, withdrawn}) {
            assertEquals(-2, sale.get("status").getAsInt());
        }
        assertEquals(1, total.get("status").getAsInt());
        assertEquals("-1 0", backend.store.bids.stream().filter(b -> b.get("projectId").equals(total.get("id")))
                .map(b -> b.get("vipId").equals(taker.get("id")) ? "-1" : "0").sorted().collect(Collectors.joining(" ")));
        // Both demands whose titles contain 调试 here, the rejected and the dropped one, must be
        // back at status 2.
        assertEquals(2, backend.store.projects.stream().filter(p -> p.get("workerTitle").getAsString().contains("调试"))
                .filter(p -> p.get("status").getAsInt() == 2).count());
        // No signing completed, so the publisher's 5000 is untouched.
        assertEquals(5000, stored(publisher).get("walletAmount").getAsDouble(), 0);
        OrderActivity publisherCancelled = orders(publisher, R.id.main_mine_order_center_cancelled, "被拒绝的调试");
        assertNotNull(Views.containing(publisherCancelled.findViewById(R.id.order_recycler), "发布方取消的总包"));
        OrderActivity takerCancelled = orders(taker, R.id.main_mine_involved_order_cancelled, "承接方取消的调试");
        assertNotNull(Views.containing(takerCancelled.findViewById(R.id.order_recycler), "被拒绝的调试"));
    }

    @Test
    public void anActionByTheWrongSideOrInTheWrongStateIsRefused() throws Exception {
        JsonObject publisher = user(1, 5000);
        JsonObject taker = user(2, 0);
        JsonObject stranger = user(3, 0);
        JsonObject signing = grabbed(publisher, taker, "待签约");
        String saleNo = "saleNo=" + no(signing);
        // Each rule is checked by request rather than through the UI; every call must be refused
        // with the shown message, and the order keeps status 3.
        assertEquals("等待对方确认签约", msg(taker, "app/projectSale/confirmSign", saleNo));
        assertEquals("只有发布方可以拒绝签约", msg(taker, "app/projectSale/rejectSign", saleNo));
        assertEquals("当前状态不能取消签约", msg(publisher, "app/projectSale/cancelSign", saleNo));
        assertEquals("无权操作该订单", msg(stranger, "app/projectSale/confirmSign", saleNo));
        assertEquals("订单不在施工中", msg(taker, "app/projectSale/applyCheck", saleNo + "&applyCheckAmount=1"));
        assertEquals(3, signing.get("status").getAsInt());

        JsonObject built = building(publisher, taker, "施工中");
        String builtNo = "saleNo=" + no(built);
        assertEquals("订单不在签约中", msg(publisher, "app/projectSale/cancelSign", builtNo));
        assertEquals("只有承接方可以申请验收", msg(publisher, "app/projectSale/applyCheck", builtNo + "&applyCheckAmount=1"));
        assertEquals("订单状态已变化，不能操作", msg(taker, "app/projectSale/remindCheck", builtNo));
        assertEquals("只有承接方可以关联员工", msg(publisher, "app/projectSale/employee", "projectSaleNo=" + no(built)
                + "&vipName=x&vipUserName=" + taker.get("userName").getAsString() + "&relatePrice=1&relateDays=1"));
        assertEquals("无权操作该订单", msg(stranger, "app/projectSale/employee", "projectSaleNo=" + no(built)
                + "&vipName=x&vipUserName=y&relatePrice=1&relateDays=1"));
        assertEquals("订单不在施工中", msg(taker, "app/projectSale/employee", "projectSaleNo=" + no(signing)
                + "&vipName=x&vipUserName=y&relatePrice=1&relateDays=1"));

        // a stale screen: the taker's confirm after the publisher cancelled
        JsonObject offered = chosen(publisher, taker, "被撤回的总包", 500);
        // The taker's screen loads first, then the publisher cancels, so the tap acts on stale
        // data; the refusal must toast and leave the screen open.
        OrderSigningDetailsActivity details = opened(taker, OrderSigningDetailsActivity.class, offered, "对方发起签约合作");
        ok(publisher, "app/projectSale/cancelSign", "saleNo=" + no(offered));
        tap(details, R.id.order_details_sign_contract);
        toastIs("订单不在签约中");
        assertFalse(details.isFinishing());
        assertEquals(-2, offered.get("status").getAsInt());
    }

    @Test
    public void aShortBalanceShowsTheInsufficientFundsDialog() throws Exception {
        // 799 is one short of the 800 signing costs, so list and details both show the top-up
        // dialog instead of starting or signing, and the backend itself answers 余额不足.
        JsonObject publisher = user(1, 799);
        JsonObject sale = grabbed(publisher, user(2, 0), "调试");
        OrderActivity orders = orders(publisher, R.id.main_mine_order_center_signing, number(sale));
        tapIn(row(orders.findViewById(R.id.order_recycler), number(sale)), "确认签约");
        assertNotNull(Views.withText(dialog(R.id.dialog_common_confirm_content), "您的钱包余额不足，请先充值"));
        assertNull(started(orders));

        OrderSigningDetailsActivity details = opened(publisher, OrderSigningDetailsActivity.class, sale, "拒绝签约");
        tap(details, R.id.order_details_sign_contract);
        assertNotNull(Views.withText(dialog(R.id.dialog_common_confirm_content), "您的钱包余额不足，请先充值"));
        assertFalse(details.isFinishing());
        assertEquals("余额不足", msg(publisher, "app/projectSale/confirmSign", "saleNo=" + no(sale)));
        assertEquals(3, sale.get("status").getAsInt());
        assertEquals(799, stored(publisher).get("walletAmount").getAsDouble(), 0);
    }

    // ---- J50 related orders ----

    @Test
    public void theRelatedOrdersOfALongTermDemandOpenTheirDetails() throws Exception {
        JsonObject publisher = user(1, 5000);
        JsonObject demand = demand(publisher, 2, "长期电工");
        List<JsonObject> sales = new ArrayList<>();
        // Two persons grab the long-term demand and start signing at 320; only the first is
        // confirmed, so the dialog lists one order 施工中 and one 签约中.
        for (int i = 0; i < 2; i++) {
            JsonObject taker = user(3, 0);
            ok(taker, "app/projectSale/grab", "projectId=" + demand.get("id") + "&workerVipPersonLevel=1");
            sales.add(lastSale(demand));
            ok(taker, "app/projectSale/startSign", "saleNo=" + no(lastSale(demand)) + "&signPrice=320"
                    + "&signDaysStart=2027-01-01&signDaysLimit=2027-06-30");
        }
        ok(publisher, "app/projectSale/confirmSign", "saleNo=" + no(sales.get(0)));

        OrderActivity orders = orders(publisher, R.id.main_mine_order_center_signing, number(sales.get(1)));
        tapIn(row(orders.findViewById(R.id.order_recycler), number(sales.get(1))), "关联订单");
        View related = dialog(R.id.dialog_associated_order_recycler);
        RecyclerView list = related.findViewById(R.id.dialog_associated_order_recycler);
        Requests.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("施工中", text(row(list, no(sales.get(0))), R.id.item_associated_order_order_number_state));
        assertEquals("签约中", text(row(list, no(sales.get(1))), R.id.item_associated_order_order_number_state));
        Dialog first = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        row(list, no(sales.get(0))).performClick();
        // Clicking a row starts that order's details with its sale number and closes the dialog.
        assertEquals(no(sales.get(0)), started(orders).getStringExtra("saleNumber"));
        OrderBuildingDetailsActivity building = next(orders, OrderBuildingDetailsActivity.class);
        assertFalse(first.isShowing());
        // opened from the dialog, the order's own 关联订单 shows its dialog on that screen
        Requests.idleUntil(() -> visibility(building, R.id.order_building_details_associated_order) == View.VISIBLE);
        tapText(building, "关联订单");
        dialog(R.id.dialog_associated_order_recycler);
        // The new dialog's base context must be the building screen, so it is shown from the
        // screen that asked for it rather than the list behind it.
        assertEquals(building, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        ShadowDialog.getLatestDialog().onBackPressed();

        // closed with Back, it is built anew for another demand: that demand's one order
        JsonObject welding = demand(publisher, 2, "长期焊工");
        // A second demand with a single order checks that after Back the dialog lists only that
        // demand's order, not the earlier two.
        JsonObject welder = user(3, 0);
        ok(welder, "app/projectSale/grab", "projectId=" + welding.get("id") + "&workerVipPersonLevel=1");
        JsonObject weld = lastSale(welding);
        ok(welder, "app/projectSale/startSign", "saleNo=" + no(weld) + "&signPrice=320"
                + "&signDaysStart=2027-01-01&signDaysLimit=2027-06-30");
        OrderActivity signing = orders(publisher, R.id.main_mine_order_center_signing, number(weld));
        tapIn(row(signing.findViewById(R.id.order_recycler), number(weld)), "关联订单");
        RecyclerView welds = dialog(R.id.dialog_associated_order_recycler).findViewById(R.id.dialog_associated_order_recycler);
        Requests.idleUntil(() -> welds.getChildCount() == 1);
        row(welds, no(weld));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_associated_order_close).performClick();

        // the demand's details, from the publisher's 派单中 list, pass the demand's id
        OrderActivity demands = orders(publisher, R.id.main_mine_order_center_dispatching, "长期电工");
        // From the 派单中 list the details screen passes the demand instead of a sale, and its dialog
        // again lists the long-term demand's two orders.
        tapRow(demands.findViewById(R.id.order_recycler), "长期电工");
        EmploymentDetailsActivity details = shows(next(demands, EmploymentDetailsActivity.class), "关联订单");
        tapText(details, "关联订单");
        RecyclerView again = dialog(R.id.dialog_associated_order_recycler).findViewById(R.id.dialog_associated_order_recycler);
        Requests.idleUntil(() -> again.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_associated_order_close).performClick();
    }

    // ---- J51 building details ----

    @Test
    public void theBuildingDetailsShowEachSidesPartnerAndButtons() throws Exception {
        JsonObject publisher = user(1, 5000);
        JsonObject taker = user(2, 0);
        JsonObject sale = building(publisher, taker, "配电房总包");

        OrderActivity orders = orders(publisher, R.id.main_mine_order_center_building, number(sale));
        tapRow(orders.findViewById(R.id.order_recycler), number(sale));
        OrderBuildingDetailsActivity mine = shows(next(orders, OrderBuildingDetailsActivity.class), "签约时间");
        View screen = mine.getWindow().getDecorView();
        assertEquals("施工中", text(screen, R.id.order_building_details_state));
        // The building fixture signs at 900, shown with two decimals and 元.
        assertEquals("900.00元", text(screen, R.id.order_building_details_cooperation_amount_content));
        assertEquals("带图施工", text(screen, R.id.order_building_details_signing_remarks_content));
        assertEquals(taker.get("nickName").getAsString(), text(screen, R.id.order_building_details_partner_content));
        assertEquals(View.VISIBLE, visibility(mine, R.id.order_building_details_construction_progress));
        assertEquals(View.GONE, visibility(mine, R.id.order_building_details_application_acceptance));

        // The taker sees the publisher as partner and gets the acceptance button that the
        // publisher's screen hides.
        OrderBuildingDetailsActivity theirs = opened(taker, OrderBuildingDetailsActivity.class, sale, "签约时间");
        assertEquals(publisher.get("nickName").getAsString(), text(theirs, R.id.order_building_details_partner_content));
        assertEquals(View.VISIBLE, visibility(theirs, R.id.order_building_details_employee_list));
        assertEquals(View.VISIBLE, visibility(theirs, R.id.order_building_details_application_acceptance));
        tap(theirs, R.id.order_building_details_employee_list);
        assertEquals(no(sale), next(theirs, EmployeeListActivity.class).getIntent().getStringExtra("saleNumber"));
    }

    // ---- J52 construction progress ----

    @Test
    public void progressShowsNewestFirstWithPicturesAndVideos() throws Exception {
        JsonObject publisher = user(1, 5000);
        JsonObject taker = user(2, 0);
        JsonObject sale = building(publisher, taker, "总包");
        // The taker posts first and the publisher second, so newest-first order puts the
        // publisher's post at row 0 and the taker's at row 1.
        progress(taker, sale, "基础完工", "site.jpg");
        progress(publisher, sale, "已到现场查看", "walk.mp4");

        OrderBuildingDetailsActivity details = opened(publisher, OrderBuildingDetailsActivity.class, sale, "签约时间");
        tap(details, R.id.order_building_details_construction_progress);
        ConstructionProgressActivity progress = next(details, ConstructionProgressActivity.class);
        RecyclerView list = progress.findViewById(R.id.construction_progress_recycler);
        Requests.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("已到现场查看", text(list.getChildAt(0), R.id.item_construction_progress_details));
        assertEquals("发包方发布", text(list.getChildAt(0), R.id.item_construction_progress_who_issued));
        assertEquals("施工方发布", text(list.getChildAt(1), R.id.item_construction_progress_who_issued));

        RecyclerView pictures = list.getChildAt(1).findViewById(R.id.item_construction_progress_recycler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The taker's .jpg opens a picture dialog, while the publisher's .mp4 opens WebActivity
        // with a URL ending in the file name.
        pictures.getChildAt(0).performClick();
        assertNotNull(dialog(R.id.dialog_show_picture_image));
        RecyclerView video = list.getChildAt(0).findViewById(R.id.item_construction_progress_recycler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        video.getChildAt(0).performClick();
        Intent page = started(progress);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("walk.mp4"));
    }

    // ---- J53 post a progress update ----

    @Test
    public void postingProgressShowsItWithItsFilesServedBack() throws Exception {
        JsonObject taker = user(2, 0);
        JsonObject sale = building(user(1, 5000), taker, "总包");
        ConstructionProgressActivity progress = opened(taker, ConstructionProgressActivity.class, sale, "施工进度");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pour.mp4");
        // The taker posts here, so the stored post records sourceType 2; one picture and one video
        // give two URLs joined by a comma.
        UpdateConstructionProgressActivity update = pictureAndVideoPicked(progress, video);
        type(update, R.id.update_construction_progress_upload_picture_edit, "主体结构完成");
        tap(update, R.id.update_construction_progress_submit_button);

        toastIs("施工进度已更新");
        assertTrue(update.isFinishing());
        JsonObject posted = backend.store.progress.get(0);
        assertEquals("主体结构完成", posted.get("content").getAsString());
        assertEquals(2, posted.get("sourceType").getAsInt());
        String[] files = posted.get("images").getAsString().split(",");
        assertEquals(2, files.length);
        // The URLs' order is not fixed, so the video is chosen by its .mp4 ending and must be
        // served back byte for byte.
        String videoUrl = files[0].endsWith(".mp4") ? files[0] : files[1];
        assertArrayEquals(Files.readAllBytes(video.toPath()), served(videoUrl));
        assertTrue(served(files[0].endsWith(".mp4") ? files[1] : files[0]).length > 0);

        SmartRefreshLayout refresh = progress.findViewById(R.id.construction_progress_refresh);
        // A refresh is triggered, after which the list must show the new text.
        refresh.autoRefresh();
        shows(progress, "主体结构完成");
    }

    @Test
    public void aPictureDeletedFromTheGridIsNotPosted() throws Exception {
        JsonObject taker = user(2, 0);
        JsonObject sale = building(user(1, 5000), taker, "总包");
        ConstructionProgressActivity progress = opened(taker, ConstructionProgressActivity.class, sale, "施工进度");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pour.mp4");
        UpdateConstructionProgressActivity update = pictureAndVideoPicked(progress, video);
        // Idles so the grid binds its items; findViewHolderForAdapterPosition returns null for a
        // position that is not bound.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = update.findViewById(R.id.update_construction_progress_upload_picture_recycler);
        // Position 0 holds the picture, picked ahead of the video, so only the video is left to
        // upload.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_upload_image_delete).performClick();
        tap(update, R.id.update_construction_progress_submit_button);

        toastIs("施工进度已更新");
        String[] files = backend.store.progress.get(0).get("images").getAsString().split(",");
        assertEquals(1, files.length);
        assertArrayEquals(Files.readAllBytes(video.toPath()), served(files[0]));
    }

    /** The update form opened from the progress screen, with a picture and the video (written here) picked. */
    private static UpdateConstructionProgressActivity pictureAndVideoPicked(ConstructionProgressActivity progress, File video)
            throws Exception {
        // The video file is written before picking so its bytes exist for upload and later
        // comparison; Gallery.pick supplies a gray wall.png and the video.
        tap(progress, R.id.construction_progress_update_upload);
        UpdateConstructionProgressActivity update = next(progress, UpdateConstructionProgressActivity.class);
        tap(update, R.id.message_consultation_upload_picture_camera);
        Files.write(video.toPath(), "a short video".getBytes(StandardCharsets.UTF_8));
        Gallery.pick(update, Gallery.image("wall.png", Color.GRAY), video);
        return update;
    }

    // ---- J54 the roster of a day ----

    @Test
    public void theRosterOfADayListsItsEmployeesAndOneIsRemoved() throws Exception {
        JsonObject taker = user(2, 0);
        JsonObject sale = building(user(1, 5000), taker, "总包");
        JsonObject welder = user(3, 0);
        JsonObject fitter = user(3, 0);
        for (JsonObject employee : new JsonObject[]{welder, fitter}) {
            // Each of two persons is related at 350 a day for 2 days, giving four day records:
            // today and tomorrow for each.
            ok(taker, "app/projectSale/employee", "projectSaleNo=" + no(sale) + "&vipName=" + employee.get("nickName").getAsString()
                    + "&vipUserName=" + employee.get("userName").getAsString() + "&relatePrice=350&relateDays=2");
        }
        String w = welder.get("nickName").getAsString();
        String f = fitter.get("nickName").getAsString();

        OrderActivity orders = orders(taker, R.id.main_mine_involved_order_building, number(sale));
        tapIn(row(orders.findViewById(R.id.order_recycler), number(sale)), "员工名单");
        EmployeeListActivity roster = next(orders, EmployeeListActivity.class);
        assertTrue(text(roster, R.id.employee_list_date).endsWith("今天"));
        rosterIs(roster, w, f);
        View row = row(roster.findViewById(R.id.employee_list_recycler), w);
        assertEquals("每日工资：￥350.00", text(row, R.id.item_employee_list_price));
        assertEquals("工作天数：2天", text(row, R.id.item_employee_list_days));
        // Removal takes the welder off today only: tomorrow still lists both, day 2 lists nobody,
        // and three of the four day records remain.
        tapIn(row, "移除");
        rosterIs(roster, f);

        pickDay(roster, inDays(1));
        assertFalse(text(roster, R.id.employee_list_date).endsWith("今天"));
        rosterIs(roster, w, f);
        pickDay(roster, inDays(2));
        rosterIs(roster);
        assertEquals(3, days(sale).size());
    }

    // ---- J55 associate an employee ----

    @Test
    public void anAssociatedEmployeeIsOnTheRosterOfEachDayTheRelationCovers() throws Exception {
        JsonObject taker = user(2, 0);
        JsonObject sale = building(user(1, 5000), taker, "总包");
        JsonObject electrician = user(3, 0);
        EmployeeListActivity roster = opened(taker, EmployeeListActivity.class, sale, "今天");
        tap(roster, R.id.employee_list_associated_employees);
        Intent toForm = started(roster);
        AssociatedEmployeesActivity form = next(roster, AssociatedEmployeesActivity.class);
        type(form, R.id.associated_employees_name, electrician.get("nickName").getAsString());
        type(form, R.id.associated_employees_account, electrician.get("userName").getAsString());
        // 420.5 checks that a fractional per diem is kept; 3 days covers today, day 1 and day 2,
        // so day 3 is empty.
        type(form, R.id.associated_employees_per_diem, "420.5");
        type(form, R.id.associated_employees_days, "3");
        tap(form, R.id.associated_employees_button_register);

        toastIs("关联成功");
        assertTrue(form.isFinishing());
        assertEquals(3, days(sale).size());
        JsonObject detail = days(sale).get(0);
        assertEquals(electrician.get("id"), detail.get("vipId"));
        assertEquals(420.5, detail.get("relatePrice").getAsDouble(), 0);
        // Hands the form's result to the roster so it reloads and shows the new name today.
        shadowOf(roster).receiveResult(toForm, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        String name = electrician.get("nickName").getAsString();
        rosterIs(roster, name);
        pickDay(roster, inDays(2));
        rosterIs(roster, name);
        pickDay(roster, inDays(3));
        rosterIs(roster);
    }

    @Test
    public void theAssociationFormChecksItsFieldsInOrder() throws Exception {
        JsonObject taker = user(2, 0);
        JsonObject sale = building(user(1, 5000), taker, "总包");
        saveSession(taker);
        // A bare Activity opens the form through its own start method with request code 7003, so
        // the form runs on the intent that method builds.
        Activity roster = Robolectric.buildActivity(Activity.class).setup().get();
        AssociatedEmployeesActivity.start(roster, no(sale), 7003);
        AssociatedEmployeesActivity form = next(roster, AssociatedEmployeesActivity.class);
        // Each row gives name, account, per diem and days, then the toast expected; each row
        // passes one more check than the last, and the final valid-looking row fails because the
        // account does not match the name, so no day record is saved.
        String[][] steps = {
                {"", "", "", "", "请输入关联的用户名"},
                {"张三", "", "", "", "请输入关联的手机号/邮箱"},
                {"张三", "13899999999", "", "", "请设置该员工每日的工资"},
                {"张三", "13899999999", "0", "", "每日的工资不能小于0.01"},
                {"张三", "13899999999", "300", "", "请设置该员工的工作天数"},
                {"张三", "13899999999", "300", "0", "工作天数不能少于1天"},
                {"张三", "13899999999", "300", "2.5", "工作天数必须为整数"},
                {"张三", "13899999999", "300", "2", "用户名与手机号/邮箱不匹配"}};
        int[] fields = {R.id.associated_employees_name, R.id.associated_employees_account,
                R.id.associated_employees_per_diem, R.id.associated_employees_days};
        for (String[] step : steps) {
            for (int i = 0; i < fields.length; i++) {
                type(form, fields[i], step[i]);
            }
            tap(form, R.id.associated_employees_button_register);
            toastIs(step[4]);
        }
        assertFalse(form.isFinishing());
        assertTrue(days(sale).isEmpty());
    }

    // ---- J56 apply for acceptance ----

    @Test
    public void theTakerAppliesForAcceptanceFromItsBuildingRow() throws Exception {
        JsonObject taker = user(2, 0);
        JsonObject sale = building(user(1, 5000), taker, "总包");
        OrderActivity orders = orders(taker, R.id.main_mine_involved_order_building, number(sale));
        RecyclerView list = orders.findViewById(R.id.order_recycler);
        tapIn(row(list, number(sale)), "申请验收");
        applyFor("850.5", "全部完工，扣除未用材料");

        toastIs("验收申请已提交");
        Requests.idleUntil(() -> Views.containing(list, number(sale)) == null);
        assertEquals(7, sale.get("status").getAsInt());
        assertEquals(850.5, sale.get("applyCheckAmount").getAsDouble(), 0);
        assertEquals("全部完工，扣除未用材料", sale.get("applyCheckRemark").getAsString());
        // applyCheckTime must lie within the last minute in milliseconds, set when the request was
        // handled.
        assertTrue(System.currentTimeMillis() - sale.get("applyCheckTime").getAsLong() < 60_000);
        orders(taker, R.id.main_mine_involved_order_accepting, number(sale));
    }

    @Test
    public void anAmountAboveTheSignAmountOrNotANumberIsRefused() throws Exception {
        JsonObject taker = user(2, 0);
        JsonObject sale = building(user(1, 5000), taker, "总包");
        OrderBuildingDetailsActivity details = opened(taker, OrderBuildingDetailsActivity.class, sale, "签约时间");
        // Signed at 900, so 900.01 is above the sign amount and 0 is not above zero, both with the
        // range message; an empty field has its own, and exactly 900 is then accepted.
        String[][] cases = {{"900.01", "验收金额须大于0且不超过签约金额"}, {"0", "验收金额须大于0且不超过签约金额"}, {"", "请输入验收金额"}};
        for (String[] c : cases) {
            tap(details, R.id.order_building_details_application_acceptance);
            applyFor(c[0], "完工");
            toastIs(c[1]);
        }
        assertFalse(details.isFinishing());
        assertEquals(6, sale.get("status").getAsInt());

        tap(details, R.id.order_building_details_application_acceptance);
        applyFor("900", "完工");
        toastIs("验收申请已提交");
        assertTrue(details.isFinishing());
        // Success sets RESULT_OK before finishing, so the opening screen can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(7, sale.get("status").getAsInt());
    }

    // ---- J57 remind the publisher ----

    @Test
    public void remindingThePublisherShowsTheDotOfItsAcceptingCell() throws Exception {
        JsonObject publisher = user(1, 5000);
        JsonObject taker = user(2, 0);
        JsonObject sale = building(publisher, taker, "总包");
        ok(taker, "app/projectSale/applyCheck", "saleNo=" + no(sale) + "&applyCheckAmount=900&applyCheckRemark=done");
        // A demand set to status 0 makes the reviewing dot appear; waiting for it shows the mine
        // screen has loaded before the accepting dot is checked as still invisible.
        demand(publisher, 3, "审核中的需求").addProperty("status", 0);
        MainActivity before = mine(publisher);
        Requests.idleUntil(() -> before.findViewById(R.id.main_mine_order_center_reviewing_red_hot).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, before.findViewById(R.id.main_mine_order_center_accepting_red_hot).getVisibility());

        OrderActivity orders = orders(taker, R.id.main_mine_involved_order_accepting, number(sale));
        tapIn(row(orders.findViewById(R.id.order_recycler), number(sale)), "提醒验收");
        toastIs("已提醒对方验收");
        // The row's remind writes remindTime on the sale; the details button must give the same
        // toast.
        assertTrue(sale.has("remindTime"));
        OrderAcceptingDetailsTwoActivity details = opened(taker, OrderAcceptingDetailsTwoActivity.class, sale, "提醒验收");
        tap(details, R.id.order_accepting_two_details_remind_acceptance);
        toastIs("已提醒对方验收");

        // A fresh mine screen opened after the reminders must show the accepting dot.
        MainActivity after = mine(publisher);
        Requests.idleUntil(() -> after.findViewById(R.id.main_mine_order_center_accepting_red_hot).getVisibility() == View.VISIBLE);
    }
}
