/*
 * Exercises the certification and profile screens against an in-process backend, checking the
 * screen text, the backend's user record and the profile the app caches in MMKV under "userInfo".
 * signedIn and certifiedUser return the backend's record for the user, so fields set on it before
 * a screen loads are what the app reads, and assertions made after the app's requests read what
 * the server wrote. Submitting tests wait for the cached profile to appear before asserting. The
 * grade tests also show the stored mapping: personLevel 1 is "高级工", 3 is "中级工" and 5 is "初级工".
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.hjq.http.request.HttpRequest;
import com.netease.nimlib.impl.Im;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mmkv.MMKV;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Gallery;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Identity and profile (J14–J19): certification, my certification, my grade, my profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest extends BackendTest {
    private static final String[] PICKER_PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @Before
    public void userAllowsTheCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PICKER_PERMISSIONS);
        Gallery.reset();
    }

    // ---- the user's hands ----

    /** A signed-in user; the stand-in's record of them. */
    private static JsonObject signedIn(String userName) {
        JsonObject login = backend.newLogin(userName, "pw");
        // Saving the session makes the screens' requests run as this user.
        saveSession(login);
        return backend.store.userByName(userName);
    }

    /** The certification screen, as Mine or Settings opens it (AuthenticationActivity.start(context, false)). */
    private static AuthenticationActivity certification() {
        // isShowSkip false matches the Mine and Settings entry, and the tests expect MainActivity
        // to open after a successful certification.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class).putExtra("isShowSkip", false);
        return Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
    }

    /** Opens a list dialog and picks the item; an empty list (not loaded yet) is closed and opened again. */
    private static void choose(Activity screen, int id, String item) {
        // Each attempt taps the control and takes the newest dialog; if the item is not listed
        // yet, the dialog is cancelled so the next attempt opens a fresh one with whatever has
        // loaded. idleUntil repeats until an attempt clicks the item.
        Requests.idleUntil(() -> {
            tap(screen, id);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (Views.withText(dialog.getWindow().getDecorView(), item) == null) {
                dialog.cancel();
                return false;
            }
            Views.click(dialog.getWindow().getDecorView(), item);
            return true;
        });
    }

    private static UserInfoResponse userInfo() {
        // Null until the app has cached a profile, which is why the tests wait on it after a
        // submit.
        return MMKV.defaultMMKV().decodeParcelable("userInfo", UserInfoResponse.class);
    }

    private static byte[] download(String url) throws IOException {
        // Fetches an uploaded file from the URL the backend recorded, so it can be compared with
        // the bytes the user picked.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The main screen on its Mine tab, once Mine shows the profile. */
    private static ActivityController<MainActivity> mine() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity opens on another tab, so Mine is selected first.
        tap(main.get(), R.id.ll_main_mine);
        // Waits until the name is shown, the profile is cached and no HTTP request is outstanding,
        // so a later tap acts on a fully loaded Mine tab.
        Requests.idleUntil(() -> main.get().findViewById(R.id.main_mine_name) != null
                && !text(main.get(), R.id.main_mine_name).isEmpty() && userInfo() != null && HttpRequest.pending() == 0);
        return main;
    }

    /** The user comes back to Mine from another screen: it reloads the profile. */
    private static void backTo(ActivityController<MainActivity> main, int id, String shown) {
        // Stops and restarts the activity as leaving Mine for another screen and returning does,
        // then waits until the given view shows the new text.
        main.pause().stop().restart().start().resume();
        Requests.idleUntil(() -> shown.equals(text(main.get(), id)));
    }

    // ---- J14, J15, J16 certification ----

    @Test
    public void anEmployerUnitIsCertifiedWithItsLicences() throws IOException {
        JsonObject user = signedIn("13910000001");
        AuthenticationActivity certify = certification();
        type(certify, R.id.employer_certification_employer_name, "华东电力工程有限公司");
        // The enterprise type is picked from a dialog whose options load over the network, hence
        // choose() rather than a single tap.
        choose(certify, R.id.employer_certification_click_select, "民营企业");
        File licence = Gallery.image("licence.png", Color.RED);
        File permit = Gallery.image("permit.png", Color.BLUE);
        tap(certify, R.id.employer_certification_business_license_image);
        Gallery.pick(certify, licence);
        tap(certify, R.id.employer_certification_account_opening_permit_image);
        Gallery.pick(certify, permit);

        tap(certify, R.id.employer_certification_confirm);
        Requests.idleUntil(() -> userInfo() != null);

        assertTrue(toasts().contains("认证成功"));
        // Employer certification sets type 1 and marks real-name and check status as 1 on the
        // record.
        assertEquals(1, user.get("type").getAsInt());
        assertEquals(1, user.get("realNameStatus").getAsInt());
        assertEquals(1, user.get("checkStatus").getAsInt());
        assertEquals("华东电力工程有限公司", user.get("name").getAsString());
        assertEquals("民营企业", user.get("businessType").getAsString());
        assertArrayEquals(Files.readAllBytes(licence.toPath()), download(user.get("businessLicense").getAsString()));
        assertArrayEquals(Files.readAllBytes(permit.toPath()), download(user.get("businessAccountLicense").getAsString()));
        // The credit certificate belongs to the contractor form, so it stays JSON null for an
        // employer.
        assertTrue(user.get("businessCreditLicense").isJsonNull());
        assertEquals(1, userInfo().getType());
        next(certify, MainActivity.class);
    }

    @Test
    public void aContractorUnitIsCertifiedWithItsAuthInfo() throws IOException {
        JsonObject user = signedIn("13910000002");
        AuthenticationActivity certify = certification();
        tap(certify, R.id.contractor_certification_button);
        type(certify, R.id.contractor_certification_employer_name, "江南建设集团");
        type(certify, R.id.contractor_certification_authentication_information, "建筑施工总承包二级");
        File credit = Gallery.image("credit.png", Color.GREEN);
        tap(certify, R.id.contractor_certification_credit_certificate_image);
        Gallery.pick(certify, credit);

        tap(certify, R.id.contractor_certification_confirm);
        Requests.idleUntil(() -> userInfo() != null);

        assertTrue(toasts().contains("认证成功"));
        // Contractor certification stores type 2 with the credit certificate and leaves the
        // business licence null.
        assertEquals(2, user.get("type").getAsInt());
        assertEquals("江南建设集团", user.get("name").getAsString());
        assertEquals("建筑施工总承包二级", user.get("authInfo").getAsString());
        assertArrayEquals(Files.readAllBytes(credit.toPath()), download(user.get("businessCreditLicense").getAsString()));
        assertTrue(user.get("businessLicense").isJsonNull());
        assertEquals(2, userInfo().getType());
        next(certify, MainActivity.class);
    }

    @Test
    public void anIndividualWorkerIsCertifiedWithAGrade() {
        JsonObject user = signedIn("13910000003");
        AuthenticationActivity certify = certification();
        tap(certify, R.id.personal_authentication_button);
        type(certify, R.id.personal_authentication_name, "张三");
        type(certify, R.id.personal_authentication_id_number, "110101199001011234");
        // Choosing "中级工" is stored as personLevel 3, both on the backend record and in the cached
        // profile.
        choose(certify, R.id.personal_authentication_click_select, "中级工");
        assertEquals("中级工", text(certify, R.id.personal_authentication_click_select));

        tap(certify, R.id.personal_authentication_confirm);
        Requests.idleUntil(() -> userInfo() != null);

        assertTrue(toasts().contains("认证成功"));
        assertEquals(3, user.get("type").getAsInt());
        assertEquals("110101199001011234", user.get("personIdNo").getAsString());
        assertEquals(3, user.get("personLevel").getAsInt());
        assertEquals(3, userInfo().getPersonLevel());
        next(certify, MainActivity.class);
    }

    @Test
    public void theEmployerFormAsksForEachFieldAndBothLicences() {
        JsonObject user = signedIn("13910000004");
        AuthenticationActivity certify = certification();
        // Each submit stops at the first missing field, in the order name, enterprise type,
        // business licence, account permit, so the toasts are checked in that order.
        tap(certify, R.id.employer_certification_confirm);
        toastIs("请输入单位名称");
        type(certify, R.id.employer_certification_employer_name, "华北工程公司");
        tap(certify, R.id.employer_certification_confirm);
        toastIs("请选择企业类型");
        choose(certify, R.id.employer_certification_click_select, "国有企业");
        tap(certify, R.id.employer_certification_confirm);
        toastIs("请上传营业执照");
        tap(certify, R.id.employer_certification_business_license_image);
        Gallery.pick(certify, Gallery.image("licence-only.png", Color.RED));
        tap(certify, R.id.employer_certification_confirm);
        toastIs("请先上传开户许可证");

        // None of the incomplete submits certified the user: realNameStatus is still 0.
        assertEquals(0, user.get("realNameStatus").getAsInt());
    }

    @Test
    public void theContractorAndPersonalFormsAskForTheirFields() {
        JsonObject user = signedIn("13910000005");
        AuthenticationActivity certify = certification();
        tap(certify, R.id.contractor_certification_button);
        tap(certify, R.id.contractor_certification_confirm);
        toastIs("请输入单位名称");
        type(certify, R.id.contractor_certification_employer_name, "江南建设集团");
        tap(certify, R.id.contractor_certification_confirm);
        toastIs("请输入认证信息");

        // Switching to the personal form leaves the contractor entries behind; this form validates
        // name, ID number and grade in that order.
        tap(certify, R.id.personal_authentication_button);
        tap(certify, R.id.personal_authentication_confirm);
        toastIs("请输入真实姓名");
        type(certify, R.id.personal_authentication_name, "李四");
        tap(certify, R.id.personal_authentication_confirm);
        toastIs("请输入身份证号");
        type(certify, R.id.personal_authentication_id_number, "110101199001011234");
        tap(certify, R.id.personal_authentication_confirm);
        toastIs("请选择工人等级");

        assertEquals(0, user.get("realNameStatus").getAsInt());
    }

    // ---- J17 my certification, J18 my grade ----

    /** A signed-in user the stand-in has certified; the stand-in's record of them. */
    private static JsonObject certifiedUser(int type) {
        JsonObject login = certified(type, 0);
        saveSession(login);
        JsonObject user = backend.store.user(login.get("id").getAsLong());
        // Set on the backend's record before any screen loads, so Mine and the certification
        // screen read it.
        user.addProperty("checkStatusNew", 1);
        return user;
    }

    @Test
    public void myCertificationShowsWhatTheUnitSubmittedWithItsLicences() {
        JsonObject user = certifiedUser(1);
        user.addProperty("name", "华东电力工程有限公司");
        user.addProperty("businessType", "民营企业");
        user.addProperty("businessLicense", backend.host() + "files/banner-home.png");
        user.addProperty("businessAccountLicense", backend.host() + "files/banner-hall.png");
        ActivityController<MainActivity> main = mine();
        // For type 1, Mine's certification status shows "企事业单位".
        assertEquals("企事业单位", text(main.get(), R.id.main_mine_authentication_status));

        tap(main.get(), R.id.main_mine_authentication_status);
        IdentityAuthenticationActivity identity = next(main.get(), IdentityAuthenticationActivity.class);

        assertEquals("*当前账号已认证为发包单位", text(identity, R.id.identity_authentication_tip));
        assertEquals("华东电力工程有限公司", text(identity, R.id.identity_authentication_employer_name));
        assertEquals("民营企业", text(identity, R.id.identity_authentication_enterprise_type));
        // The unit view hides the worker grade and shows only the licences it submitted: both
        // employer images, not the credit certificate.
        assertEquals(View.GONE, identity.findViewById(R.id.identity_authentication_worker_grade_all).getVisibility());
        assertEquals(View.VISIBLE, identity.findViewById(R.id.identity_authentication_business_license_image).getVisibility());
        assertEquals(View.VISIBLE, identity.findViewById(R.id.identity_authentication_account_opening_permit_image).getVisibility());
        assertEquals(View.GONE, identity.findViewById(R.id.identity_authentication_credit_certificate_image).getVisibility());
    }

    @Test
    public void aChangedGradeShowsInMineAndInMyCertification() {
        JsonObject user = certifiedUser(3);
        user.addProperty("name", "张三");
        user.addProperty("personIdNo", "110101199001011234");
        // Level 5 shows as "初级工" on Mine and on the certification screen.
        user.addProperty("personLevel", 5);
        user.addProperty("personLevelNew", 5);
        ActivityController<MainActivity> main = mine();
        assertEquals("初级工", text(main.get(), R.id.main_mine_authentication_status));
        tap(main.get(), R.id.main_mine_authentication_status);
        IdentityAuthenticationActivity identity = next(main.get(), IdentityAuthenticationActivity.class);
        assertEquals("初级工", text(identity, R.id.identity_authentication_worker_grade));

        // Picking a grade on the certification screen submits it at once: the toast appears, the
        // screen finishes and the record's personLevel becomes 1 ("高级工").
        choose(identity, R.id.identity_authentication_worker_grade, "高级工");
        toastIs("工人等级修改成功");

        assertTrue(identity.isFinishing());
        assertEquals(1, user.get("personLevel").getAsInt());
        // Mine shows the new grade only after it reloads the profile on return.
        backTo(main, R.id.main_mine_authentication_status, "高级工");
        tap(main.get(), R.id.main_mine_authentication_status);
        IdentityAuthenticationActivity again = next(main.get(), IdentityAuthenticationActivity.class);
        assertEquals("高级工", text(again, R.id.identity_authentication_worker_grade));
        assertEquals("*当前账号已认证为个人", text(again, R.id.identity_authentication_tip));
    }

    // ---- J19 my profile ----

    @Test
    public void aNewAvatarAndNicknameShowInMineAndTheIm() throws IOException {
        JsonObject user = signedIn("13910000008");
        String account = user.get("id").getAsString();
        // Logging in to the IM with the user's id and token lets the profile save update the IM
        // user info checked at the end.
        Im.get().login(new LoginInfo(account, user.get("neteaseImToken").getAsString()));
        ActivityController<MainActivity> main = mine();
        tap(main.get(), R.id.main_mine_name);
        PersonalDataActivity profile = next(main.get(), PersonalDataActivity.class);
        assertEquals("用户0008", text(profile, R.id.personal_data_user_name));
        File avatar = Gallery.image("avatar.png", Color.ORANGE);
        // The avatar dialog's "从相册中选择" item opens the gallery, which Gallery.pick answers with the
        // prepared image.
        choose(profile, R.id.personal_data_head_portrait_all, "从相册中选择");
        Gallery.pick(profile, avatar);
        type(profile, R.id.personal_data_user_name, "老王");

        tap(profile, R.id.personal_data_preservation_button);
        toastIs("修改个人信息成功！");

        assertTrue(profile.isFinishing());
        assertEquals("老王", user.get("nickName").getAsString());
        // The uploaded avatar, fetched from the stored URL, must match the picked file byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), download(user.get("avatar").getAsString()));
        assertEquals("老王", Im.get().userInfo(account).getName());
        // The IM profile gets the same avatar URL as the backend record.
        assertEquals(user.get("avatar").getAsString(), Im.get().userInfo(account).getAvatar());
        backTo(main, R.id.main_mine_name, "老王");
        // After returning to Mine the cached profile carries the new avatar as well.
        assertEquals(user.get("avatar").getAsString(), userInfo().getAvatar());
    }
}
