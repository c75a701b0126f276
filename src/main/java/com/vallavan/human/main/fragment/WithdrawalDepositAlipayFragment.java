/*
 * Collects a payee name, Alipay account, amount and optional remark, and submits them through the
 * deposit-withdrawal API as type 2. assignViews binds the widgets and makes the amount
 * decimal-only. registerListeners relies on those bindings, so it must follow assignViews; it adds
 * the amount filters and a debounced confirm handler. The handler runs vipWalletWithdrawal, which
 * validates trimmed input in order and posts the request. A reply with a payload shows the server
 * message, reports RESULT_OK to the caller and closes the activity.
 */
package com.vallavan.human.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppVipWalletDepositWithdrawalApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

/**
 *    desc   : 充值提现支付宝fragment
 */
public class WithdrawalDepositAlipayFragment extends BaseFragment {

    private EditText withdrawalDepositAlipayName;
    private EditText withdrawalDepositAlipayAccount;
    /**
     * The amount is posted as its trimmed text, not as a number.
     */
    private EditText withdrawalDepositAlipayAmount;
    private EditText withdrawalDepositAlipayRemarks;
    private TextView withdrawalDepositAlipayConfirmPayment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_withdrawal_deposit_alipay;
    }

    @Override
    protected void getExtras(Bundle arguments) {

    }

    @Override
    protected void assignViews(View v) {
        withdrawalDepositAlipayName = v.findViewById(R.id.withdrawal_deposit_alipay_name);
        withdrawalDepositAlipayAccount = v.findViewById(R.id.withdrawal_deposit_alipay_account);
        withdrawalDepositAlipayAmount = v.findViewById(R.id.withdrawal_deposit_alipay_amount);
        withdrawalDepositAlipayRemarks = v.findViewById(R.id.withdrawal_deposit_alipay_remarks);
        withdrawalDepositAlipayConfirmPayment = v.findViewById(R.id.withdrawal_deposit_alipay_confirm_payment);

        // Decimal number input: digits and a point, with no minus sign because the signed flag is
        // not set.
        withdrawalDepositAlipayAmount.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void registerListeners() {
        //金额小数点判断控制
        withdrawalDepositAlipayAmount.setFilters(new InputFilter[]{new InputFilter() {
            // Invoked before each edit with the inserted text as source and the current text as
            // dest; null keeps the edit and a returned string substitutes for it.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String dValue = dest.toString();
                // A point entered into an empty field is replaced by "0.", so the value never
                // begins with a point; the LengthFilter still checks that replacement.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dValue.contains(".")) {
                    int diff = dValue.indexOf(".");
                    // The tail starts at the point, so length 9 is the point plus eight digits,
                    // for example ".12345678". Once reached, every new insertion is replaced by ""
                    // wherever it lands.
                    String decimal = dest.toString().substring(diff);
                    if (decimal.length() == 9) {
                        return "";
                    }
                }
                // Null accepts the text, but the following LengthFilter still limits the field to
                // nine characters, so "0.1234567" is the longest value with a leading zero.
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        //确认支付
        ClickUtils.applySingleDebouncing(withdrawalDepositAlipayConfirmPayment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced so repeated taps within the library's window post only once.
                vipWalletWithdrawal();
            }
        });
    }

    /**
     * 提现
     */
    private void vipWalletWithdrawal() {
        // The keyboard is dismissed before any check, so it closes even when a toast ends the
        // submit.
        KeyboardUtils.hideSoftInput(mActivity);
        String name = withdrawalDepositAlipayName.getText().toString().trim();
        String account = withdrawalDepositAlipayAccount.getText().toString().trim();
        String amount = withdrawalDepositAlipayAmount.getText().toString().trim();
        String remarks = withdrawalDepositAlipayRemarks.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort("支付宝账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showShort("充值金额不能为空");
            return;
        }
        // "." is caught before parsing, since Double.parseDouble(".") throws
        // NumberFormatException. "0." parses to 0.0 and "0.005" to 0.005, both under 0.01 and
        // refused; "0.01" is sent.
        if (".".equals(amount) || Double.parseDouble(amount) < 0.01) {
            ToastUtils.showShort("充值金额不能小于0.01");
            return;
        }
        // Unlike the plain withdrawal screens, this posts to the deposit-withdrawal API; the
        // remark goes out even when empty.
        EasyHttp.post(this)
                .api(new AppVipWalletDepositWithdrawalApi()
                        .setType(2)//提现类型 2支付宝 3银行卡
                        .setName(name)
                        .setAliAccount(account)
                        .setAmount(amount)//提现金额
                        .setReason(remarks)//备注
                ).request(new HttpCallback<HttpData<AppVipWalletDepositWithdrawalApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<AppVipWalletDepositWithdrawalApi.Bean> data) {
                // Only a reply with both a wrapper and a payload shows the message and closes the
                // screen; anything else leaves it open.
                if (data != null && data.getData() != null) {
                    ToastUtils.showShort(data.getData().getMsg());
                    if (mActivity != null) {
                        // The result is set before finish because a result set after finishing is
                        // not delivered. The caller then sees RESULT_OK with an Intent that
                        // carries no extras.
                        mActivity.setResult(Activity.RESULT_OK, new Intent());
                        mActivity.finish();
                    }
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }
}
