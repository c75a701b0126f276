/*
 * Collects a payee name, contact phone, card number, bank name, amount and optional remark, and
 * submits them through the deposit-withdrawal API as type 3. assignViews binds the views and
 * limits the amount to decimals. registerListeners reads those bindings, so it depends on
 * assignViews running first; it installs the amount filters and a debounced confirm handler. That
 * handler runs vipWalletWithdrawal, which checks the trimmed fields in form order and posts the
 * request. A reply with a payload shows the server message, returns RESULT_OK to the caller and
 * finishes the activity.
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
 *    desc   : 充值提现银行卡fragment
 */
public class WithdrawalDepositBankCardFragment extends BaseFragment {

    private EditText withdrawalDepositBankCardName;
    /**
     * Contact phone, sent as the bank phone.
     */
    private EditText withdrawalDepositBankCardPhoneNumber;
    /**
     * Card number, sent through setBankCode.
     */
    private EditText withdrawalDepositBankCardNumber;
    /**
     * Bank name, sent through setBankName.
     */
    private EditText withdrawalDepositBankCardBank;
    private EditText withdrawalDepositBankCardAmount;
    private EditText withdrawalDepositBankCardRemarks;
    private TextView withdrawalDepositBankCardConfirmPayment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_withdrawal_deposit_bank_card;
    }

    @Override
    protected void getExtras(Bundle arguments) {

    }

    @Override
    protected void assignViews(View v) {
        withdrawalDepositBankCardName = v.findViewById(R.id.withdrawal_deposit_bank_card_name);
        withdrawalDepositBankCardPhoneNumber = v.findViewById(R.id.withdrawal_deposit_bank_card_phone_number);
        withdrawalDepositBankCardNumber = v.findViewById(R.id.withdrawal_deposit_bank_card_number);
        withdrawalDepositBankCardBank = v.findViewById(R.id.withdrawal_deposit_bank_card_bank);
        withdrawalDepositBankCardAmount = v.findViewById(R.id.withdrawal_deposit_bank_card_amount);
        withdrawalDepositBankCardRemarks = v.findViewById(R.id.withdrawal_deposit_bank_card_remarks);
        withdrawalDepositBankCardConfirmPayment = v.findViewById(R.id.withdrawal_deposit_bank_card_confirm_payment);

        // Allows digits and one kind of decimal point only; negative amounts cannot be typed
        // because the signed flag is absent.
        withdrawalDepositBankCardAmount.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void registerListeners() {
        //金额小数点判断控制
        withdrawalDepositBankCardAmount.setFilters(new InputFilter[]{new InputFilter() {
            // Called before each edit: source holds the inserted text and dest the current text;
            // null keeps the edit, and a returned string takes its place.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String dValue = dest.toString();
                // A point typed into an empty field becomes "0.", which then still has to fit
                // under the LengthFilter.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dValue.contains(".")) {
                    int diff = dValue.indexOf(".");
                    // The tail counts the point, so length 9 is the point and eight digits, as in
                    // ".12345678". After that, any insertion anywhere returns "" and is discarded.
                    String decimal = dest.toString().substring(diff);
                    if (decimal.length() == 9) {
                        return "";
                    }
                }
                // The LengthFilter that follows still caps the text at nine characters, so
                // "0.1234567" fills the field.
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        //确认支付
        ClickUtils.applySingleDebouncing(withdrawalDepositBankCardConfirmPayment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced so a fast double tap does not post the withdrawal twice.
                vipWalletWithdrawal();
            }
        });
    }

    /**
     * 提现
     */
    private void vipWalletWithdrawal() {
        // The keyboard is hidden before checking, so it closes even when validation stops the
        // submit.
        KeyboardUtils.hideSoftInput(mActivity);
        String name = withdrawalDepositBankCardName.getText().toString().trim();
        String phoneNumber = withdrawalDepositBankCardPhoneNumber.getText().toString().trim();
        String number = withdrawalDepositBankCardNumber.getText().toString().trim();
        String bank = withdrawalDepositBankCardBank.getText().toString().trim();
        String amount = withdrawalDepositBankCardAmount.getText().toString().trim();
        String remarks = withdrawalDepositBankCardRemarks.getText().toString().trim();

        // Checks go name, phone, card number, bank, amount; the first empty field is reported and
        // nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("联系电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showShort("银行卡号不能为空");
            return;
        }
        if (TextUtils.isEmpty(bank)) {
            ToastUtils.showShort("银行不能为空");
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showShort("充值金额不能为空");
            return;
        }
        // The bare "." is caught before parsing, since Double.parseDouble(".") throws
        // NumberFormatException. "0." becomes 0.0 and "0.004" becomes 0.004, both refused; "0.01"
        // is the smallest accepted amount.
        if (".".equals(amount) || Double.parseDouble(amount) < 0.01) {
            ToastUtils.showShort("充值金额不能小于0.01");
            return;
        }
        // The card number goes out as the bank code and the bank text as the bank name. The amount
        // is the trimmed string and the remark is passed even when empty.
        EasyHttp.post(this)
                .api(new AppVipWalletDepositWithdrawalApi()
                        .setType(3)//提现类型 2支付宝 3银行卡
                        .setName(name)
                        .setBankPhone(phoneNumber)
                        .setBankCode(number)
                        .setBankName(bank)
                        .setAmount(amount)//提现金额
                        .setReason(remarks)//备注
                ).request(new HttpCallback<HttpData<AppVipWalletDepositWithdrawalApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<AppVipWalletDepositWithdrawalApi.Bean> data) {
                // The wrapper and its payload must both be non-null before anything is shown or
                // closed; otherwise the form stays as it is.
                if (data != null && data.getData() != null) {
                    ToastUtils.showShort(data.getData().getMsg());
                    if (mActivity != null) {
                        // The result must be set before finish, or it is not delivered to the
                        // caller. The caller receives RESULT_OK with an Intent carrying no extras.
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
