/*
 * Shows how much deposit the user must still pay, or how much they hold, and sends the button to
 * payment or withdrawal accordingly. The amount already paid comes in through start, the required
 * amount comes from the system config reply for the user's type, and systemConfig compares the
 * two, sets the labels and then unlocks the button through isDeposit. Both target screens are
 * opened with request code 2002, and a successful return from either closes this screen.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppSystemConfigApi;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

import java.text.DecimalFormat;

/***
 * @Description 保证金界面
 */

public class DepositActivity extends BaseActivity {
    /**
     * Prints at least one integer digit and exactly two decimals after the currency sign: 700
     * becomes ￥700.00 and 0.5 becomes ￥0.50.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");
    private static final String KEY_VIP_DEPOSITED = "key_vip_deposited";                        // 已交保证金
    private static final int KEY_VIP_DEPOSITED_CODE = 2002;                                     // 跳转支付保证金

    private ImageView depositBack;
    private TextView depositTipContent;                                                         // 提示文字
    private TextView depositBalance;                                                            // 剩余保证金
    private TextView depositPayImmediately;                                                     // 立即缴纳

    /**
     * Stays 0 unless the user record is present and its type is 1, 2 or 3.
     */
    private double vipDeposit = 0;                                                              // 缴纳保证金的价格
    private double vipDeposited = 0;                                                            // 已缴保证金
    /**
     * False until the config reply arrives; until then taps on the pay button do nothing.
     */
    private boolean isDeposit = false;                                                          // 是否已计算保证金
    private UserInfoResponse userInfoResponse = null;

    /**
     * deposited is the amount already paid; getExtras reads it under the same key, with 0 when it
     * is absent.
     */
    public static void start(Context context, double deposited) {
        Intent intent = new Intent(context, DepositActivity.class);
        intent.putExtra(KEY_VIP_DEPOSITED, deposited);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void assignViews() {
        depositBack = findViewById(R.id.deposit_back);
        depositTipContent = findViewById(R.id.deposit_tip_content);
        depositBalance = findViewById(R.id.deposit_balance);
        depositPayImmediately = findViewById(R.id.deposit_pay_immediately);

        // Decoded from kv under "userInfo"; when it is null no required amount is picked and
        // vipDeposit stays 0.
        userInfoResponse = kv.decodeParcelable("userInfo", UserInfoResponse.class);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(depositBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(depositPayImmediately, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeposit) {
                    // Same test as in systemConfig, so the action matches the label. When short of
                    // the required amount it opens payment for the shortfall shown; otherwise it
                    // opens withdrawal.
                    if (vipDeposited - vipDeposit < 0) {
                        PayActivity.start(mActivity, vipDeposit - vipDeposited, KEY_VIP_DEPOSITED_CODE);
                    } else {
                        WithdrawalDepositActivity.start(mActivity, KEY_VIP_DEPOSITED_CODE);
                    }
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        vipDeposited = bundle.getDouble(KEY_VIP_DEPOSITED, 0);
    }

    @Override
    protected void doAction() {
        systemConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only a successful return for request 2002 closes this screen,
        // while a cancel leaves it showing the old figures.
        if (resultCode == -1 && requestCode == KEY_VIP_DEPOSITED_CODE) {
            finish();
        }
    }

    /**
     * Picks the required amount by user type, then compares. With 1000 required and 300 paid, 300
     * - 1000 < 0, so the balance shows ￥700.00 with the pay label; with 1000 paid the difference
     * is 0, so it shows ￥1000.00 with the withdraw label. Without a user record vipDeposit is 0,
     * so any paid amount of 0 or more lands in the withdraw branch.
     */
    private void systemConfig() {
        EasyHttp.get(this)
                .api(new AppSystemConfigApi())
                .request(new HttpCallback<HttpData<AppSystemConfigApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppSystemConfigApi.Bean> bean) {
                        if (null != bean && null != bean.getData()) {
                            if (null != userInfoResponse) {
                                if (userInfoResponse.getType() == 1) {
                                    vipDeposit = bean.getData().getVipDepositInstitution();
                                } else if (userInfoResponse.getType() == 2) {
                                    vipDeposit = bean.getData().getVipDepositConstruction();
                                } else if (userInfoResponse.getType() == 3) {
                                    vipDeposit = bean.getData().getVipDepositPerson();
                                }
                            }
                            // Set even when no user type matched, so the button becomes active
                            // with whatever vipDeposit holds.
                            isDeposit = true;
                            if (vipDeposited - vipDeposit < 0) {
                                depositBalance.setText(df.format(vipDeposit - vipDeposited));
                                depositTipContent.setText("需缴纳保证金");
                                depositPayImmediately.setText("立即缴纳");
                            } else {
                                depositBalance.setText(df.format(vipDeposited));
                                depositTipContent.setText("我的保证金");
                                depositPayImmediately.setText("提现");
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
