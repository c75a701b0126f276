/*
 * Collects a payee name, contact phone, card number, bank name, amount and optional remark, and
 * submits them as a wallet withdrawal request of type 3. assignViews binds the widgets and
 * restricts the amount field to decimals. registerListeners needs those bindings, so it must come
 * after assignViews; it installs the amount filters and a debounced confirm handler. The handler
 * calls vipWalletWithdrawal, which checks the trimmed fields in form order, reports only the first
 * gap, and otherwise posts the request. A reply with a payload shows the server message and
 * finishes the host activity.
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
 *    desc   : 提现银行卡fragment
 */
public class WithdrawalBankCardFragment extends BaseFragment {

    private EditText withdrawalBankCardName;
    /**
     * Contact phone, sent to the server as the bank phone.
     */
    private EditText withdrawalBankCardPhoneNumber;
    /**
     * The card number, sent through setBankCode.
     */
    private EditText withdrawalBankCardCardNumber;
    /**
     * Holds the bank name: it is checked with the bank-required message and sent through
     * setBankName.
     */
    private EditText withdrawalBankCardNumber;
    private EditText withdrawalBankCardAmount;
    private EditText withdrawalBankCardRemarks;
    private TextView withdrawalBankCardConfirmPayment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_withdrawal_bank_card;
    }

    @Override
    protected void getExtras(Bundle arguments) {

    }

    @Override
    protected void assignViews(View v) {
        withdrawalBankCardName = v.findViewById(R.id.withdrawal_bank_card_name);
        withdrawalBankCardPhoneNumber = v.findViewById(R.id.withdrawal_bank_card_phone_number);
        withdrawalBankCardCardNumber = v.findViewById(R.id.withdrawal_bank_card_card_number);
        withdrawalBankCardNumber = v.findViewById(R.id.withdrawal_bank_card_number);
        withdrawalBankCardAmount = v.findViewById(R.id.withdrawal_bank_card_amount);
        withdrawalBankCardRemarks = v.findViewById(R.id.withdrawal_bank_card_remarks);
        withdrawalBankCardConfirmPayment = v.findViewById(R.id.withdrawal_bank_card_confirm_payment);

        // Digits plus a decimal point only; no sign is allowed because the signed flag is absent.
        withdrawalBankCardAmount.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void registerListeners() {
        //金额小数点判断控制
        withdrawalBankCardAmount.setFilters(new InputFilter[]{new InputFilter() {
            // Runs before each change, with source as the inserted text and dest as the existing
            // text; null accepts the insertion and a returned string replaces it.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String dValue = dest.toString();
                // A point typed into an empty field is turned into "0."; that value then meets the
                // length cap like any other insertion.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dValue.contains(".")) {
                    int diff = dValue.indexOf(".");
                    // The tail counts from the point, so 9 means the point and eight digits, as in
                    // ".12345678". From then on any insertion, at any position, is replaced by ""
                    // and lost.
                    String decimal = dest.toString().substring(diff);
                    if (decimal.length() == 9) {
                        return "";
                    }
                }
                // The LengthFilter after this one still limits the whole text to nine characters,
                // so "0.1234567" leaves no room.
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        //确认支付
        ClickUtils.applySingleDebouncing(withdrawalBankCardConfirmPayment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debouncing keeps a quick double tap from posting two withdrawals.
                vipWalletWithdrawal();
            }
        });
    }

    /**
     * 提现
     */
    private void vipWalletWithdrawal() {
        // Hiding the keyboard first means it closes even if validation then stops the submit.
        KeyboardUtils.hideSoftInput(mActivity);
        String name = withdrawalBankCardName.getText().toString().trim();
        String phoneNumber = withdrawalBankCardPhoneNumber.getText().toString().trim();
        String cardNumber = withdrawalBankCardCardNumber.getText().toString().trim();
        String number = withdrawalBankCardNumber.getText().toString().trim();
        String amount = withdrawalBankCardAmount.getText().toString().trim();
        String remarks = withdrawalBankCardRemarks.getText().toString().trim();

        // Checks run name, phone, card number, bank, amount; the first empty one toasts and
        // returns, so later fields are not examined.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("联系电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtils.showShort("银行卡号不能为空");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showShort("银行不能为空");
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showShort("充值金额不能为空");
            return;
        }
        // "." is tested before parsing because Double.parseDouble(".") throws
        // NumberFormatException. "0." gives 0.0 and "0.009" gives 0.009, both rejected; "0.01" is
        // accepted.
        if (".".equals(amount) || Double.parseDouble(amount) < 0.01) {
            ToastUtils.showShort("充值金额不能小于0.01");
            return;
        }
        // The card number goes out as the bank code and the bank text as the bank name. The amount
        // stays a string, and an empty remark is still passed.
        EasyHttp.post(this)
                .api(new AppVipWalletWithdrawalApi()
                        .setType(3)//提现类型 2支付宝 3银行卡
                        .setName(name)
                        .setBankPhone(phoneNumber)
                        .setBankCode(cardNumber)
                        .setBankName(number)
                        .setAmount(amount)//提现金额
                        .setReason(remarks)//备注
                ).request(new HttpCallback<HttpData<AppVipWalletWithdrawalApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<AppVipWalletWithdrawalApi.Bean> data) {
                // Both the wrapper and its payload must be non-null before the message is shown
                // and the activity finished. Otherwise the form stays open with no feedback from
                // this callback.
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
