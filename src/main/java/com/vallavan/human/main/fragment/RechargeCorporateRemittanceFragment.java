/*
 * Shows the payee bank details for paying by corporate remittance and lets the user go on to
 * upload a payment voucher. doAction loads the payee data through AppSystemConfigApi. The callback
 * fills the bank, account and company name views. When a service phone exists, it also builds a
 * styled line whose number can be tapped to call it once the CALL_PHONE permission is granted. The
 * confirm button only opens UploadVoucherActivity; no payment request is sent from here.
 */
package com.vallavan.human.main.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppSystemConfigApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.UploadVoucherActivity;

import java.util.List;

public class RechargeCorporateRemittanceFragment extends BaseFragment {

    private TextView rechargeCorporateRemittanceReceivingBank;
    private TextView rechargeCorporateRemittanceReceivingAccount;
    private TextView rechargeCorporateRemittanceAccountName;
    private TextView rechargeCorporateRemittancePhoneNumber;
    private TextView rechargeCorporateRemittanceConfirmPayment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recharge_corporate_remittance;
    }

    @Override
    protected void assignViews(View v) {
        rechargeCorporateRemittanceReceivingBank = v.findViewById(R.id.recharge_corporate_remittance_receiving_bank);
        rechargeCorporateRemittanceReceivingAccount = v.findViewById(R.id.recharge_corporate_remittance_receiving_account);
        rechargeCorporateRemittanceAccountName = v.findViewById(R.id.recharge_corporate_remittance_account_name);
        rechargeCorporateRemittancePhoneNumber = v.findViewById(R.id.recharge_corporate_remittance_phone_number);
        rechargeCorporateRemittanceConfirmPayment = v.findViewById(R.id.recharge_corporate_remittance_confirm_payment);
    }

    @Override
    protected void registerListeners() {
        // Debounced, so a quick double tap opens the voucher screen only once.
        ClickUtils.applySingleDebouncing(rechargeCorporateRemittanceConfirmPayment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadVoucherActivity.start(mContext);
            }
        });
    }

    @Override
    protected void doAction() {
        // The remittance details are requested whenever doAction runs; until the response arrives,
        // the views show their layout text.
        systemConfig();
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    /**
     * 单位汇款信息
     */
    private void systemConfig() {
        EasyHttp.get(getActivity()).api(new AppSystemConfigApi()).request(new HttpCallback<HttpData<AppSystemConfigApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<AppSystemConfigApi.Bean> result) {
                // If the response or its data is missing, nothing is changed and the views keep
                // whatever the layout set.
                if (result != null && result.getData() != null) {
                    String rechargeCorporateRemittance_receiving_bank;
                    String rechargeCorporateRemittance_receiving_account;
                    String rechargeCorporateRemittance_account_name;
                    String rechargeCorporateRemittance_phone_number;
                    // Empty bank, account and company values fall back to the placeholder 暂无. An
                    // empty phone falls back to an empty string instead, so the check below can
                    // skip the phone line entirely.
                    rechargeCorporateRemittance_receiving_bank = TextUtils.isEmpty(result.getData().getPayeeBankName()) ? "暂无" : result.getData().getPayeeBankName();
                    rechargeCorporateRemittance_receiving_account = TextUtils.isEmpty(result.getData().getPayeeBankCode()) ? "暂无" : result.getData().getPayeeBankCode();
                    rechargeCorporateRemittance_account_name = TextUtils.isEmpty(result.getData().getPayeeCompanyName()) ? "暂无" : result.getData().getPayeeCompanyName();
                    rechargeCorporateRemittance_phone_number = TextUtils.isEmpty(result.getData().getPayeeServicePhone()) ? "" : result.getData().getPayeeServicePhone();
                    //显示收款信息
                    rechargeCorporateRemittanceReceivingBank.setText(rechargeCorporateRemittance_receiving_bank);
                    rechargeCorporateRemittanceReceivingAccount.setText(rechargeCorporateRemittance_receiving_account);
                    rechargeCorporateRemittanceAccountName.setText(rechargeCorporateRemittance_account_name);
                    // The phone line is built only when there is a number; without one the phone
                    // view is left untouched rather than showing a prefix with no number.
                    if (!TextUtils.isEmpty(rechargeCorporateRemittance_phone_number)) {
                        String servicePhone = rechargeCorporateRemittance_phone_number;
                        // SpanUtils chains three pieces into one text: a prefix, the number in its
                        // own color with a click span, and a suffix. create() applies the result
                        // to the view.
                        SpanUtils.with(rechargeCorporateRemittancePhoneNumber).append("4、如有需要请拨打").
                                append(rechargeCorporateRemittance_phone_number).setForegroundColor(Color.parseColor("#0B7D6C")).setClickSpan(new ClickableSpan() {
                            // Tapping the number asks for CALL_PHONE first. PhoneUtils.call runs
                            // only when the permission is granted, and a denial, permanent or not,
                            // just shows a toast.
                            @Override
                            public void onClick(View widget) {
                                //获取拨打电话权限
                                XXPermissions.with(mActivity).permission(Manifest.permission.CALL_PHONE).request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        PhoneUtils.call(servicePhone);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        ToastUtils.showShort("获取拨打电话权限失败");
                                    }
                                });
                            }
                        }).append("客服电话").create();
                    }
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
