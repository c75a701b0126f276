/*
 * Drives the wallet, recharge, withdrawal, deposit, payment-password and invoice screens under
 * Robolectric, as a user would, against the backend that BackendTest provides. Each test signs in
 * a user with its own login name and seeds fields on that user's record in backend.store. It then
 * taps and types through the screens and checks the toasts, whether each screen finishes, and what
 * was written to the store's lists. The store's lists can hold entries for any user, so checks go
 * through of(), which keeps only the signed-in user's entries in store order. Screens load over
 * asynchronous requests, so tests wait with Requests.idleUntil on a visible value before asserting
 * or tapping further.
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Gallery;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.main.R;
import com.vallavan.human.resources.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.Wallet;

/** Wallet, deposit, payment password and invoice details (J66–J74), from the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall phone: the wallet's list shows every record of a test
public class WalletTest extends BackendTest {

    @Before
    public void noAlipayAppAndTheUserAllowsThePicker() {
        // Each test starts with the Alipay SDK answering as if its app were absent.
        // withoutTheAlipayAppThePaymentFailsAndTheScreenStays relies on this default, and tests
        // that need a paid order replace it through alipayAnswers.
        PayTask.answer = PayTask.withoutTheApp();
        // Granting these up front means the voucher picker and the remittance screen's call link
        // go ahead without a permission prompt. The call link starts an ACTION_CALL intent, which
        // needs CALL_PHONE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // Reset before every test because the voucher test picks images through Gallery.
        Gallery.reset();
    }

    // ---- the user's hands ----

    /** A signed-in user (its login); the stand-in's record of them is user(login). */
    private static JsonObject signedIn(String userName) {
        // Each test calls this before building any screen, so the session is already saved when
        // its screens start.
        JsonObject login = backend.newLogin(userName, "pw");
        saveSession(login);
        return login;
    }

    private static JsonObject user(JsonObject login) {
        // Looks the record up by the login's numeric id on every call. Tests change fields on it
        // with addProperty and then expect the screens they open to show the new values.
        return backend.store.user(login.get("id").getAsLong());
    }

    private static TextView shown(Activity screen, String part) {
        // Searches the whole window's view tree from the decor view. Tests compare the result with
        // null to mean the text is not on screen.
        return Views.containing(screen.getWindow().getDecorView(), part);
    }

    /** The user's part of a stand-in list (fund records, payment orders). */
    private static List<JsonObject> of(JsonObject login, List<JsonObject> all) {
        // Keeps store order, so get(0) is the user's earliest entry. For example, after an Alipay
        // and then a WeChat recharge, index 0 is the Alipay order and index 1 is the WeChat order.
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject item : all) {
            // Compares primitive longs, so ids are matched by value.
            if (item.get("vipId").getAsLong() == login.get("id").getAsLong()) {
                mine.add(item);
            }
        }
        return mine;
    }

    private static WalletActivity wallet(JsonObject login) {
        // setup() runs the create, start and resume steps, so the wallet's load request is already
        // sent when this returns.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The expected balance text is built from the stored amount with two decimals after a
        // full-width yen sign, so 500 becomes "￥500.00".
        String balance = String.format("￥%.2f", stored(login, "walletAmount"));
        // Returns only after the balance on screen matches the store, so the wallet has finished
        // loading before the caller taps anything.
        Requests.idleUntil(() -> balance.equals(text(wallet, R.id.wallet_balance)));
        return wallet;
    }

    private static double stored(JsonObject login, String field) {
        return user(login).get(field).getAsDouble();
    }

    /** Wallet ▸ settings ▸ 保证金缴纳, once the settings show the deposit. */
    private static DepositActivity deposit(JsonObject login, String settingsShow) {
        // Reaches the deposit screen the way a user does: wallet, then settings, then the deposit
        // row.
        WalletActivity wallet = wallet(login);
        tap(wallet, R.id.wallet_setting);
        WalletSettingsActivity settings = next(wallet, WalletSettingsActivity.class);
        // settingsShow is the text the deposit row must show, such as "已缴纳200.00" for a stored
        // deposit of 200. Waiting for it means settings has loaded before the row is tapped.
        Requests.idleUntil(() -> settingsShow.equals(text(settings, R.id.wallet_setting_deposit_payment_content)));
        tap(settings, R.id.wallet_setting_deposit_payment);
        DepositActivity deposit = next(settings, DepositActivity.class);
        // The tip stays empty until the deposit screen has its data, so callers can assert the
        // tip, balance and button right away.
        Requests.idleUntil(() -> !text(deposit, R.id.deposit_tip_content).isEmpty());
        return deposit;
    }

    private static void alipayAnswers(String status) {
        // A fresh map replaces the default answer from the @Before hook. It carries the status the
        // test gives plus an empty memo.
        PayTask.answer = new HashMap<>();
        PayTask.answer.put("resultStatus", status);
        PayTask.answer.put("memo", "");
    }

    /** The WeChat app reports a paid order through its SDK channel; WXPayEntryActivity gets it and closes. */
    private static void weChatPays(Activity from) {
        // ERR_OK plus a prepay id makes a successful payment response. weChatAnswers hands it to
        // WXPayEntryActivity from the given screen.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "wx-prepay";
        weChatAnswers(from, resp, WXPayEntryActivity.class);
    }

    // ---- J66 the wallet ----

    @Test
    public void theWalletShowsTheBalanceAndTheRecordsOfEachTab() {
        JsonObject login = signedIn("13960000001");
        // Seeds 1000 before the two moves, so the balance the wallet must show is 1000 + 300 −
        // 120.5 = 1179.5.
        user(login).addProperty("walletAmount", 1000);
        // acceptance pays the worker, signing takes from the publisher (fixtures of the order issues)
        Wallet.move(backend.store, user(login), Wallet.WAGE_IN, 300);
        Wallet.move(backend.store, user(login), Wallet.WAGE_OUT, -120.5);
        // The wallet is opened from the Mine page's wallet entry, not built directly, so the entry
        // point is covered too.
        MainActivity main = mine(login);

        tap(main, R.id.main_mine_view_wallet);
        WalletActivity wallet = next(main, WalletActivity.class);

        // The balance only matches once both moves are counted, so the test also checks that
        // Wallet.move changes walletAmount as well as adding records.
        Requests.idleUntil(() -> "￥1179.50".equals(text(wallet, R.id.wallet_balance)));
        Requests.idleUntil(() -> shown(wallet, "+300.00") != null);
        // Income is drawn in red and spending in black. Both records sit on the first tab.
        assertEquals(Color.RED, shown(wallet, "+300.00").getCurrentTextColor());
        assertEquals(Color.BLACK, shown(wallet, "-120.50").getCurrentTextColor());
        // findViewById returns the first list row. Its title is "用工工资", the text shown for wage
        // records.
        assertEquals("用工工资", ((TextView) wallet.findViewById(R.id.item_wallet_list_title)).getText().toString());
        tap(wallet, R.id.wallet_withdrawal_record);
        // On the withdrawal-record tab neither wage record appears, since wage moves are not
        // withdrawals.
        Requests.idleUntil(() -> shown(wallet, "+300.00") == null);
        assertNull(shown(wallet, "-120.50"));
    }

    // ---- J67 recharge online ----

    @Test
    public void anOnlineRechargeIsPaidInEachAppButNeverCredited() {
        JsonObject login = signedIn("13960000002");
        RechargeActivity alipay = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(alipay, R.id.recharge_online_amount, "100");
        type(alipay, R.id.recharge_online_remarks, "备用金");
        // Only the Alipay screen gets this answer. The WeChat screen below pays through weChatPays
        // instead.
        alipayAnswers("9000");

        tap(alipay, R.id.recharge_online_confirm_payment);

        // After the status "9000" answer, the screen shows "支付成功" (payment succeeded) and closes.
        toastIs("支付成功");
        assertTrue(alipay.isFinishing());
        RechargeActivity weChat = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(weChat, R.id.recharge_online_amount, "50");
        // Switches the method to WeChat before confirming. Robolectric has no WeChat app, so the
        // screen first asks the user to install it.
        tap(weChat, R.id.recharge_online_wechat);
        tap(weChat, R.id.recharge_online_confirm_payment);
        toastIs("请安装微信客户端");
        // The paid response comes afterwards through the SDK channel, and the recharge screen
        // closes once it arrives.
        weChatPays(weChat);
        assertTrue(weChat.isFinishing());
        List<JsonObject> orders = of(login, backend.store.payOrders);
        // One order exists per confirmation. The Alipay order (paymentType 2) keeps the amount and
        // the remark, and the WeChat order (paymentType 1) is stored with paid false.
        assertEquals(2, orders.size());
        assertEquals(100, orders.get(0).get("payTotal").getAsDouble(), 0);
        assertEquals(2, orders.get(0).get("paymentType").getAsInt());
        assertEquals("备用金", orders.get(0).get("remark").getAsString());
        assertEquals(1, orders.get(1).get("paymentType").getAsInt());
        assertFalse(orders.get(1).get("paid").getAsBoolean());
        // Even after both apps reported success, the balance stays 0 and no fund record exists, so
        // a paid answer does not credit the wallet here.
        assertEquals(0, stored(login, "walletAmount"), 0);
        assertTrue(of(login, backend.store.walletLogs).isEmpty());
    }

    @Test
    public void withoutTheAlipayAppThePaymentFailsAndTheScreenStays() {
        JsonObject login = signedIn("13960000003");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(recharge, R.id.recharge_online_amount, "100");

        // No answer was set, so the @Before default applies and Alipay reports that its app is
        // missing.
        tap(recharge, R.id.recharge_online_confirm_payment);

        // The screen shows the failure toast and stays open for another try.
        toastIs("支付失败重复请求");
        assertFalse(recharge.isFinishing());
        // The order is still stored even though payment failed, so it is created before Alipay is
        // asked.
        assertEquals(1, of(login, backend.store.payOrders).size());
        assertEquals(0, stored(login, "walletAmount"), 0);
    }

    // ---- J68 recharge by remittance ----

    @Test
    public void aRemittanceVoucherWaitsForReviewAsARecharge() {
        JsonObject login = signedIn("13960000004");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        tap(recharge, R.id.recharge_corporate_remittance);
        // The remittance tab fills its account details from a request, so the test waits for the
        // bank name before reading the other fields.
        Requests.idleUntil(() -> "中国工商银行".equals(text(recharge, R.id.recharge_corporate_remittance_receiving_bank)));
        assertEquals("6222000000000000000", text(recharge, R.id.recharge_corporate_remittance_receiving_account));
        assertEquals("平台运营公司", text(recharge, R.id.recharge_corporate_remittance_account_name));
        TextView phone = recharge.findViewById(R.id.recharge_corporate_remittance_phone_number);
        ((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        // Confirming a remittance does not pay. It opens the voucher upload screen.
        tap(recharge, R.id.recharge_corporate_remittance_confirm_payment);
        UploadVoucherActivity voucher = next(recharge, UploadVoucherActivity.class);
        type(voucher, R.id.upload_voucher_amount, "2000.5");
        type(voucher, R.id.upload_voucher_remarks, "工行转账");
        tap(voucher, R.id.upload_voucher_picture_camera);
        // Two images are picked after the camera button, so the voucher carries two pictures.
        Gallery.pick(voucher, Gallery.image("slip1.png", java.awt.Color.RED), Gallery.image("slip2.png", java.awt.Color.BLUE));
        tap(voucher, R.id.upload_voucher_submit_button);

        toastIs("上传成功");
        assertTrue(voucher.isFinishing());
        // The upload writes one fund record with type 3, payment type 4, check status 0 and the
        // two image paths joined by commas, so split(",") yields 2.
        JsonObject log = of(login, backend.store.walletLogs).get(0);
        assertEquals(3, log.get("type").getAsInt());
        assertEquals(2000.5, log.get("amount").getAsDouble(), 0);
        assertEquals(4, log.get("chargePaymentType").getAsInt());
        assertEquals(0, log.get("chargeCheckStatus").getAsInt());
        assertEquals(2, log.get("images").getAsString().split(",").length);
        // The amount is only recorded, not credited: the balance stays 0 until the voucher passes
        // review.
        assertEquals(0, stored(login, "walletAmount"), 0);
        WalletActivity wallet = wallet(login);
        tap(wallet, R.id.wallet_recharge_record);
        // The recharge-record tab lists the voucher as +2000.50, with "(对公汇款)" (corporate
        // remittance) and "审核中" (under review).
        Requests.idleUntil(() -> shown(wallet, "+2000.50") != null);
        assertNotNull(shown(wallet, "(对公汇款)"));
        assertNotNull(shown(wallet, "审核中"));
    }

    // ---- J69 withdraw ----

    @Test
    public void aWithdrawalTakesTheAmountAndWaitsForReview() {
        JsonObject login = signedIn("13960000005");
        user(login).addProperty("walletAmount", 500);
        WalletActivity wallet = wallet(login);
        tap(wallet, R.id.wallet_withdrawal);
        WithdrawalActivity alipay = next(wallet, WithdrawalActivity.class);
        type(alipay, R.id.withdrawal_alipay_name, "王五");
        type(alipay, R.id.withdrawal_alipay_account, "wangwu@alipay.com");
        type(alipay, R.id.withdrawal_alipay_amount, "120.5");

        // The Alipay form is the default withdrawal form, so no switch is needed.
        tap(alipay, R.id.withdrawal_alipay_confirm_payment);

        toastIs("提现申请已提交，请等待审核");
        assertTrue(alipay.isFinishing());
        // The amount is taken from the balance as soon as the request is made: 500 − 120.5 =
        // 379.5.
        assertEquals(379.5, stored(login, "walletAmount"), 0);
        // The first withdrawal screen has finished, so the bank-card form is built on a new one.
        WithdrawalActivity bank = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        tap(bank, R.id.withdrawal_to_bank_card);
        type(bank, R.id.withdrawal_bank_card_name, "王五");
        type(bank, R.id.withdrawal_bank_card_phone_number, "13960000005");
        type(bank, R.id.withdrawal_bank_card_card_number, "6222020000000000001");
        type(bank, R.id.withdrawal_bank_card_number, "中国工商银行");
        type(bank, R.id.withdrawal_bank_card_amount, "79.25");
        tap(bank, R.id.withdrawal_bank_card_confirm_payment);
        toastIs("提现申请已提交，请等待审核");
        // A second deduction: 379.5 − 79.25 = 300.25. walletAmountWithdrawing holds both requests,
        // 120.5 + 79.25 = 199.75.
        assertEquals(300.25, stored(login, "walletAmount"), 0);
        assertEquals(199.75, stored(login, "walletAmountWithdrawing"), 0);
        // In store order, the Alipay request comes first with its account, and the bank request
        // second with withdrawalType 3 and the card number.
        List<JsonObject> logs = of(login, backend.store.walletLogs);
        assertEquals("wangwu@alipay.com", logs.get(0).get("aliAccount").getAsString());
        assertEquals(3, logs.get(1).get("withdrawalType").getAsInt());
        assertEquals("6222020000000000001", logs.get(1).get("bankCode").getAsString());
        WalletActivity after = wallet(login);
        tap(after, R.id.wallet_withdrawal_record);
        // Both requests appear as negatives on the withdrawal-record tab, marked "审核中" (under
        // review), and the bank one also carries "(银行卡)" (bank card).
        Requests.idleUntil(() -> shown(after, "-79.25") != null);
        assertNotNull(shown(after, "-120.50"));
        assertNotNull(shown(after, "(银行卡)"));
        assertNotNull(shown(after, "审核中"));
        // the amount under review, with cents, still lets Mine load the user
        MainActivity main = mine(login);
        Requests.idleUntil(() -> "300.25".contentEquals(text(main, R.id.main_mine_balance)));
    }

    @Test
    public void theAmountChecksOfEachRechargeAndWithdrawalForm() {
        JsonObject login = signedIn("13960000006");
        // Balance and deposit are both 500, so no shortage check can decide any case below: only
        // the amount checks do.
        user(login).addProperty("walletAmount", 500);
        user(login).addProperty("deposit", 500);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        UploadVoucherActivity voucher = Robolectric.buildActivity(UploadVoucherActivity.class).setup().get();
        WithdrawalActivity alipay = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        WithdrawalActivity bank = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        // One screen of each kind is switched to its bank-card form, giving six forms in all:
        // online recharge, voucher, and Alipay and bank for both kinds of withdrawal.
        tap(bank, R.id.withdrawal_to_bank_card);
        WithdrawalDepositActivity depositAlipay = Robolectric.buildActivity(WithdrawalDepositActivity.class).setup().get();
        WithdrawalDepositActivity depositBank = Robolectric.buildActivity(WithdrawalDepositActivity.class).setup().get();
        tap(depositBank, R.id.withdrawal_deposit_to_bank_card);
        // Fills every required text field with the same text so that only the amount is missing.
        // Forms with two fields are the Alipay ones and forms with four are the bank ones, which
        // is what form.length == 2 picks between.
        for (int[] form : new int[][]{{R.id.withdrawal_alipay_name, R.id.withdrawal_alipay_account},
                {R.id.withdrawal_bank_card_name, R.id.withdrawal_bank_card_phone_number, R.id.withdrawal_bank_card_card_number,
                        R.id.withdrawal_bank_card_number}}) {
            for (int field : form) {
                type(form.length == 2 ? alipay : bank, field, "王五");
            }
        }
        for (int[] form : new int[][]{{R.id.withdrawal_deposit_alipay_name, R.id.withdrawal_deposit_alipay_account},
                {R.id.withdrawal_deposit_bank_card_name, R.id.withdrawal_deposit_bank_card_phone_number,
                        R.id.withdrawal_deposit_bank_card_number, R.id.withdrawal_deposit_bank_card_bank}}) {
            for (int field : form) {
                type(form.length == 2 ? depositAlipay : depositBank, field, "王五");
            }
        }
        // Each row holds the screen, its amount field and its confirm button, read back by index
        // as [0], [1] and [2].
        Object[][] forms = {{recharge, R.id.recharge_online_amount, R.id.recharge_online_confirm_payment},
                {voucher, R.id.upload_voucher_amount, R.id.upload_voucher_submit_button},
                {alipay, R.id.withdrawal_alipay_amount, R.id.withdrawal_alipay_confirm_payment},
                {bank, R.id.withdrawal_bank_card_amount, R.id.withdrawal_bank_card_confirm_payment},
                {depositAlipay, R.id.withdrawal_deposit_alipay_amount, R.id.withdrawal_deposit_alipay_confirm_payment},
                {depositBank, R.id.withdrawal_deposit_bank_card_amount, R.id.withdrawal_deposit_bank_card_confirm_payment}};

        for (Object[] form : forms) {
            Activity screen = (Activity) form[0];
            tap(screen, (Integer) form[2]);
            // Every form, withdrawals included, answers with the recharge wording: first empty,
            // then below 0.01 for 0.001.
            toastIs("充值金额不能为空");
            type(screen, (Integer) form[1], "0.001");
            tap(screen, (Integer) form[2]);
            toastIs("充值金额不能小于0.01");
            // a point left alone once its digit is deleted is refused, not parsed
            TextView amount = screen.findViewById((Integer) form[1]);
            // Typing "5." and deleting index 0 leaves "." in the field.
            amount.setText("5.");
            amount.getEditableText().delete(0, 1);
            tap(screen, (Integer) form[2]);
            // With a lone ".", the two recharge forms treat the amount as empty, while the four
            // withdrawal forms report it as below 0.01. No form submits in either case.
            toastIs(screen == recharge || screen == voucher ? "充值金额不能为空" : "充值金额不能小于0.01");
            assertFalse(screen.isFinishing());
        }
        // None of the eighteen refused taps created an order or a fund record, and the balance is
        // untouched.
        assertTrue(of(login, backend.store.payOrders).isEmpty());
        assertTrue(of(login, backend.store.walletLogs).isEmpty());
        assertEquals(500, stored(login, "walletAmount"), 0);
    }

    @Test
    public void moreThanTheBalanceOrTheDepositIsRefused() {
        JsonObject login = signedIn("13960000007");
        user(login).addProperty("walletAmount", 100);
        user(login).addProperty("deposit", 50);
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        type(withdrawal, R.id.withdrawal_alipay_name, "赵六");
        type(withdrawal, R.id.withdrawal_alipay_account, "zhaoliu@alipay.com");
        // The amount is one cent over the seeded balance of 100.
        type(withdrawal, R.id.withdrawal_alipay_amount, "100.01");
        WithdrawalDepositActivity deposit = Robolectric.buildActivity(WithdrawalDepositActivity.class).setup().get();
        type(deposit, R.id.withdrawal_deposit_alipay_name, "赵六");
        type(deposit, R.id.withdrawal_deposit_alipay_account, "zhaoliu@alipay.com");
        // The amount is fifty cents over the seeded deposit of 50.
        type(deposit, R.id.withdrawal_deposit_alipay_amount, "50.5");

        tap(withdrawal, R.id.withdrawal_alipay_confirm_payment);
        // The toasts are "余额不足" (insufficient balance) and "保证金不足" (insufficient deposit). Each
        // screen stays open and both stored amounts are unchanged.
        toastIs("余额不足");
        tap(deposit, R.id.withdrawal_deposit_alipay_confirm_payment);
        toastIs("保证金不足");

        assertFalse(withdrawal.isFinishing());
        assertFalse(deposit.isFinishing());
        assertEquals(100, stored(login, "walletAmount"), 0);
        assertEquals(50, stored(login, "deposit"), 0);
        assertTrue(of(login, backend.store.walletLogs).isEmpty());
    }

    // ---- J70 pay the deposit, J71 withdraw it ----

    @Test
    public void theDepositShortfallIsPaidInEachAppButNotCredited() {
        JsonObject login = signedIn("13960000008");
        // The user is given type 3 before the screens open, because the deposit screens are
        // reached with that type.
        user(login).addProperty("type", 3);
        user(login).addProperty("deposit", 200);
        DepositActivity deposit = deposit(login, "已缴纳200.00");
        // With 200 already paid, the screen shows the "需缴纳保证金" (deposit due) tip, the shortfall of
        // ￥300.00, and a pay-now button.
        assertEquals("需缴纳保证金", text(deposit, R.id.deposit_tip_content));
        assertEquals("￥300.00", text(deposit, R.id.deposit_balance));
        assertEquals("立即缴纳", text(deposit, R.id.deposit_pay_immediately));

        tap(deposit, R.id.deposit_pay_immediately);
        // PayActivity receives the shortfall from the deposit screen and shows it as the amount to
        // pay.
        PayActivity alipay = next(deposit, PayActivity.class);
        assertEquals("￥300.00", text(alipay, R.id.pay_balance));
        alipayAnswers("9000");
        tap(alipay, R.id.pay_confirm_payment);

        toastIs("支付成功");
        // The pay screen reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(alipay).getResultCode());
        // Robolectric does not send the result back by itself, so the test hands RESULT_OK to the
        // deposit screen, which then closes.
        shadowOf(deposit).receiveResult(shadowOf(deposit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(deposit.isFinishing());
        // The WeChat payment is built directly with the same 300.0 amount extra that the deposit
        // screen passes.
        PayActivity weChat = Robolectric.buildActivity(PayActivity.class, new Intent(deposit, PayActivity.class)
                .putExtra("key_vip_deposited", 300.0)).setup().get();
        tap(weChat, R.id.pay_wechat);
        tap(weChat, R.id.pay_confirm_payment);
        toastIs("请安装微信客户端");
        weChatPays(weChat);
        assertEquals(Activity.RESULT_OK, shadowOf(weChat).getResultCode());
        List<JsonObject> orders = of(login, backend.store.payOrders);
        // The first order is marked kind "deposit" with a total of 300. The WeChat order has
        // paymentType 1.
        assertEquals("deposit", orders.get(0).get("kind").getAsString());
        assertEquals(300, orders.get(0).get("payTotal").getAsDouble(), 0);
        assertEquals(1, orders.get(1).get("paymentType").getAsInt());
        // The stored deposit stays 200 after both payments, so a paid answer does not credit the
        // deposit either.
        assertEquals(200, stored(login, "deposit"), 0);
    }

    @Test
    public void aDepositWithdrawalLowersTheDeposit() {
        JsonObject login = signedIn("13960000009");
        user(login).addProperty("type", 3);
        user(login).addProperty("deposit", 800);
        DepositActivity deposit = deposit(login, "已缴纳800.00");
        // With 800 paid, the tip becomes "我的保证金" (my deposit) and the balance shows the whole
        // deposit.
        assertEquals("我的保证金", text(deposit, R.id.deposit_tip_content));
        assertEquals("￥800.00", text(deposit, R.id.deposit_balance));

        // At this balance the same button opens the deposit withdrawal screen instead of a
        // payment.
        tap(deposit, R.id.deposit_pay_immediately);
        WithdrawalDepositActivity withdrawal = next(deposit, WithdrawalDepositActivity.class);
        type(withdrawal, R.id.withdrawal_deposit_alipay_name, "钱七");
        type(withdrawal, R.id.withdrawal_deposit_alipay_account, "qianqi@alipay.com");
        type(withdrawal, R.id.withdrawal_deposit_alipay_amount, "300");
        tap(withdrawal, R.id.withdrawal_deposit_alipay_confirm_payment);

        toastIs("提现申请已提交，请等待审核");
        assertEquals(Activity.RESULT_OK, shadowOf(withdrawal).getResultCode());
        // The deposit drops 800 − 300 = 500 while the wallet balance stays 0. The record stores
        // the amount as −300.
        assertEquals(500, stored(login, "deposit"), 0);
        assertEquals(0, stored(login, "walletAmount"), 0);
        JsonObject log = of(login, backend.store.walletLogs).get(0);
        assertEquals(-300, log.get("amount").getAsDouble(), 0);
        assertEquals("qianqi@alipay.com", log.get("aliAccount").getAsString());
    }

    // ---- J72 change the payment password, J73 reset it ----

    @Test
    public void thePaymentPasswordIsChangedAfterTheCurrentOneVerifies() {
        JsonObject login = signedIn("13960000010");
        backend.store.payPasswords.put(login.get("id").getAsLong(), "135790");
        WalletSettingsActivity settings = Robolectric.buildActivity(WalletSettingsActivity.class).setup().get();
        // Waiting for the deposit row ("未缴纳", not paid) shows that settings has loaded before the
        // tap.
        Requests.idleUntil(() -> "未缴纳".equals(text(settings, R.id.wallet_setting_deposit_payment_content)));
        tap(settings, R.id.wallet_setting_modify_payment_password);
        VerifyPaymentPasswordActivity verify = next(settings, VerifyPaymentPasswordActivity.class);

        // No confirm tap follows: entering the six digits is enough to start verification.
        type(verify, R.id.verify_payment_password_pwd, "135790");

        toastIs("验证成功");
        ModifyPaymentPasswordActivity modify = next(verify, ModifyPaymentPasswordActivity.class);
        type(modify, R.id.modify_payment_password_pwd, "975310");
        // Typing the new password saves it straight away and closes this screen.
        toastIs("支付密码设置成功");
        assertEquals("975310", backend.store.payPasswords.get(login.get("id").getAsLong()));
        assertTrue(modify.isFinishing());
        // The modify screen opens another modify screen before closing, and the new one starts
        // with an empty field.
        ModifyPaymentPasswordActivity again = next(modify, ModifyPaymentPasswordActivity.class);
        assertEquals("", text(again, R.id.modify_payment_password_pwd));
        // Backing out of it asks whether to abandon the change instead of leaving at once.
        again.onBackPressed();
        assertNotNull(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付密码还未修改完成，确定要放弃修改吗？"));
        // The clock is moved on 1.1 s so delayed work posted by the dialog runs before its abandon
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "放弃修改");
        assertTrue(again.isFinishing());
    }

    @Test
    public void aWrongOrUnsetPaymentPasswordIsRefused() {
        JsonObject login = signedIn("13960000011");
        // No password is stored yet for this user, so verification points the user to the
        // forgot-password route.
        VerifyPaymentPasswordActivity unset = Robolectric.buildActivity(VerifyPaymentPasswordActivity.class).setup().get();
        type(unset, R.id.verify_payment_password_pwd, "135790");
        toastIs("尚未设置支付密码，请通过忘记支付密码设置");
        backend.store.payPasswords.put(login.get("id").getAsLong(), "135790");
        VerifyPaymentPasswordActivity verify = Robolectric.buildActivity(VerifyPaymentPasswordActivity.class).setup().get();

        type(verify, R.id.verify_payment_password_pwd, "000000");

        toastIs("支付密码错误");
        // A wrong password starts no next screen and leaves the verify screen open.
        assertNull(started(verify));
        assertFalse(verify.isFinishing());
    }

    @Test
    public void aForgottenPaymentPasswordIsSetAfterACodeAndThenVerifies() {
        JsonObject login = signedIn("13960000012");
        WalletSettingsActivity settings = Robolectric.buildActivity(WalletSettingsActivity.class).setup().get();
        tap(settings, R.id.wallet_setting_forget_payment_password);
        MobilePhoneVerificationActivity phone = next(settings, MobilePhoneVerificationActivity.class);
        type(phone, R.id.mobile_phone_verification_mobile_number, "13960000012");
        // code() taps the get-code button for this number and returns the code to type.
        String code = code(phone, R.id.mobile_phone_verification_get_verification_code, "13960000012");
        type(phone, R.id.mobile_phone_verification_input_verification_code, code);

        tap(phone, R.id.mobile_phone_verification_confirm);
        // The confirm step waits on a request, so the test waits until the phone screen has
        // started its next screen.
        Requests.idleUntil(() -> started(phone) != null);
        ModifyPaymentPasswordActivity modify = next(phone, ModifyPaymentPasswordActivity.class);
        type(modify, R.id.modify_payment_password_pwd, "246810");

        toastIs("支付密码设置成功");
        assertEquals("246810", backend.store.payPasswords.get(login.get("id").getAsLong()));
        // The settings screen opened at the start is reused to show that the new password now
        // passes verification.
        tap(settings, R.id.wallet_setting_modify_payment_password);
        VerifyPaymentPasswordActivity verify = next(settings, VerifyPaymentPasswordActivity.class);
        type(verify, R.id.verify_payment_password_pwd, "246810");
        toastIs("验证成功");
        assertNotNull(next(verify, ModifyPaymentPasswordActivity.class));
    }

    // ---- J74 invoice details ----

    @Test
    public void invoiceDetailsComeBackAndFillTheInvoicingForm() {
        JsonObject login = signedIn("13960000013");
        MainActivity main = mine(login);
        tap(main, R.id.main_mine_invoice_information);
        InvoiceInformationActivity info = next(main, InvoiceInformationActivity.class);
        // fields and values are parallel arrays: values[i] is typed into fields[i], ten pairs in
        // all.
        int[] fields = {R.id.invoice_information_header, R.id.invoice_information_taxpayer_identification_number,
                R.id.invoice_information_company_registered_address, R.id.invoice_information_registration_telephone,
                R.id.invoice_information_bank_of_deposit, R.id.invoice_information_bank_account, R.id.invoice_information_email,
                R.id.invoice_information_contacts, R.id.invoice_information_contact_number, R.id.invoice_information_mailing_address};
        String[] values = {"华东电力工程有限公司", "91310000MA1K000000", "上海市浦东新区1号", "021-50000000", "中国银行上海分行",
                "4400000000000", "fapiao@example.com", "孙八", "13960000013", "上海市浦东新区2号"};
        for (int i = 0; i < fields.length; i++) {
            type(info, fields[i], values[i]);
        }

        tap(info, R.id.invoice_information_preservation_button);

        toastIs("保存成功");
        assertTrue(info.isFinishing());
        // The taxpayer number is stored under "taxpayerNo" in the user's invoice record, keyed by
        // user id.
        assertEquals("91310000MA1K000000", backend.store.invoices.get(login.get("id").getAsLong()).get("taxpayerNo").getAsString());
        InvoiceInformationActivity again = Robolectric.buildActivity(InvoiceInformationActivity.class).setup().get();
        // A newly built screen loads the saved details. Once the first field matches, all ten are
        // checked in order.
        Requests.idleUntil(() -> values[0].equals(text(again, fields[0])));
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], text(again, fields[i]));
        }
        // The invoicing form starts with invoiceType 2 and a sale number, and fills its header and
        // mailing address from the saved details.
        InvoicingActivity invoicing = Robolectric.buildActivity(InvoicingActivity.class, new Intent(main, InvoicingActivity.class)
                .putExtra("invoiceType", 2).putExtra("saleNumber", "S1")).setup().get();
        Requests.idleUntil(() -> values[0].equals(text(invoicing, R.id.invoicing_header)));
        assertEquals(values[9], text(invoicing, R.id.invoicing_mailing_address));
    }
}
