/*
 * Drives the launcher through Robolectric against the backend inherited from BackendTest, starting
 * SplashActivity from the package's own launch intent. The agreement dialog is found as the latest
 * dialog shown. Consent is read back from the default MMKV store under "isShowDialog". The session
 * test writes that flag and a LoginInfoResponse into MMKV before launching, so the splash skips
 * the dialog and forwards to MainActivity, whose tabs are then checked by finding the visible
 * fragment of each type.
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.main.R;
import com.vallavan.human.main.fragment.MainChatFragment;
import com.vallavan.human.main.fragment.MainHomeFragment;
import com.vallavan.human.main.fragment.MainMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher as the app starts it: first-run agreement (J01), documents (J02), a saved session (J10). */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends BackendTest {
    /**
     * Resolves the launch intent and asserts it targets SplashActivity before building it, so a
     * change of launcher activity fails here instead of quietly testing another screen; setup()
     * runs create, start and resume.
     */
    private static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /**
     * Takes the dialog shown last, which must hold the agreement title and still be showing;
     * otherwise later clicks would go to the wrong window.
     */
    private static Dialog agreementDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Views.withText(dialog.getWindow().getDecorView(), "用户协议和隐私政策"));
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstRunAgreementStoresConsentAndStartsTheSdks() {
        SplashActivity splash = launch();
        Dialog dialog = agreementDialog();

        Views.click(dialog.getWindow().getDecorView(), "同意");

        // Agreeing must dismiss the dialog, store the flag, initialise the map SDK and keep the
        // splash alive.
        assertFalse(dialog.isShowing());
        assertTrue(MMKV.defaultMMKV().decodeBool("isShowDialog", false));
        assertTrue(SDKInitializer.isInitialized());
        assertFalse(splash.isFinishing());
        // Clearing the dialog record lets the null check below prove that the second launch itself
        // showed nothing once the flag is stored.
        ShadowDialog.reset();
        launch();
        assertNull("no agreement on the next start", ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        SplashActivity splash = launch();

        Views.click(agreementDialog().getWindow().getDecorView(), "不同意");

        assertTrue(splash.isFinishing());
        // Declining finishes the splash without writing consent, so the next start asks again.
        assertFalse(MMKV.defaultMMKV().decodeBool("isShowDialog", false));
    }

    @Test
    public void agreementLinkOpensTheDocumentPage() {
        SplashActivity splash = launch();
        Dialog dialog = agreementDialog();
        TextView content = Views.containing(dialog.getWindow().getDecorView(), "《隐私政策》");
        // links[1] is the second clickable span in the agreement text, the one expected to open
        // the page checked below.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);

        links[1].onClick(content);
        // The start is waited for rather than read at once, since the click may reach
        // startActivity only after queued work runs.
        Requests.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.web_content);
        assertEquals(backend.host() + "article/ptyszc", shadowOf(webView).getLastLoadedUrl());
        Views.click(dialog.getWindow().getDecorView(), "同意");
    }

    @Test
    public void savedSessionOpensMainWithUserInfoAndItsThreeTabs() {
        JsonObject login = backend.newLogin("13800000002", "secret");
        MMKV kv = MMKV.defaultMMKV();
        // Stored consent plus a saved login make the splash forward straight to MainActivity and
        // finish.
        kv.encode("isShowDialog", true);
        kv.encode("loginInfo", new Gson().fromJson(login, LoginInfoResponse.class));

        SplashActivity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        // Waits until MainActivity has fetched and saved the user info, then checks it carries
        // this login's nickname.
        Requests.idleUntil(() -> kv.decodeParcelable("userInfo", UserInfoResponse.class) != null);
        assertEquals(login.get("nickName").getAsString(),
                kv.decodeParcelable("userInfo", UserInfoResponse.class).getNickName());

        assertShown(main, MainHomeFragment.class);
        main.findViewById(R.id.ll_main_chat).performClick();
        Requests.idleUntil(() -> shown(main, MainChatFragment.class) != null);
        main.findViewById(R.id.ll_main_mine).performClick();
        Requests.idleUntil(() -> shown(main, MainMineFragment.class) != null);
        MainMineFragment mine = (MainMineFragment) shown(main, MainMineFragment.class);
        Requests.idleUntil(() -> Views.withText(mine.getView(), login.get("nickName").getAsString()) != null);
    }

    /**
     * Returns the first fragment of the type that is visible, or null; tab fragments held by the
     * manager but hidden are skipped.
     */
    private static Fragment shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        assertNotNull(type.getSimpleName() + " shown", shown(main, type));
    }
}
