package com.vallavan.human;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.request.HttpRequest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mmkv.MMKV;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.MainActivity;
import com.vallavan.human.main.activity.OrderActivity;
import com.vallavan.human.main.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Base of the tests that run the app against the backend stand-in (started in-process on a free port, the app's
 * server setting pointed at it), with the user's hands: typing, taps, the next screen, the toasts shown.
 */
public abstract class BackendTest {
    protected static Backend backend;
    private static int accounts;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("human.server", backend.host());
    }

    /**
     * Each test is a new start of the app. On a device utilcodex's start-up provider (declared in its own manifest,
     * which aapt merges into none) hands it the app; Robolectric creates no providers, so the test does.
     */
    @Before
    public void startUtilcodex() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The requests a test started end and their callbacks run before it ends, so that no reply reaches the next test.
     * Screens left open stop listening for events, as they would once closed, so none hears a later test's events.
     */
    @After
    public void closeScreens() {
        Requests.idleUntil(() -> HttpRequest.pending() == 0);
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** First start: the launcher, and the user agrees to the agreement (the SDKs start). */
    protected static SplashActivity launchAndAgree() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        return splash;
    }

    /** A saved session's start: the main screen with the Mine tab shown, once it shows the user. */
    protected static MainActivity mine(JsonObject login) {
        saveSession(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_mine).performClick();
        TextView name = main.findViewById(R.id.main_mine_name);
        Requests.idleUntil(() -> login.get("nickName").getAsString().contentEquals(name.getText()));
        return main;
    }

    /** A saved session, as the sign-in screens save it. */
    protected static void saveSession(JsonObject login) {
        MMKV.defaultMMKV().encode("loginInfo", new Gson().fromJson(login, LoginInfoResponse.class));
    }

    protected static LoginInfoResponse saved() {
        return MMKV.defaultMMKV().decodeParcelable("loginInfo", LoginInfoResponse.class);
    }

    /** The next screen started, past the system's permission requests; null when there is none. */
    protected static Intent started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
            intent = shadowOf(from).peekNextStartedActivity();
        }
        return intent;
    }

    /** The next screen started, as Android would run it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Typing into a screen that has loaded: its replies, which fill the fields, have come. */
    protected static void type(Activity activity, int id, String text) {
        Requests.idleUntil(() -> HttpRequest.pending() == 0);
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, a second after the last one (the screens ignore taps that follow each other closely). */
    protected static void tap(Activity activity, int id) {
        settle();
        activity.findViewById(id).performClick();
    }

    /**
     * The requests already started end and their callbacks run (the screen has settled), then a second passes before
     * the next tap; the toasts the user saw before it are gone from the screen.
     */
    private static void settle() {
        Requests.idleUntil(() -> HttpRequest.pending() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowToast.reset();
    }

    /** The row of the list that shows the text. */
    protected static View row(RecyclerView list, String text) {
        View view = Views.containing(list, text);
        assertNotNull("no row shows " + text, view);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A tap on the row of the list that shows the text. */
    protected static void tapRow(RecyclerView list, String text) {
        View view = row(list, text);
        settle();
        view.performClick();
    }

    protected static void tapText(Activity activity, String text) {
        tapIn(activity.getWindow().getDecorView(), text);
    }

    /** A tap on the text within the view (a row, a dialog), a second after the last tap. */
    protected static void tapIn(View root, String text) {
        settle();
        Views.click(root, text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, once it is the one with the view. */
    protected static View dialog(int view) {
        Requests.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(view) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Mine ▸ a cell of the order grids ▸ the list, once it shows the text. */
    protected static OrderActivity orders(JsonObject login, int cell, String text) {
        MainActivity main = mine(login);
        tap(main, cell);
        return listed(main, text);
    }

    /** The order list the screen opened, once it shows the text. */
    protected static OrderActivity listed(Activity from, String text) {
        OrderActivity orders = next(from, OrderActivity.class);
        Requests.idleUntil(() -> Views.containing(orders.findViewById(R.id.order_recycler), text) != null);
        return orders;
    }

    /** The WeChat app answers through its SDK channel; the entry screen gets the answer and closes. */
    protected static void weChatAnswers(Activity from, BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        MMessageActV2.send(from, args);
        Intent fromWeChat = shadowOf(from).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(entry, fromWeChat).setup().get().isFinishing());
    }

    // ---- fixtures: certified users, approved demands, calls to the stand-in as the app makes them ----

    /**
     * A certified user of the type (1 employer, 2 construction unit, 3 person) with the deposit paid, under an
     * account name of its own.
     */
    protected static JsonObject certified(int type, double deposit) {
        JsonObject login = backend.newLogin("1370000" + String.format("%04d", ++accounts), "pw");
        JsonObject user = backend.store.user(login.get("id").getAsLong());
        user.addProperty("type", type);
        user.addProperty("realNameStatus", 1);
        user.addProperty("checkStatus", 1);
        user.addProperty("deposit", deposit);
        login.addProperty("type", type);
        return login;
    }

    /**
     * An approved demand of the publisher, newest first, with the fields its type's form posts (type 1: 3 places;
     * type 2: 2 places at grade 1 for 300 and 1 at grade 2 for 400; others 800).
     */
    protected static JsonObject demand(JsonObject publisher, int type, String title) {
        JsonObject demand = new JsonObject();
        demand.addProperty("id", backend.store.nextId());
        demand.addProperty("vipId", publisher.get("id").getAsLong());
        demand.addProperty("vipType", publisher.get("type").getAsInt());
        demand.add("vipNickName", publisher.get("nickName"));
        demand.addProperty("type", type);
        demand.addProperty("status", type == 1 ? 1 : 2);
        demand.addProperty("workerType1Id", 101);
        demand.addProperty("workerType1Name", "电气总包");
        demand.addProperty("workerTitle", title);
        demand.addProperty("workerContent", "两台变频器参数调试");
        demand.addProperty("workerProvince", "北京市");
        demand.addProperty("workerCity", "北京市");
        demand.addProperty("workerArea", "东城区");
        demand.addProperty("workerAddress", "北京市东城区东长安街");
        demand.addProperty("workerAddressLatitude", 39.915119);
        demand.addProperty("workerAddressLongitude", 116.403963);
        demand.addProperty("workerAccommodationType", 1);
        demand.addProperty("workerImages", "");
        if (type == 1) {
            demand.addProperty("workerBidLimit", 3);
            demand.addProperty("workerSchedule", "一周内进场");
        } else if (type == 2) {
            demand.addProperty("level1Count", 2);
            demand.addProperty("level1Price", 300);
            demand.addProperty("level2Count", 1);
            demand.addProperty("level2Price", 400);
        } else {
            demand.addProperty("workerAmount", 800);
            demand.addProperty("workerStartTime", "2027-01-01");
            demand.addProperty("workerEndTime", "2027-01-31");
        }
        demand.addProperty("bidCount", 0);
        demand.addProperty("createdTime", System.currentTimeMillis());
        backend.store.projects.add(0, demand);
        return demand;
    }

    /** A call to the stand-in as the app makes it (a form post, or a GET without a form); the reply's envelope. */
    protected static JsonObject post(JsonObject login, String path, String form) throws Exception {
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

    /** The message of the stand-in's reply to the call. */
    protected static String msg(JsonObject login, String path, String form) throws Exception {
        return post(login, path, form).get("msg").getAsString();
    }

    /** A call the stand-in answers with 200. */
    protected static void ok(JsonObject login, String path, String form) throws Exception {
        JsonObject reply = post(login, path, form);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
    }

    /** Asks for a code on the screen and reads it as the user reads the message. */
    protected static String code(Activity screen, int getCode, String account) {
        tap(screen, getCode);
        toastIs("验证码已发送");
        return backend.store.code(account);
    }

    /** The texts of the toasts shown, oldest first. */
    protected static List<String> toasts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView text = toast.getView() == null ? null : Views.containing(toast.getView(), "");
            texts.add(text != null ? text.getText().toString() : null);
        }
        return texts;
    }

    protected static String toast() {
        List<String> texts = toasts();
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    protected static void toastIs(String text) {
        try {
            Requests.idleUntil(() -> text.equals(toast()));
        } catch (AssertionError e) {
            assertEquals(text, toast());
        }
    }
}
