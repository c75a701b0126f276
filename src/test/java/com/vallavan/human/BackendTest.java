package com.vallavan.human;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import com.tencent.mmkv.MMKV;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.MainActivity;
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

    /** Screens left open stop listening for events, as they would once closed, so none hears a later test's events. */
    @After
    public void closeScreens() {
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

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, a second after the last one (the screens ignore taps that follow each other closely). */
    protected static void tap(Activity activity, int id) {
        settle();
        activity.findViewById(id).performClick();
    }

    /** A second passes before the next tap; the toasts the user saw before it are gone from the screen. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowToast.reset();
    }

    /** A tap on the row of the list that shows the text. */
    protected static void tapRow(RecyclerView list, String text) {
        View view = Views.containing(list, text);
        assertNotNull("no row shows " + text, view);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        settle();
        view.performClick();
    }

    protected static void tapText(Activity activity, String text) {
        settle();
        Views.click(activity.getWindow().getDecorView(), text);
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
