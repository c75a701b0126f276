/*
 * Drives the account settings screens under Robolectric as a signed-in user, against the in-memory
 * backend store, to bind Alipay and WeChat and to change the login name and password. Third-party
 * replies are planted before the tap: Alipay's through the static AuthTask.answer map, and
 * WeChat's as a SendAuth response sent to WXEntryActivity. After each change the session is
 * removed from MMKV and the user logs in again. This shows the new binding or credential works
 * and, for name and password, that the old one fails. Verification codes are requested through the
 * screens' own buttons, and the store's records are then checked directly.
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Requests;
import com.vallavan.human.main.R;
import com.vallavan.human.resources.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The login account's bindings, name and password (J20–J23), from Settings as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {
    // ---- the user's hands ----

    /** Settings of the signed-in user, and the row tapped there opens the next screen. */
    private <T extends Activity> T fromSettings(JsonObject user, int row, Class<T> type) {
        // The store's login record for the user is saved as the session before Settings is built,
        // so Settings starts signed in.
        saveSession(backend.store.login(user));
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        tap(settings, row);
        // next returns the screen of the given class that the tapped row launched.
        T screen = next(settings, type);
        return screen;
    }

    private static String wrong(String code) {
        // Returns a code that is sure to differ from the real one: 111111, unless the real code is
        // 111111, in which case 222222.
        return code.equals("111111") ? "222222" : "111111";
    }

    /** What the Alipay app answers the authorisation. */
    private static void alipayAnswers(String status, String result) {
        // A new map on each call, so keys from an earlier answer, such as memo, don't carry over
        // in this static field.
        AuthTask.answer = new HashMap<>();
        AuthTask.answer.put("resultStatus", status);
        AuthTask.answer.put("result", result);
    }

    /** The WeChat app answers an authorisation through its SDK channel; WXEntryActivity gets it. */
    private static void weChatAnswers(Activity from, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK marks the reply a success; the binding and the login below each pass their own
        // state string.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        weChatAnswers(from, resp, WXEntryActivity.class);
    }

    private static void signOut() {
        // Only the loginInfo key is removed; other stored values stay.
        MMKV.defaultMMKV().removeValuesForKeys(new String[]{"loginInfo"});
    }

    /** Splash after the session is gone (the user was logged out). */
    private SplashActivity splash() {
        signOut();
        return launchAndAgree();
    }

    private static void passwordLogin(LoginPasswordActivity login, String account, String password) {
        type(login, R.id.login_password_input_account, account);
        type(login, R.id.login_password_input_password, password);
        tap(login, R.id.login_password_button_login);
    }

    // ---- J20 bind Alipay ----

    @Test
    public void boundAlipayShowsOnTheRowAndThenLogsIn() {
        JsonObject user = backend.store.createUser("13900000020", "pw");
        user.addProperty("realNameStatus", 1);
        // Status 9000 with an open id in the result string; the backend keeps that open id on the
        // user.
        alipayAnswers("9000", "success=true&auth_code=7a1e&result_code=200&alipay_open_id=2088-carol&user_id=2088");
        PersonalDataActivity personal = fromSettings(user, R.id.account_settings_personal_information, PersonalDataActivity.class);
        String token = saved().getToken();

        tap(personal, R.id.personal_data_binding_alipay_all);
        // The row reads as bound once the bind request has answered.
        Requests.idleUntil(() -> "已绑定".equals(text(personal, R.id.personal_data_binding_alipay)));

        assertEquals("2088-carol", user.get("thirdAliOpenId").getAsString());
        // Binding hands out a new token for the same user id.
        assertNotEquals(token, saved().getToken());
        assertEquals(user.get("id").getAsLong(), saved().getId());
        SplashActivity splash = splash();
        // AuthTask.answer still holds the same reply, so this Alipay login carries the bound open
        // id.
        tap(splash, R.id.splash_zhifubao);
        // Waits until the login writes a session.
        Requests.idleUntil(() -> saved() != null);
        toastIs("登录成功");
        assertEquals(user.get("id").getAsLong(), saved().getId());
        next(splash, MainActivity.class);
    }

    @Test
    public void alipayWithoutSuccessBindsNothing() {
        JsonObject user = backend.store.createUser("13900000026", "pw");
        // Status 6001 with an empty result, plus a memo.
        alipayAnswers("6001", "");
        AuthTask.answer.put("memo", "用户中途取消");
        PersonalDataActivity personal = fromSettings(user, R.id.account_settings_personal_information, PersonalDataActivity.class);

        tap(personal, R.id.personal_data_binding_alipay_all);
        Requests.idleUntil(() -> toast() != null);
        // The toast joins status, memo and result, each in braces; the empty result gives {}.
        assertEquals("绑定失败resultStatus={6001};memo={用户中途取消};result={}", toast());

        assertEquals("", text(personal, R.id.personal_data_binding_alipay));
        assertFalse(user.has("thirdAliOpenId"));
    }

    // ---- J21 bind WeChat ----

    @Test
    public void boundWeChatShowsOnTheRowAndThenLogsIn() {
        JsonObject user = backend.store.createUser("13900000021", "pw");
        user.addProperty("realNameStatus", 1);
        PersonalDataActivity personal = fromSettings(user, R.id.account_settings_personal_information, PersonalDataActivity.class);
        tap(personal, R.id.personal_data_binding_wechat_all);
        // WeChat is not installed on the Robolectric device, so the tap shows this toast; the
        // reply is then delivered directly.
        toastIs("请安装微信客户端");

        weChatAnswers(personal, "wx-code-dave", "carjob_wx_login");
        Requests.idleUntil(() -> "已绑定".equals(text(personal, R.id.personal_data_binding_wechat)));

        // the app sent the code; the stand-in kept the open id WeChat gives for it, which J06's login sends
        assertNotEquals("wx-code-dave", user.get("thirdWxOpenId").getAsString());
        assertEquals(user.get("id").getAsLong(), saved().getId());
        // The personal screen is destroyed so that only the splash screen is live when the login
        // reply arrives.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(personal);
        SplashActivity splash = splash();
        // The same code as the binding, so the backend's open id matches the bound user.
        weChatAnswers(splash, "wx-code-dave", "wx_login_clear");
        Requests.idleUntil(() -> saved() != null);
        toastIs("登录成功");
        assertEquals(user.get("id").getAsLong(), saved().getId());
        next(splash, MainActivity.class);
    }

    // ---- J22 change the login account ----

    @Test
    public void changedAccountNameIsTheOnlyOneThatLogsIn() {
        JsonObject user = backend.store.createUser("13900000022", "pw-22");
        LoginAccountChangeActivity change = fromSettings(user, R.id.account_settings_login_account_change, LoginAccountChangeActivity.class);
        type(change, R.id.login_account_change_old_account_number, "13900000022");
        type(change, R.id.login_account_change_new_account_number, "erin@example.com");
        // code(...) taps the given get button for that account and returns the code, which is
        // typed into the field beside it.
        type(change, R.id.login_account_change_old_account_number_input,
                code(change, R.id.login_account_change_old_account_number_get, "13900000022"));
        type(change, R.id.login_account_change_new_account_number_input,
                code(change, R.id.login_account_change_new_account_number_get, "erin@example.com"));

        tap(change, R.id.login_account_change_button_register);

        toastIs("登录账号更换成功");
        assertTrue(change.isFinishing());
        // The backend now holds the new name as the user's userName.
        assertEquals("erin@example.com", user.get("userName").getAsString());
        signOut();
        LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        // The agreement box is ticked before either login try.
        tap(login, R.id.login_password_select_agree);
        passwordLogin(login, "13900000022", "pw-22");
        // The old name no longer exists as an account, even with the right password.
        toastIs("该账号不存在");
        passwordLogin(login, "erin@example.com", "pw-22");
        Requests.idleUntil(() -> saved() != null);
        assertEquals(user.get("id").getAsLong(), saved().getId());
    }

    @Test
    public void accountChangeRefusesATakenNameAndAWrongCode() {
        // Another user already owns the name tried first.
        backend.store.createUser("13900000029", "pw");
        JsonObject user = backend.store.createUser("13900000023", "pw");
        LoginAccountChangeActivity change = fromSettings(user, R.id.account_settings_login_account_change, LoginAccountChangeActivity.class);
        type(change, R.id.login_account_change_old_account_number, "13900000023");
        type(change, R.id.login_account_change_new_account_number, "13900000029");
        // A taken name is refused when its code is asked for.
        tap(change, R.id.login_account_change_new_account_number_get);
        toastIs("该账号已注册");
        type(change, R.id.login_account_change_new_account_number, "13900000024");
        // Only the old account's code is wrong, so the refusal below comes from it.
        type(change, R.id.login_account_change_old_account_number_input,
                wrong(code(change, R.id.login_account_change_old_account_number_get, "13900000023")));
        type(change, R.id.login_account_change_new_account_number_input,
                code(change, R.id.login_account_change_new_account_number_get, "13900000024"));

        tap(change, R.id.login_account_change_button_register);

        toastIs("验证码错误");
        assertFalse(change.isFinishing());
        assertEquals("13900000023", user.get("userName").getAsString());
        // No account was created or renamed to the free name.
        assertNull(backend.store.userByName("13900000024"));
    }

    // ---- J23 change the login password ----

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        JsonObject user = backend.store.createUser("13900000025", "old-pw");
        LoginPasswordModificationActivity modify = fromSettings(user, R.id.account_settings_login_password_modification,
                LoginPasswordModificationActivity.class);
        type(modify, R.id.login_password_modification_account, "13900000025");
        type(modify, R.id.login_password_modification_verification_code_input,
                code(modify, R.id.login_password_modification_verification_code_get, "13900000025"));
        type(modify, R.id.login_password_modification_input_password, "new-pw");
        type(modify, R.id.login_password_modification_input_again_password, "new-pw");

        tap(modify, R.id.login_password_modification_confirm_button);

        toastIs("登录密码修改成功");
        assertTrue(modify.isFinishing());
        assertEquals("new-pw", user.get("password").getAsString());
        signOut();
        LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        tap(login, R.id.login_password_select_agree);
        passwordLogin(login, "13900000025", "old-pw");
        // The old password is refused.
        toastIs("账号或密码错误");
        passwordLogin(login, "13900000025", "new-pw");
        Requests.idleUntil(() -> saved() != null);
        assertEquals(user.get("id").getAsLong(), saved().getId());
    }

    @Test
    public void passwordChangeRefusesAnotherAccountAndAWrongCode() {
        backend.store.createUser("13900000028", "pw");
        JsonObject user = backend.store.createUser("13900000027", "pw");
        LoginPasswordModificationActivity modify = fromSettings(user, R.id.account_settings_login_password_modification,
                LoginPasswordModificationActivity.class);
        type(modify, R.id.login_password_modification_account, "13900000028");
        // A code is refused for an account other than the signed-in one, and no code is stored for
        // it.
        tap(modify, R.id.login_password_modification_verification_code_get);
        toastIs("请输入当前登录的账号");
        assertNull(backend.store.code("13900000028"));
        type(modify, R.id.login_password_modification_account, "13900000027");
        type(modify, R.id.login_password_modification_verification_code_input,
                wrong(code(modify, R.id.login_password_modification_verification_code_get, "13900000027")));
        // With the passwords still empty, the password check answers before the code is checked.
        tap(modify, R.id.login_password_modification_confirm_button);
        toastIs("请输入密码");
        type(modify, R.id.login_password_modification_input_password, "new-pw");
        type(modify, R.id.login_password_modification_input_again_password, "new-pw");

        tap(modify, R.id.login_password_modification_confirm_button);

        // Once the passwords are filled, the wrong code is refused.
        toastIs("验证码错误");
        assertFalse(modify.isFinishing());
        // The stored password is unchanged.
        assertEquals("pw", user.get("password").getAsString());
    }
}
