/*
 * Collects a payee name, Alipay account, amount and optional remark, and submits them as a wallet
 * withdrawal request of type 2. assignViews binds the widgets and makes the amount field
 * decimal-only. registerListeners uses those bindings, so it must run after assignViews; it
 * attaches the amount filters and a debounced confirm handler. That handler runs
 * vipWalletWithdrawal, which validates the trimmed inputs in order, stops at the first failure
 * with a toast, and otherwise posts the request. A reply carrying a payload shows the server
 * message and closes the host activity.
 */
package com.vallavan.human.main.fragment;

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
import com.vallavan.human.http.api.AppVipWalletWithdrawalApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

/**
 *    desc   : 提现支付宝fragment
 */
public class WithdrawalAlipayFragment extends BaseFragment {

    private EditText withdrawalAlipayName;
    private EditText withdrawalAlipayAccount;
    /**
     * The amount is sent to the server as the trimmed text, never as a parsed number.
     */
    private EditText withdrawalAlipayAmount;
    private EditText withdrawalAlipayRemarks;
    private TextView withdrawalAlipayConfirmPayment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_withdrawal_alipay;
    }

    @Override
    protected void getExtras(Bundle arguments) {

    }

    @Override
    protected void assignViews(View v) {
        withdrawalAlipayName = v.findViewById(R.id.withdrawal_alipay_name);
        withdrawalAlipayAccount = v.findViewById(R.id.withdrawal_alipay_account);
        withdrawalAlipayAmount = v.findViewById(R.id.withdrawal_alipay_amount);
        withdrawalAlipayRemarks = v.findViewById(R.id.withdrawal_alipay_remarks);
        withdrawalAlipayConfirmPayment = v.findViewById(R.id.withdrawal_alipay_confirm_payment);

        // The number class with only the decimal flag offers digits and a decimal point but no
        // minus sign.
        withdrawalAlipayAmount.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void registerListeners() {
        //金额小数点判断控制
        withdrawalAlipayAmount.setFilters(new InputFilter[]{new InputFilter() {
            // Called before each edit: source is the text being inserted and dest the current
            // content; returning null keeps the insertion, and a returned string replaces it.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String dValue = dest.toString();
                // A point typed into an empty field becomes "0.", so the value never starts with a
                // bare point; the replacement still goes through the LengthFilter next in the
                // array.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dValue.contains(".")) {
                    int diff = dValue.indexOf(".");
                    // The tail includes the point, so a length of 9 means a point plus eight
                    // digits. For example ".12345678" makes every further insertion come back as
                    // "" and be dropped, wherever the cursor is.
                    String decimal = dest.toString().substring(diff);
                    if (decimal.length() == 9) {
                        return "";
                    }
                }
                // Null keeps the typed text, but the LengthFilter still caps the whole field at
                // nine characters, so "0.1234567" is already full.
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        //确认支付
        ClickUtils.applySingleDebouncing(withdrawalAlipayConfirmPayment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced so a burst of taps sends a single request rather than duplicate
                // withdrawals.
                vipWalletWithdrawal();
            }
        });
    }

    /**
     * 提现
     */
    private void vipWalletWithdrawal() {
        // The keyboard is hidden before validation, so it closes even when a toast stops the
        // submit.
        KeyboardUtils.hideSoftInput(mActivity);
        String name = withdrawalAlipayName.getText().toString().trim();
        String account = withdrawalAlipayAccount.getText().toString().trim();
        String amount = withdrawalAlipayAmount.getText().toString().trim();
        String remarks = withdrawalAlipayRemarks.getText().toString().trim();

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
        // The "." test must come first because Double.parseDouble(".") throws
        // NumberFormatException. "0." parses to 0.0 and "0.001" to 0.001, both below 0.01 and
        // rejected, while "0.01" passes.
        if (".".equals(amount) || Double.parseDouble(amount) < 0.01) {
            ToastUtils.showShort("充值金额不能小于0.01");
            return;
        }
        // Only trimmed strings go out; the remark is passed even when empty, and the amount keeps
        // its typed form such as "0.50".
        EasyHttp.post(this)
                .api(new AppVipWalletWithdrawalApi()
                        .setType(2)//提现类型 2支付宝 3银行卡
                        .setName(name)
                        .setAliAccount(account)
                        .setAmount(amount)//提现金额
                        .setReason(remarks)//备注
                ).request(new HttpCallback<HttpData<AppVipWalletWithdrawalApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<AppVipWalletWithdrawalApi.Bean> data) {
                // Nothing happens unless both the wrapper and its payload are non-null. Only then
                // is the server message shown and the activity finished, so the screen stays open
                // on an empty reply.
                if (data != null && data.getData() != null) {
                    ToastUtils.showShort(data.getData().getMsg());
                    if (mActivity != null) {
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
