/*
 * Drives the sign-in, registration, third-party login, password retrieval and session-ending
 * screens under Robolectric. Each test seeds the backend store that BackendTest holds, then taps
 * and types as a user would, and checks the toasts, the saved login and the store. A flow starts
 * either from the splash screen that launchAndAgree returns or from an activity built directly,
 * and each following screen is taken with next(...). Replies arrive asynchronously, so tests wait
 * with Requests.idleUntil on a condition, such as saved() turning non-null, before they assert. In
 * the validation tests each tap shows only the first failing check, so fields are filled one at a
 * time in the order the screen checks them.
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonObject;
import com.netease.nimlib.impl.Im;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.util.DemoCache;
import com.vallavan.human.resources.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** Sign-in and session (J03–J09, J11–J13): the screens as the launcher opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends BackendTest {
    // ---- the user's hands ----

    // ---- J03 register ----

    @Test
    public void registerCreatesTheAccountSavesTheLoginAndOffersCertification() {
        SplashActivity splash = launchAndAgree();
        tap(splash, R.id.splash_register);
        RegisterActivity register = next(splash, RegisterActivity.class);
        type(register, R.id.register_input_account, "13900000001");
        // The account passed to code(...) matches the one already typed, and the returned code is
        // typed back into the form below.
        String code = code(register, R.id.register_get_verification_code, "13900000001");
        type(register, R.id.register_input_verification_code, code);
        type(register, R.id.register_input_password, "abc123");
        type(register, R.id.register_again_password, "abc123");
        // Without the agreement ticked, registration stops at 请先同意协议, as the next test shows.
        tap(register, R.id.register_select_agree);

        tap(register, R.id.register_button_register);
        // The saved login appears only after the reply is handled, so asserting straight after the
        // tap would read null.
        Requests.idleUntil(() -> saved() != null);

        toastIs("注册成功");
        JsonObject user = backend.store.userByName("13900000001");
        // The store keeps the password exactly as typed, so the comparison is with the plain
        // "abc123".
        assertEquals("abc123", user.get("password").getAsString());
        assertEquals(user.get("id").getAsLong(), saved().getId());
        // The chat cache account is the numeric user id as a string, not the phone number, e.g. id
        // 12 is cached as "12".
        assertEquals(String.valueOf(saved().getId()), DemoCache.getAccount());
        AuthenticationActivity certify = next(register, AuthenticationActivity.class);
        // A newly registered user lands on certification with a skip button shown, and skipping
        // leads to MainActivity.
        assertEquals(View.VISIBLE, certify.findViewById(R.id.authentication_skip).getVisibility());
        tap(certify, R.id.authentication_skip);
        next(certify, MainActivity.class);
    }

    @Test
    public void registerChecksItsFieldsInOrderAndTheStandInRefusesAWrongCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Order of checks traced here: empty account, bad account format, code, password, password
        // match, agreement.
        tap(register, R.id.register_button_register);
        toastIs("请输入您的手机号/邮箱");
        type(register, R.id.register_input_account, "1390000");
        tap(register, R.id.register_button_register);
        toastIs("请输入正确的手机号/邮箱");
        // The get-code button applies the same format check, so the seven-digit "1390000" is
        // refused before any code is requested.
        tap(register, R.id.register_get_verification_code);
        toastIs("请输入正确的手机号/邮箱");
        // An email address passes the account check, which lets the flow move on to the code
        // field.
        type(register, R.id.register_input_account, "user@example.com");
        tap(register, R.id.register_button_register);
        toastIs("请输入验证码");
        type(register, R.id.register_input_verification_code, "000000");
        tap(register, R.id.register_button_register);
        toastIs("请输入密码");
        type(register, R.id.register_input_password, "abc123");
        type(register, R.id.register_again_password, "abc124");
        tap(register, R.id.register_button_register);
        toastIs("输入的两次的密码不同");
        type(register, R.id.register_again_password, "abc123");
        tap(register, R.id.register_button_register);
        toastIs("请先同意协议");

        // Every local check now passes, so the only refusal left is the backend's, for a code that
        // was never issued to this address.
        tap(register, R.id.register_select_agree);
        tap(register, R.id.register_button_register);

        toastIs("验证码错误");
        // Neither a user nor a saved login exists after the refused code.
        assertNull(backend.store.userByName("user@example.com"));
        assertNull(saved());
    }

    @Test
    public void aTakenAccountGetsNoRegistrationCode() {
        // newLogin registers the account first, so the code request below hits an account that is
        // already taken.
        backend.newLogin("13900000009", "x");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_input_account, "13900000009");

        tap(register, R.id.register_get_verification_code);

        toastIs("该账号已注册");
        // No code is stored for a taken account, so the refusal happens before a code is issued.
        assertNull(backend.store.code("13900000009"));
    }

    // ---- J04 password login, J05 code login ----

    /** Splash ▸ 登录: the account and password typed, the agreement ticked, 登录 tapped. */
    private static LoginPasswordActivity passwordLogin(SplashActivity splash, String account, String password) {
        // Returns as soon as 登录 is tapped; callers wait until saved() is non-null before checking
        // the outcome.
        tap(splash, R.id.splash_login);
        LoginPasswordActivity login = next(splash, LoginPasswordActivity.class);
        type(login, R.id.login_password_input_account, account);
        type(login, R.id.login_password_input_password, password);
        tap(login, R.id.login_password_select_agree);
        tap(login, R.id.login_password_button_login);
        return login;
    }

    @Test
    public void passwordLoginSavesTheLoginAndOpensMainForACertifiedUser() {
        JsonObject user = backend.store.createUser("13900000002", "pw-2");
        // realNameStatus 1 marks the user as certified, which sends the login to MainActivity; the
        // uncertified user in codeLoginFromThePasswordScreen lands on AuthenticationActivity
        // instead.
        user.addProperty("realNameStatus", 1);
        user.addProperty("walletAmount", 1179.5);
        LoginPasswordActivity login = passwordLogin(launchAndAgree(), "13900000002", "pw-2");
        Requests.idleUntil(() -> saved() != null);

        toastIs("登录成功");
        assertEquals(user.get("id").getAsLong(), saved().getId());
        next(login, MainActivity.class);
        // the saved token is the stand-in's
        assertEquals(user, backend.store.userByName("13900000002"));
    }

    @Test
    public void passwordLoginChecksItsFieldsAndAWrongPasswordIsRefused() {
        backend.store.createUser("13900000003", "pw-3");
        LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        // The password screen checks account, then password, then agreement, and only then asks
        // the backend.
        tap(login, R.id.login_password_button_login);
        toastIs("请输入您的手机号/邮箱");
        type(login, R.id.login_password_input_account, "13900000003");
        tap(login, R.id.login_password_button_login);
        toastIs("请输入登录密码");
        type(login, R.id.login_password_input_password, "wrong");
        tap(login, R.id.login_password_button_login);
        toastIs("请先同意协议");
        tap(login, R.id.login_password_select_agree);

        tap(login, R.id.login_password_button_login);

        // A wrong password saves no login.
        toastIs("账号或密码错误");
        assertNull(saved());
        // With an unknown account and the same wrong password the message changes to 该账号不存在, so a
        // missing account is reported differently from a bad password.
        type(login, R.id.login_password_input_account, "13900000099");
        tap(login, R.id.login_password_button_login);
        toastIs("该账号不存在");
    }

    @Test
    public void codeLoginFromThePasswordScreen() {
        JsonObject user = backend.store.createUser("code@example.com", "pw");
        LoginPasswordActivity password = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        // The other-style link on the password screen opens the code login screen.
        tap(password, R.id.login_password_other_style);
        LoginVerificationCodeActivity login = next(password, LoginVerificationCodeActivity.class);
        type(login, R.id.login_verification_code_input_account, "code@example.com");
        String code = code(login, R.id.login_verification_code_get_verification_code, "code@example.com");
        type(login, R.id.login_verification_code_input_verification_code, code);
        tap(login, R.id.login_verification_select_agree);

        tap(login, R.id.login_verification_code_button_login);
        Requests.idleUntil(() -> saved() != null);

        toastIs("登录成功");
        assertEquals(user.get("id").getAsLong(), saved().getId());
        next(login, AuthenticationActivity.class);
        assertNull("a code is used up once checked", backend.store.code("code@example.com"));
    }

    @Test
    public void codeLoginRefusesAWrongCodeAndSavesNothing() {
        backend.store.createUser("13900000004", "pw");
        LoginVerificationCodeActivity login = Robolectric.buildActivity(LoginVerificationCodeActivity.class).setup().get();
        type(login, R.id.login_verification_code_input_account, "13900000004");
        // The code check comes before the agreement check, since the agreement is still unticked
        // here.
        tap(login, R.id.login_verification_code_button_login);
        toastIs("请输入验证码");
        String code = code(login, R.id.login_verification_code_get_verification_code, "13900000004");
        // Types a code that surely differs from the issued one: an issued 111111 gets 222222,
        // anything else, e.g. 483920, gets 111111.
        type(login, R.id.login_verification_code_input_verification_code, code.equals("111111") ? "222222" : "111111");
        tap(login, R.id.login_verification_select_agree);

        tap(login, R.id.login_verification_code_button_login);

        toastIs("验证码错误");
        assertNull(saved());
    }

    // ---- J06 WeChat, J07 Alipay, J08 bind ----

    @Test
    public void weChatLoginOfANewUserAsksToBindAnAccount() {
        SplashActivity splash = launchAndAgree();
        // No WeChat app exists under Robolectric, so the button only shows the install toast, and
        // the test then delivers the app's answer itself.
        tap(splash, R.id.splash_wechat);
        toastIs("请安装微信客户端");

        // the WeChat app answers the authorisation through its SDK channel
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-alice";
        resp.state = "wx_login_clear";
        // The response goes in through WXEntryActivity, the activity that receives answers from
        // the WeChat SDK, with ERR_OK and the code the backend turns into an open id.
        weChatAnswers(splash, resp, WXEntryActivity.class);
        Requests.idleUntil(() -> saved() != null);

        JsonObject user = backend.store.user(saved().getId());
        // An unknown WeChat code yields a new user that carries a thirdWxOpenId.
        assertNotNull(user.get("thirdWxOpenId").getAsString());
        // A value of 1 here goes with being sent to BindAccountActivity; after a binding the value
        // reads 0, as the next test waits for.
        assertEquals(1, saved().getBindThirdUserName());
        next(splash, BindAccountActivity.class);
    }

    @Test
    public void alipayLoginOfAKnownUserOpensMain() {
        JsonObject user = backend.store.createUser("13900000005", "pw");
        user.addProperty("thirdAliOpenId", "2088-alipay-user");
        user.addProperty("realNameStatus", 1);
        // the Alipay app authorises that user
        AuthTask.answer = new HashMap<>();
        AuthTask.answer.put("resultStatus", "9000");
        AuthTask.answer.put("result", "success=true&auth_code=9c1d&result_code=200&alipay_open_id=2088-alipay-user&user_id=2088");
        SplashActivity splash = launchAndAgree();

        tap(splash, R.id.splash_zhifubao);
        Requests.idleUntil(() -> saved() != null);

        toastIs("登录成功");
        assertEquals(user.get("id").getAsLong(), saved().getId());
        next(splash, MainActivity.class);
    }

    @Test
    public void bindingANameLetsTheThirdPartyAccountLogInWithIt() {
        // A user with no account name and no password, known only by its WeChat open id, signed in
        // through a saved session.
        JsonObject user = backend.store.createUser(null, null);
        user.addProperty("thirdWxOpenId", "o-bob");
        saveSession(backend.store.login(user));
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        type(bind, R.id.bind_account_input_account, "bob@example.com");
        tap(bind, R.id.bind_account_button_login);
        // The code is checked before anything is sent, so an empty code is refused locally.
        toastIs("请输入验证码");
        String code = code(bind, R.id.bind_account_get_verification_code, "bob@example.com");
        type(bind, R.id.bind_account_input_verification_code, code);

        tap(bind, R.id.bind_account_button_login);
        // A login is already saved from the start, so the wait is for the bind flag to drop to 0,
        // not for saved() to become non-null.
        Requests.idleUntil(() -> saved().getBindThirdUserName() == 0);

        toastIs("登录成功");
        // The same user record is now found under the bound email.
        assertEquals(user, backend.store.userByName("bob@example.com"));
        next(bind, AuthenticationActivity.class);
        // Clearing the saved login makes the wait below depend on the new code login rather than
        // on the binding session.
        MMKV.defaultMMKV().removeValuesForKeys(new String[]{"loginInfo"});
        LoginVerificationCodeActivity login = Robolectric.buildActivity(LoginVerificationCodeActivity.class).setup().get();
        type(login, R.id.login_verification_code_input_account, "bob@example.com");
        type(login, R.id.login_verification_code_input_verification_code,
                code(login, R.id.login_verification_code_get_verification_code, "bob@example.com"));
        tap(login, R.id.login_verification_select_agree);
        tap(login, R.id.login_verification_code_button_login);
        Requests.idleUntil(() -> saved() != null);
        // The bound email signs in with a code to the same user id as the WeChat account.
        assertEquals(user.get("id").getAsLong(), saved().getId());
    }

    // ---- J09 retrieve a password ----

    @Test
    public void retrievedPasswordReplacesTheOldOne() {
        backend.store.createUser("13900000006", "old-pw");
        LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        tap(login, R.id.login_password_forget_password);
        PasswordRetrievalActivity retrieve = next(login, PasswordRetrievalActivity.class);
        type(retrieve, R.id.password_retrieval_input_account, "13900000006");
        String code = code(retrieve, R.id.password_retrieval_verification_code, "13900000006");
        type(retrieve, R.id.password_retrieval_input_verification_code, code);
        // Account and code are filled, so the first refusal is the missing password.
        tap(retrieve, R.id.password_retrieval_confirm);
        toastIs("请输入密码");
        type(retrieve, R.id.password_retrieval_input_password, "new-pw");
        type(retrieve, R.id.password_retrieval_input_again_password, "new-pw-");
        tap(retrieve, R.id.password_retrieval_confirm);
        toastIs("输入的两次的密码不同");
        type(retrieve, R.id.password_retrieval_input_again_password, "new-pw");

        tap(retrieve, R.id.password_retrieval_confirm);

        toastIs("密码重置成功");
        // A successful reset closes the retrieval screen, which leaves the login screen below it
        // in use.
        assertTrue(retrieve.isFinishing());
        type(login, R.id.login_password_input_account, "13900000006");
        type(login, R.id.login_password_input_password, "old-pw");
        tap(login, R.id.login_password_select_agree);
        tap(login, R.id.login_password_button_login);
        // The old password no longer works after the reset.
        toastIs("账号或密码错误");
        type(login, R.id.login_password_input_password, "new-pw");
        tap(login, R.id.login_password_button_login);
        // Requests.idleUntil throws AssertionError when its condition never holds (shown catches
        // this in TakeTest), so this wait is itself the check that the new password signs in.
        Requests.idleUntil(() -> saved() != null);
    }

    // ---- J11 forced logout, J12 log out, J13 close the account ----

    @Test
    public void signingInOnAnotherDeviceLogsThisOneOut() {
        JsonObject login = backend.newLogin("13900000007", "pw");
        MMKV kv = MMKV.defaultMMKV();
        saveSession(login);
        // Set to true so the test can see logout clear it: a removed key decodes to the default
        // false.
        kv.encode("isBalanceVisible", true);
        SplashActivity splash = launchAndAgree();
        // MainActivity is built from the intent the splash screen started, so it opens the way the
        // app opens it.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, started(splash)).setup();
        MainActivity main = first.get();
        // The profile must be fetched and stored before the kick, so that clearing it afterwards
        // can be seen.
        Requests.idleUntil(() -> kv.decodeParcelable("userInfo", UserInfoResponse.class) != null);

        // Reports to the chat layer that this account logged in on another device, keyed by the
        // user id as a string.
        Im.get().loginElsewhere(login.get("id").getAsString());
        Requests.idleUntil(() -> saved() == null);

        // The kick toast is one of several, so membership is checked, while the last toast has to
        // be the logout message.
        assertTrue(toasts().contains("此账号已在其它设备登陆，若不是本人操作请立即修改密码"));
        toastIs("退出登录成功");
        assertNull(kv.decodeParcelable("userInfo", UserInfoResponse.class));
        assertFalse(kv.decodeBool("isBalanceVisible", false));
        SplashActivity again = next(main, SplashActivity.class);

        // the closed main screen is destroyed; the next user, signed in elsewhere, is logged out once
        first.pause().stop().destroy();
        backend.store.createUser("13900000017", "pw-17").addProperty("realNameStatus", 1);
        LoginPasswordActivity signIn = passwordLogin(again, "13900000017", "pw-17");
        Requests.idleUntil(() -> saved() != null);
        next(signIn, MainActivity.class);
        Requests.idleUntil(() -> kv.decodeParcelable("userInfo", UserInfoResponse.class) != null);
        // Clears earlier toasts so the exact list below holds only what the second kick produces.
        ShadowToast.reset();
        Im.get().loginElsewhere(String.valueOf(saved().getId()));
        Requests.idleUntil(() -> saved() == null);
        // Exactly one kick toast and one logout toast, so the destroyed screen adds no second
        // reaction.
        assertEquals(List.of("此账号已在其它设备登陆，若不是本人操作请立即修改密码", "退出登录成功"), toasts());
    }

    private AccountSettingsActivity settingsOf(JsonObject login) {
        // The session is saved before the screen is built, so it starts signed in as that login.
        saveSession(login);
        return Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
    }

    @Test
    public void logOutEndsTheSessionOnTheStandIn() {
        JsonObject login = backend.newLogin("13900000008", "pw");
        AccountSettingsActivity settings = settingsOf(login);

        tap(settings, R.id.account_settings_log_out);
        // Logout is confirmed in a dialog; clicking 确定 in its decor view sends the request.
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Requests.idleUntil(() -> saved() == null);

        toastIs("退出登录成功");
        next(settings, SplashActivity.class);
        // the old token no longer works
        saveSession(login);
        AccountSettingsActivity again = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        tap(again, R.id.account_settings_log_out);
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        toastIs("登录已失效，请重新登录");
    }

    @Test
    public void closingTheAccountRemovesIt() {
        JsonObject login = backend.newLogin("13900000010", "pw");
        AccountSettingsActivity settings = settingsOf(login);

        tap(settings, R.id.account_settings_log_off);
        // Closing the account also waits for 确定 in a dialog, then removes the user from the store
        // and clears the saved login.
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Requests.idleUntil(() -> saved() == null);

        toastIs("账号注销成功");
        assertNull(backend.store.userByName("13900000010"));
        next(settings, SplashActivity.class);
    }
}
