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
import com.google.gson.JsonParser;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** The end of an order (J58–J65): acceptance, the acceptance application, customer service, the completed order,
 *  its evaluation and invoice. Orders start as orders part 1 leaves them: a store record awaiting acceptance. */
@RunWith(RobolectricTestRunner.class)
public class AcceptanceTest extends BackendTest {
    private static final long APPLIED = LocalDateTime.of(2026, 5, 4, 10, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    private static int accounts;

    /** A certified user of the type (1 employer, 2 construction unit). */
    private static JsonObject user(int type) {
        JsonObject login = backend.newLogin("1380000" + String.format("%04d", ++accounts), "pw");
        JsonObject user = backend.store.user(login.get("id").getAsLong());
        user.addProperty("type", type);
        user.addProperty("realNameStatus", 1);
        user.addProperty("checkStatus", 1);
        login.addProperty("type", type);
        return login;
    }

    /**
     * A type 1 order in the status with the fields Sales writes: signing took 2000 from the publisher, and the
     * taker applied for acceptance of 1800 (applyCheck*, the fields of AppProjectSaleApplyCheckApi).
     */
    private static JsonObject order(JsonObject publisher, JsonObject taker, int status) {
        JsonObject sale = new JsonObject();
        String id = String.valueOf(backend.store.nextId());
        sale.addProperty("id", id);
        sale.addProperty("saleNo", id);
        sale.addProperty("projectId", backend.store.nextId());
        sale.addProperty("projectType", 1);
        sale.addProperty("status", status);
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
        for (String[] party : new String[][]{{"vip", "vipId"}, {"workerVip", "workerVipId"}}) {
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
        if (status >= 7) {
            sale.addProperty("applyCheckTime", APPLIED);
            sale.addProperty("applyCheckAmount", 1800);
            sale.addProperty("applyCheckRemark", "主体完工，请验收");
        }
        if (status == 8) {
            sale.addProperty("doneTime", APPLIED + 3_600_000);
        }
        backend.store.sales.add(0, sale);
        return sale;
    }

    /** A call to the stand-in as the app makes it; the reply's envelope. */
    private static JsonObject post(JsonObject login, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.host() + path).openConnection();
        http.setRequestMethod(form == null ? "GET" : "POST");
        http.setRequestProperty("Authorization", login.get("token").getAsString());
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A screen opened as the list opens it (its start(...)), signed in as the user. */
    private static <T extends Activity> T open(JsonObject login, Class<T> screen, Consumer<Activity> start) {
        saveSession(login);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(list);
        return next(list, screen);
    }

    /** The completed order's details, once loaded (its evaluate button shows its label). */
    private static OrderCompletedDetailsActivity completed(JsonObject login, JsonObject sale) {
        OrderCompletedDetailsActivity details = open(login, OrderCompletedDetailsActivity.class,
                a -> OrderCompletedDetailsActivity.start(a, sale.get("saleNo").getAsString(), OrderActivity.KEY_21_CODE));
        Requests.idleUntil(() -> "已完成".contentEquals(text(details, R.id.order_completed_details_state)));
        return details;
    }

    private static OrderAcceptingDetailsActivity accepting(JsonObject login, JsonObject sale) {
        OrderAcceptingDetailsActivity details = open(login, OrderAcceptingDetailsActivity.class,
                a -> OrderAcceptingDetailsActivity.start(a, sale.get("saleNo").getAsString(), OrderActivity.KEY_21_CODE));
        Requests.idleUntil(() -> "待验收".contentEquals(text(details, R.id.order_accepting_details_state)));
        return details;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The dialog shown last, once it holds the view. */
    private static android.app.Dialog dialog(int view) {
        Requests.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(view) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The screen's result goes back to the one that started it for a result, as Android delivers it. */
    private static void returnResult(Intent started, Activity from, Activity to) {
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static double wallet(JsonObject login) {
        return backend.store.user(login.get("id").getAsLong()).get("walletAmount").getAsDouble();
    }

    private static List<JsonObject> funds(JsonObject login) {
        return backend.store.walletLogs.stream().filter(l -> l.get("vipId").equals(login.get("id"))).collect(Collectors.toList());
    }

    // ---- J58 confirm acceptance ----

    @Test
    public void thePublisherConfirmsAcceptance() {
        JsonObject publisher = user(1);
        JsonObject taker = user(2);
        JsonObject sale = order(publisher, taker, 7);
        backend.store.user(publisher.get("id").getAsLong()).addProperty("walletAmount", 500);
        MainActivity main = mine(publisher);
        tap(main, R.id.main_mine_order_center_accepting);
        OrderActivity orders = next(main, OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.order_recycler);
        Requests.idleUntil(() -> Views.containing(list, "订单编号：" + sale.get("id").getAsString()) != null);
        tapRow(list, "订单编号：" + sale.get("id").getAsString());
        OrderAcceptingDetailsActivity details = next(orders, OrderAcceptingDetailsActivity.class);
        Requests.idleUntil(() -> shown(details, R.id.order_accepting_details_confirm_acceptance));
        tap(details, R.id.order_accepting_details_confirm_acceptance);

        toastIs("验收成功");
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(8, sale.get("status").getAsInt());
        assertEquals(1800, wallet(taker), 0);
        assertEquals(700, wallet(publisher), 0);
        assertEquals(1800, funds(taker).get(0).get("amount").getAsDouble(), 0);
        assertEquals(200, funds(publisher).get(0).get("amount").getAsDouble(), 0);
        assertEquals(sale.get("saleNo"), funds(taker).get(0).get("saleNo"));
    }

    // ---- J59 the acceptance application ----

    @Test
    public void theAcceptanceApplicationShowsWhatTheTakerSent() {
        JsonObject publisher = user(1);
        OrderAcceptingDetailsActivity details = accepting(publisher, order(publisher, user(2), 7));
        tap(details, R.id.order_accepting_details_acceptance_request);

        android.app.Dialog dialog = dialog(R.id.dialog_acceptance_application_acceptance_amount);
        assertEquals("申请时间：2026-05-04 10:30", ((TextView) dialog.findViewById(R.id.dialog_acceptance_application_application_time)).getText().toString());
        assertEquals("验收金额：1800.00元", ((TextView) dialog.findViewById(R.id.dialog_acceptance_application_acceptance_amount)).getText().toString());
        assertEquals("主体完工，请验收", ((TextView) dialog.findViewById(R.id.dialog_acceptance_application_acceptance_description)).getText().toString());
        dialog.findViewById(R.id.dialog_acceptance_application_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
