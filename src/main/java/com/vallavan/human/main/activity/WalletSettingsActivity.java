/*
 * Shows the wallet settings menu: a deposit row whose text reflects the paid deposit, plus rows
 * that open the payment-password change screen and the phone verification screen. The profile is
 * fetched with AppAuthInfoApi from doAction and again from onRestart. Its success callback fills
 * the deposit text and sets isDeposited and vipDeposited. The deposit row's click handler reads
 * those two fields to decide whether to open DepositActivity, and with what amount.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppAuthInfoApi;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

import java.text.DecimalFormat;

public class WalletSettingsActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletSettingsActivity.class));
    }

    private ImageView walletSettingBack;
    private RelativeLayout walletSettingDepositPayment;
    private TextView walletSettingDepositPaymentContent;
    private RelativeLayout walletSettingModifyPaymentPassword;
    private RelativeLayout walletSettingForgetPaymentPassword;

    /**
     * Formats the amount after a fixed prefix with two decimals, so a deposit of 500 shows as
     * 已缴纳500.00.
     */
    private DecimalFormat df = new DecimalFormat("已缴纳##0.00");

    /**
     * Amount handed to DepositActivity. It stays 0 when the profile reports no positive deposit.
     */
    private double vipDeposited = 0;
    /**
     * Set when the first profile response with data arrives and never cleared afterwards. It gates
     * the deposit row.
     */
    private boolean isDeposited = false;

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_setting;
    }

    @Override
    protected void assignViews() {
        walletSettingBack = findViewById(R.id.wallet_setting_back);
        walletSettingDepositPayment = findViewById(R.id.wallet_setting_deposit_payment);
        walletSettingDepositPaymentContent = findViewById(R.id.wallet_setting_deposit_payment_content);
        walletSettingModifyPaymentPassword = findViewById(R.id.wallet_setting_modify_payment_password);
        walletSettingForgetPaymentPassword = findViewById(R.id.wallet_setting_forget_payment_password);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(walletSettingBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ClickUtils.applySingleDebouncing(walletSettingDepositPayment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the profile has loaded once. After that the deposit screen
                // opens even when nothing is paid, receiving the paid amount or 0.
                if(isDeposited) {
                    DepositActivity.start(mContext, vipDeposited);
                }
            }
        });

        ClickUtils.applySingleDebouncing(walletSettingModifyPaymentPassword, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyPaymentPasswordActivity.start(mContext);
            }
        });

        ClickUtils.applySingleDebouncing(walletSettingForgetPaymentPassword, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobilePhoneVerificationActivity.start(mContext);
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Clears the deposit text until the profile arrives. This needs
        // walletSettingDepositPaymentContent already found, so assignViews must have run before
        // getExtras.
        walletSettingDepositPaymentContent.setText("");
    }

    @Override
    protected void doAction() {
        //获取/刷新用户信息
        initAppAuthInfoApi();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes after returning from a stopped state, so a deposit paid on another screen
        // shows up here.
        initAppAuthInfoApi();
    }

    private void initAppAuthInfoApi() {
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        if(result != null && result.getData() != null) {
                            isDeposited = true;
                            // Only a positive deposit counts as paid. For example, 300 stores 300
                            // and shows 已缴纳300.00, while zero or a negative value resets
                            // vipDeposited to 0 and shows the unpaid text.
                            if(result.getData().getDeposit() > 0) {
                                vipDeposited = result.getData().getDeposit();
                                walletSettingDepositPaymentContent.setText(df.format(vipDeposited));
                            }else {
                                vipDeposited = 0;
                                walletSettingDepositPaymentContent.setText("未缴纳");
                            }
                        }
                    }
                });
    }
}
