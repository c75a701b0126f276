/*
 * Drives the order screens under Robolectric against the in-memory backend store, covering
 * acceptance, the acceptance application dialog, customer-service calls, completed-order details,
 * evaluation, invoicing and the backend's refusals. Each test seeds users and an order record with
 * order(...), signs in through saveSession and opens a screen the way its caller would. It then
 * waits with Requests.idleUntil until the loaded data shows, taps, and asserts. The assertions
 * read the seeded JsonObject and the store's users and wallet logs directly, so they expect the
 * backend to change those records in place. Results from a finishing screen are handed back by
 * returnResult, and the caller's reload is then awaited.
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** The end of an order (J58–J65): acceptance, the acceptance application, customer service, the completed order,
 *  its evaluation and invoice. Orders start as orders part 1 leaves them: a store record awaiting acceptance. */
@RunWith(RobolectricTestRunner.class)
public class AcceptanceTest extends BackendTest {
    /**
     * Built from a local wall-clock time in the system default zone, so a screen formatting it in
     * that zone shows 10:30, the time the dialog and completed-details assertions expect.
     */
    private static final long APPLIED = LocalDateTime.of(2026, 5, 4, 10, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

    /**
     * A type 1 order in the status with the fields Sales writes: signing took 2000 from the publisher, and the
     * taker applied for acceptance of 1800 (applyCheck*, the fields of AppProjectSaleApplyCheckApi).
     */
    private static JsonObject order(JsonObject publisher, JsonObject taker, int status) {
        JsonObject sale = new JsonObject();
        // One id serves as both id and saleNo, as strings; screens are started with saleNo, and
        // list rows are matched by the id text.
        String id = String.valueOf(backend.store.nextId());
        sale.addProperty("id", id);
        sale.addProperty("saleNo", id);
        sale.addProperty("projectId", backend.store.nextId());
        sale.addProperty("projectType", 1);
        sale.addProperty("status", status);
        // 86_400_000 ms is one day, so the order was created 30 days before the application and
        // signed 20 days before it.
        sale.addProperty("createdTime", APPLIED - 86_400_000L * 30);
        sale.addProperty("workerVipPersonLevel", 0);
        sale.addProperty("signAmount", 2000);
        sale.addProperty("signPrice", 0);
        sale.addProperty("signDays", 0);
        sale.addProperty("signDaysStart", "2026-04-01");
        sale.addProperty("signDaysLimit", "2026-04-30");
        sale.addProperty("signRemark", "下周进场");
        sale.addProperty("hasInvoice", 0);
        sale.addProperty("hasComment", 0);
        // Copies four fields per party under a prefix: the publisher fills vipId, vipType,
        // vipNickName and vipUserName, and the taker fills the same names starting with workerVip.
        for (String[] party : new String[][]{{"vip", "vipId"}, {"workerVip", "workerVipId"}}) {
            // Reads the store's own user record by id rather than the passed object, so the copied
            // type and names are the ones the backend holds.
            JsonObject user = backend.store.user((party[0].equals("vip") ? publisher : taker).get("id").getAsLong());
            sale.add(party[1], user.get("id"));
            sale.add(party[0] + "Type", user.get("type"));
            sale.add(party[0] + "NickName", user.get("nickName"));
            sale.add(party[0] + "UserName", user.get("userName"));
        }
        sale.addProperty("projectWorkerTitle", "配电房总包");
        sale.addProperty("projectWorkerContent", "内容");
        sale.addProperty("projectWorkerBidLimit", 3);
        sale.addProperty("vipSignTime", APPLIED - 86_400_000L * 20);
        sale.addProperty("workerSignTime", APPLIED - 86_400_000L * 20);
        sale.addProperty("constructionTime", APPLIED - 86_400_000L * 20);
        // Application fields exist only from status 7 on; a status 6 building order has none, and
        // status 8 keeps them because the completed screen still opens the application.
        if (status >= 7) {
            sale.addProperty("applyCheckTime", APPLIED);
            sale.addProperty("applyCheckAmount", 1800);
            sale.addProperty("applyCheckRemark", "主体完工，请验收");
        }
        if (status == 8) {
            // Completion is set one hour (3_600_000 ms) after the application, and only for status
            // 8.
            sale.addProperty("doneTime", APPLIED + 3_600_000);
        }
        backend.store.sales.add(0, sale);
        return sale;
    }

    /** A screen opened as the list opens it (its start(...)), signed in as the user. */
    private static <T extends Activity> T open(JsonObject login, Class<T> screen, Consumer<Activity> start) {
        // The session is saved before any screen is built, so the started screen finds the user
        // signed in from its first lifecycle call.
        saveSession(login);
        // A bare Activity set up through Robolectric plays the list that launches the screen;
        // start receives it, and next returns the screen of the given class launched from it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(list);
        return next(list, screen);
    }

    /** The completed order's details, once loaded (its evaluate button shows its label). */
    private static OrderCompletedDetailsActivity completed(JsonObject login, JsonObject sale) {
        OrderCompletedDetailsActivity details = open(login, OrderCompletedDetailsActivity.class,
                a -> OrderCompletedDetailsActivity.start(a, sale.get("saleNo").getAsString(), OrderActivity.KEY_21_CODE));
        // The state label is waited for as the sign that the details have loaded, so later taps
        // and reads see the order's data.
        Requests.idleUntil(() -> "已完成".contentEquals(text(details, R.id.order_completed_details_state)));
        return details;
    }

    private static OrderAcceptingDetailsActivity accepting(JsonObject login, JsonObject sale) {
        OrderAcceptingDetailsActivity details = open(login, OrderAcceptingDetailsActivity.class,
                a -> OrderAcceptingDetailsActivity.start(a, sale.get("saleNo").getAsString(), OrderActivity.KEY_21_CODE));
        // Same wait as completed(...), on the accepting screen's own state label.
        Requests.idleUntil(() -> "待验收".contentEquals(text(details, R.id.order_accepting_details_state)));
        return details;
    }

    private static boolean shown(Activity screen, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false, and an id missing from the
        // layout throws a NullPointerException.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The dialog shown last, once it holds the view. */
    private static android.app.Dialog shownDialog(int view) {
        // dialog(view) runs first for its wait on the view; the latest dialog is then taken, so
        // when one dialog is dismissed and another is shown, the new one is returned.
        dialog(view);
        return ShadowDialog.getLatestDialog();
    }

    /** The screen's result goes back to the one that started it for a result, as Android delivers it. */
    private static void returnResult(Intent started, Activity from, Activity to) {
        // Robolectric does not pass a finished screen's result back by itself; receiveResult calls
        // the starter's onActivityResult with the intent it started and the code and data set by
        // the finishing screen.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static double wallet(JsonObject login) {
        // Reads the balance from the backend's user record, not from any screen.
        return backend.store.user(login.get("id").getAsLong()).get("walletAmount").getAsDouble();
    }

    private static List<JsonObject> funds(JsonObject login) {
        // Every wallet log whose vipId matches the user, in the store's order; get(0) below takes
        // the first.
        return backend.store.walletLogs.stream().filter(l -> l.get("vipId").equals(login.get("id"))).collect(Collectors.toList());
    }

    // ---- J58 confirm acceptance ----

    @Test
    public void thePublisherConfirmsAcceptance() {
        JsonObject publisher = certified(1, 0);
        JsonObject taker = certified(2, 0);
        JsonObject sale = order(publisher, taker, 7);
        // The publisher holds 500 before acceptance; the signing already took 2000.
        backend.store.user(publisher.get("id").getAsLong()).addProperty("walletAmount", 500);
        // Opens the order center's accepting tab and waits for the row with this order number.
        OrderActivity orders = orders(publisher, R.id.main_mine_order_center_accepting, "订单编号：" + sale.get("id").getAsString());
        tapRow(orders.findViewById(R.id.order_recycler), "订单编号：" + sale.get("id").getAsString());
        OrderAcceptingDetailsActivity details = next(orders, OrderAcceptingDetailsActivity.class);
        // Waiting until the confirm button is visible keeps the tap from landing before the
        // details have loaded.
        Requests.idleUntil(() -> shown(details, R.id.order_accepting_details_confirm_acceptance));
        tap(details, R.id.order_accepting_details_confirm_acceptance);

        toastIs("验收成功");
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(8, sale.get("status").getAsInt());
        // The taker is paid the applied 1800, not the signed 2000.
        assertEquals(1800, wallet(taker), 0);
        // The unused 200 (2000 signed minus 1800 accepted) goes back to the publisher: 500 + 200 =
        // 700.
        assertEquals(700, wallet(publisher), 0);
        assertEquals(1800, funds(taker).get(0).get("amount").getAsDouble(), 0);
        assertEquals(200, funds(publisher).get(0).get("amount").getAsDouble(), 0);
        assertEquals(sale.get("saleNo"), funds(taker).get(0).get("saleNo"));
    }

    // ---- J59 the acceptance application ----

    @Test
    public void theAcceptanceApplicationShowsWhatTheTakerSent() {
        JsonObject publisher = certified(1, 0);
        JsonObject taker = certified(2, 0);
        // another order's application, closed with Back, is not the one shown next
        JsonObject other = order(publisher, taker, 7);
        // This first order's amount is 950 instead of 1800, so if its dialog were shown again for
        // the second order, the amount check would fail.
        other.addProperty("applyCheckAmount", 950);
        tap(accepting(publisher, other), R.id.order_accepting_details_acceptance_request);
        // Back dismisses this dialog before the second order's screen opens.
        shownDialog(R.id.dialog_acceptance_application_acceptance_amount).onBackPressed();
        OrderAcceptingDetailsActivity details = accepting(publisher, order(publisher, taker, 7));
        tap(details, R.id.order_accepting_details_acceptance_request);

        android.app.Dialog dialog = shownDialog(R.id.dialog_acceptance_application_acceptance_amount);
        // The time comes from APPLIED formatted in the default zone, and the amount below is shown
        // with two decimals.
        assertEquals("申请时间：2026-05-04 10:30", ((TextView) dialog.findViewById(R.id.dialog_acceptance_application_application_time)).getText().toString());
        assertEquals("验收金额：1800.00元", ((TextView) dialog.findViewById(R.id.dialog_acceptance_application_acceptance_amount)).getText().toString());
        assertEquals("主体完工，请验收", ((TextView) dialog.findViewById(R.id.dialog_acceptance_application_acceptance_description)).getText().toString());
        dialog.findViewById(R.id.dialog_acceptance_application_close).performClick();
        assertFalse(dialog.isShowing());
    }

    // ---- J60 platform intervention ----

    @Test
    public void platformInterventionCallsCustomerService() {
        JsonObject publisher = certified(1, 0);
        JsonObject taker = certified(2, 0);
        // closed with Back on one screen, the dialog is built anew on the next
        tap(accepting(publisher, order(publisher, taker, 7)), R.id.order_accepting_details_application_platform_intervention);
        // shownDialog waits on the dialog's list view, and Back dismisses it.
        shownDialog(R.id.platform_customer_service_dialog_recycler).onBackPressed();
        OrderAcceptingDetailsActivity details = accepting(publisher, order(publisher, taker, 7));
        tap(details, R.id.order_accepting_details_application_platform_intervention);
        android.app.Dialog dialog = shownDialog(R.id.platform_customer_service_dialog_recycler);
        RecyclerView people = dialog.findViewById(R.id.platform_customer_service_dialog_recycler);
        // The customer-service list fills from the backend, so the test waits for a known row
        // before tapping.
        Requests.idleUntil(() -> Views.containing(people, "纠纷调解 李主管") != null);

        tapRow(people, "400-000-0001");
        // Without the permission, the tap asks for CALL_PHONE, which Robolectric records instead
        // of prompting.
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The denial is fed back by calling onRequestPermissionsResult with the recorded request
        // code.
        details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        toastIs("获取拨打电话权限失败");
        // After a denial the dialog stays open, so another row can be tried.
        assertTrue(dialog.isShowing());

        // Granted on the application, so the next tap finds the permission held and dials at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapRow(people, "400-000-0001");
        // The started call intent is read from the application's shadow.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0001", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    // ---- J61 a completed order ----

    @Test
    public void aCompletedOrderForEachSide() {
        JsonObject publisher = certified(1, 0);
        JsonObject taker = certified(2, 0);
        JsonObject sale = order(publisher, taker, 8);
        // Each side opens the same order; the partner field shows the other party's nickname.
        OrderCompletedDetailsActivity mine = completed(publisher, sale);
        assertEquals(taker.get("nickName").getAsString(), text(mine, R.id.order_completed_details_partner_content));
        assertTrue(text(mine, R.id.order_completed_details_order_number).endsWith("验收时间：2026-05-04 10:30"));
        // The publisher's view offers invoicing and evaluation.
        assertEquals("开发票", text(mine, R.id.order_completed_details_draw_bill));
        assertEquals("评价", text(mine, R.id.order_completed_details_evaluate));
        assertTrue(shown(mine, R.id.order_accepting_details_tip));
        // A completed order still opens the acceptance application with the applied amount.
        tap(mine, R.id.order_completed_details_acceptance_request);
        android.app.Dialog dialog = shownDialog(R.id.dialog_acceptance_application_acceptance_amount);
        assertEquals("验收金额：1800.00元", ((TextView) dialog.findViewById(R.id.dialog_acceptance_application_acceptance_amount)).getText().toString());
        dialog.findViewById(R.id.dialog_acceptance_application_close).performClick();

        OrderCompletedDetailsActivity theirs = completed(taker, sale);
        assertEquals(publisher.get("nickName").getAsString(), text(theirs, R.id.order_completed_details_partner_content));
        // The taker gets no invoice button, and the evaluate button reads as viewing the
        // evaluation.
        assertFalse(shown(theirs, R.id.order_completed_details_draw_bill));
        assertEquals("查看评价", text(theirs, R.id.order_completed_details_evaluate));
    }

    // ---- J62 evaluate ----

    @Test
    public void thePublisherEvaluatesTheTaker() throws Exception {
        JsonObject publisher = certified(1, 0);
        JsonObject taker = certified(2, 0);
        JsonObject sale = order(publisher, taker, 8);
        OrderCompletedDetailsActivity details = completed(publisher, sale);
        tap(details, R.id.order_completed_details_evaluate);
        // The starting intent is kept so returnResult can deliver the evaluation screen's result
        // against it.
        Intent started = started(details);
        EditorialEvaluationActivity edit = next(details, EditorialEvaluationActivity.class);
        int[] bars = {R.id.editorial_evaluation_overall_score_rating, R.id.editorial_evaluation_construction_quality_rating,
                R.id.editorial_evaluation_timeliness_rating, R.id.editorial_evaluation_working_attitude_rating,
                R.id.editorial_evaluation_environmental_health_rating};
        // The first bar, the overall score, gets 4 and the other four get 5; the stored comment's
        // starTotality of 4 and starHealth of 5 confirm this.
        for (int i = 0; i < bars.length; i++) {
            ((RatingBar) edit.findViewById(bars[i])).setRating(i == 0 ? 4 : 5);
        }
        type(edit, R.id.editorial_evaluation_text_evaluation, "按期完工，质量好");
        tap(edit, R.id.editorial_evaluation_submit_button);

        toastIs("评价成功");
        assertTrue(edit.isFinishing());
        // Handing the result back makes the details screen reload, which the wait on the evaluate
        // label shows.
        returnResult(started, edit, details);
        Requests.idleUntil(() -> "查看评价".equals(text(details, R.id.order_completed_details_evaluate)));
        assertEquals(1, sale.get("hasComment").getAsInt());
        JsonObject comment = sale.getAsJsonObject("comment");
        assertEquals(4, comment.get("starTotality").getAsInt());
        assertEquals(5, comment.get("starHealth").getAsInt());
        assertEquals("按期完工，质量好", comment.get("content").getAsString());
        // The taker's public card is fetched from the backend; with this single comment rated 4
        // overall, its star is 4.
        JsonObject card = post(publisher, "app/vip/info/" + taker.get("id").getAsString(), null);
        assertEquals(4, card.getAsJsonObject("data").get("star").getAsDouble(), 0);
    }

    // ---- J63 view the evaluation ----

    @Test
    public void bothSidesViewTheEvaluationOnceThereIsOne() throws Exception {
        JsonObject publisher = certified(1, 0);
        JsonObject taker = certified(2, 0);
        JsonObject sale = order(publisher, taker, 8);
        String no = sale.get("saleNo").getAsString();
        // The taker opens the order before any comment exists.
        OrderCompletedDetailsActivity before = completed(taker, sale);
        tap(before, R.id.order_completed_details_evaluate);
        toastIs("对方暂未评价");
        assertNull(started(before));
        // The publisher's comment goes straight to the backend as a form post; its content field
        // is percent-encoded.
        post(publisher, "app/projectSale/comment", "projectSaleNo=" + no
                + "&starTotality=3&starQuality=2&starTimely=1&starAttitude=4&starHealth=5&content=%E5%B0%9A%E5%8F%AF");

        // A new details screen is opened, since the one above loaded before the comment existed.
        OrderCompletedDetailsActivity details = completed(taker, sale);
        tap(details, R.id.order_completed_details_evaluate);
        EvaluationActivity theirs = next(details, EvaluationActivity.class);
        Requests.idleUntil(() -> "尚可".equals(text(theirs, R.id.evaluation_text_evaluation)));
        assertEquals(3, ((RatingBar) theirs.findViewById(R.id.evaluation_overall_score_rating)).getRating(), 0);
        // A quality score of 2 shows the bad tip string.
        assertEquals(theirs.getString(R.string.bad), text(theirs, R.id.evaluation_construction_quality_tip));

        // The publisher reaches the same comment from the completed tab of the order list, through
        // the row's view-evaluation text.
        OrderActivity orders = orders(publisher, R.id.main_mine_order_center_completed, "查看评价");
        tapText(orders, "查看评价");
        EvaluationActivity mine = next(orders, EvaluationActivity.class);
        Requests.idleUntil(() -> "尚可".equals(text(mine, R.id.evaluation_text_evaluation)));
        assertEquals(5, ((RatingBar) mine.findViewById(R.id.evaluation_environmental_health_rating)).getRating(), 0);
    }

    // ---- J64 request an invoice ----

    @Test
    public void thePublisherRequestsAnInvoice() {
        JsonObject publisher = certified(1, 0);
        JsonObject sale = order(publisher, certified(2, 0), 8);
        JsonObject details = new JsonObject();
        // Every invoice field is set, blank by default, so the stored details carry each key; the
        // header and email are then filled.
        for (String field : new String[]{"header", "taxpayerNo", "registeredAddress", "registeredPhone", "bankName", "bankCode",
                "email", "contactName", "contactPhone", "sendAddress"}) {
            details.addProperty(field, "");
        }
        details.addProperty("header", "北京配电工程有限公司");
        details.addProperty("email", "fp@example.com");
        backend.store.invoices.put(publisher.get("id").getAsLong(), details);
        OrderCompletedDetailsActivity order = completed(publisher, sale);
        tap(order, R.id.order_completed_details_draw_bill);
        // The format is picked from the list dialog that the invoice button opens.
        Views.click(dialog(R.id.dialog_common_list_content), "电子发票");
        Intent started = started(order);
        InvoicingActivity invoicing = next(order, InvoicingActivity.class);
        Requests.idleUntil(() -> "北京配电工程有限公司".equals(text(invoicing, R.id.invoicing_header)));
        assertEquals("电子发票", text(invoicing, R.id.invoicing_title));
        assertEquals("fp@example.com", text(invoicing, R.id.invoicing_email));
        tap(invoicing, R.id.invoicing_preservation_button);

        toastIs("开票申请已提交");
        assertTrue(invoicing.isFinishing());
        returnResult(started, invoicing, order);
        // After the result, the invoice button switches to the records label.
        Requests.idleUntil(() -> "开票记录".equals(text(order, R.id.order_completed_details_draw_bill)));
        assertEquals(1, sale.get("hasInvoice").getAsInt());
        // The electronic choice is stored as invoice type 1.
        assertEquals(1, sale.getAsJsonObject("invoice").get("type").getAsInt());
        assertEquals("北京配电工程有限公司", sale.getAsJsonObject("invoice").get("header").getAsString());
    }

    // ---- J65 invoicing records ----

    @Test
    public void invoicingRecordsOpenAndGoBack() {
        JsonObject publisher = certified(1, 0);
        JsonObject sale = order(publisher, certified(2, 0), 8);
        // hasInvoice is set before the screen loads, so the button opens the records instead of
        // invoicing.
        sale.addProperty("hasInvoice", 1);
        OrderCompletedDetailsActivity order = completed(publisher, sale);
        assertEquals("开票记录", text(order, R.id.order_completed_details_draw_bill));
        tap(order, R.id.order_completed_details_draw_bill);
        InvoicingRecordActivity records = next(order, InvoicingRecordActivity.class);
        tap(records, R.id.invoicing_record_back);
        assertTrue(records.isFinishing());
    }

    // ---- rules ----

    @Test
    public void acceptanceByTheTakerOrOfABuildingOrderIsRefused() throws Exception {
        JsonObject publisher = certified(1, 0);
        JsonObject taker = certified(2, 0);
        JsonObject awaiting = order(publisher, taker, 7);
        // msg posts to the check endpoint as the taker; the backend answers that only the
        // publisher may confirm.
        assertEquals("只有发布方可以确认验收", msg(taker, "app/projectSale/check", "saleNo=" + awaiting.get("saleNo").getAsString()));

        // A status 6 order, still being built, has no application fields.
        JsonObject building = order(publisher, taker, 6);
        OrderAcceptingDetailsActivity details = accepting(publisher, building);
        tap(details, R.id.order_accepting_details_confirm_acceptance);
        toastIs("订单不在待验收状态");
        assertFalse(details.isFinishing());
        // Neither order moved, and no money or wallet log was written.
        assertEquals(7, awaiting.get("status").getAsInt());
        assertEquals(6, building.get("status").getAsInt());
        assertEquals(0, wallet(taker), 0);
        assertTrue(funds(taker).isEmpty() && funds(publisher).isEmpty());
    }

    @Test
    public void aSecondEvaluationOrInvoiceIsRefused() {
        JsonObject publisher = certified(1, 0);
        JsonObject sale = order(publisher, certified(2, 0), 8);
        // Both flags are set on the seeded record, so the backend sees the order as already
        // evaluated and invoiced.
        sale.addProperty("hasComment", 1);
        sale.addProperty("hasInvoice", 1);
        String no = sale.get("saleNo").getAsString();
        // Each screen is opened directly with its start(...), without the details screen.
        EditorialEvaluationActivity edit = open(publisher, EditorialEvaluationActivity.class,
                a -> EditorialEvaluationActivity.start(a, no, OrderActivity.KEY_21_CODE));
        tap(edit, R.id.editorial_evaluation_submit_button);
        toastIs("该订单已评价");
        assertFalse(edit.isFinishing());
        InvoicingActivity invoicing = open(publisher, InvoicingActivity.class,
                a -> InvoicingActivity.start(a, 2, no, OrderActivity.KEY_21_CODE));
        tap(invoicing, R.id.invoicing_preservation_button);
        toastIs("该订单已开票");
        assertFalse(invoicing.isFinishing());
        // Neither refusal attached a comment or an invoice object to the order.
        assertFalse(sale.has("comment") || sale.has("invoice"));
    }

    @Test
    public void anInvoiceNeedsTheRulesTicked() {
        JsonObject publisher = certified(1, 0);
        JsonObject sale = order(publisher, certified(2, 0), 8);
        InvoicingActivity invoicing = open(publisher, InvoicingActivity.class,
                a -> InvoicingActivity.start(a, 1, sale.get("saleNo").getAsString(), OrderActivity.KEY_21_CODE));
        // The rules box starts ticked; this tap unticks it, which the toast below depends on.
        tap(invoicing, R.id.invoicing_explain_check);
        tap(invoicing, R.id.invoicing_preservation_button);
        toastIs("请先同意开票规则说明");
        assertEquals(0, sale.get("hasInvoice").getAsInt());
    }
}
