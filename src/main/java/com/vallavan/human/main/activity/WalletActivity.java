/*
 * Shows the wallet balance and buttons that open the settings, recharge and withdrawal screens,
 * plus three record tabs that swap list fragments inside R.id.wallet_frame. assignViews builds the
 * three fragments and shows tab 0. Before that, it clears any fragments the FragmentManager
 * restored after recreation. The radio-group listener sends every tab change through
 * doOnTabSelected, which hands the current and target fragments to FragmentUtils.switchContent and
 * keeps the one it returns. The balance comes from the AppAuthInfoApi profile request, sent from
 * doAction and again from onRestart.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppAuthInfoApi;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.fragment.WalletListFragment;
import com.vallavan.human.utils.FragmentUtils;

import java.text.DecimalFormat;

public class WalletActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    private ImageView walletBack, walletSetting;
    private TextView walletBalance, walletRecharge, walletWithdrawal;
    private RadioGroup walletRadioGroup;
    private RadioButton walletFundDetails, walletWithdrawalRecord, walletRechargeRecord;

    /**
     * Copy of the onCreate bundle, read later in assignViews to tell a fresh start (null) from a
     * recreation.
     */
    private Bundle mSavedInstanceState;
    /**
     * One fragment per tab. Each index matches the one the radio listener passes to
     * doOnTabSelected: 0 fund details, 1 withdrawal records, 2 recharge records.
     */
    private final Fragment[] mFragments = new Fragment[3];
    /**
     * Fragment currently in the frame, null until the first doOnTabSelected call. switchContent
     * receives it as the fragment being left.
     */
    private Fragment mCurrentFragment;
    /**
     * Not saved to the instance state, so a recreated activity always starts on tab 0 again.
     */
    private int mCurrentIndex = 0;
    private FragmentManager mFragmentManager;

    /**
     * Puts the yuan sign first and forces two decimals with at least one integer digit, so 12.5
     * shows as ￥12.50 and 0 as ￥0.00.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the value is already set if the base class runs
        // assignViews during its own onCreate.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        walletBack = findViewById(R.id.wallet_back);
        walletSetting = findViewById(R.id.wallet_setting);
        walletBalance = findViewById(R.id.wallet_balance);
        walletRecharge = findViewById(R.id.wallet_recharge);
        walletWithdrawal = findViewById(R.id.wallet_withdrawal);
        walletRadioGroup = findViewById(R.id.wallet_radio_group);
        walletFundDetails = findViewById(R.id.wallet_fund_details);
        walletWithdrawalRecord = findViewById(R.id.wallet_withdrawal_record);
        walletRechargeRecord = findViewById(R.id.wallet_recharge_record);

        mFragmentManager = getSupportFragmentManager();

        //释放内存
        if (mSavedInstanceState != null) {
            // After recreation the FragmentManager has restored the previous fragments. Removing
            // them first keeps the new instances below from being added on top of stale copies in
            // the same container.
            releaseFragment();
        }
        // Arguments go in tab order. Every call to assignViews creates a fresh instance for each
        // tab.
        mFragments[0] = WalletListFragment.newInstance("1");
        mFragments[1] = WalletListFragment.newInstance("4");
        mFragments[2] = WalletListFragment.newInstance("3");

        // These calls only set the selected state, which does not fire the radio group's
        // checked-change listener, so the first tab is shown by the explicit call below.
        walletFundDetails.setSelected(true);
        walletWithdrawalRecord.setSelected(false);
        walletRechargeRecord.setSelected(false);
        // mCurrentIndex is still 0 here, so the fund-details list is shown first.
        doOnTabSelected(mCurrentIndex);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(walletBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ClickUtils.applySingleDebouncing(walletSetting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletSettingsActivity.start(mContext);
            }
        });

        ClickUtils.applySingleDebouncing(walletRecharge, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.start(mContext);
            }
        });

        ClickUtils.applySingleDebouncing(walletWithdrawal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawalActivity.start(mContext);
            }
        });

        // The listener fires only when the checked button changes, so tapping the tab that is
        // already checked does not switch fragments again.
        walletRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The selected flags mirror the checked button, and the index sent to
                // doOnTabSelected must match the mFragments order set in assignViews.
                if (checkedId == R.id.wallet_fund_details) {
                    walletFundDetails.setSelected(true);
                    walletWithdrawalRecord.setSelected(false);
                    walletRechargeRecord.setSelected(false);
                    doOnTabSelected(0);
                }else if (checkedId == R.id.wallet_withdrawal_record) {
                    walletFundDetails.setSelected(false);
                    walletWithdrawalRecord.setSelected(true);
                    walletRechargeRecord.setSelected(false);
                    doOnTabSelected(1);
                }else if (checkedId == R.id.wallet_recharge_record) {
                    walletFundDetails.setSelected(false);
                    walletWithdrawalRecord.setSelected(false);
                    walletRechargeRecord.setSelected(true);
                    doOnTabSelected(2);
                }
            }
        });
    }

    @Override
    protected void doAction() {
        //获取/刷新用户信息
        initAppAuthInfoApi();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the profile whenever the activity comes back from being stopped, such as after
        // the recharge or withdrawal screens, so the balance stays current.
        initAppAuthInfoApi();
    }

    private void initAppAuthInfoApi() {
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        // A null envelope or null data leaves the balance text as it was.
                        if(result != null && result.getData() != null) {
                            //保存用户信息
                            kv.encode("userInfo", result.getData());

                            // The amount goes through df, so a wallet amount of 88 shows as
                            // ￥88.00.
                            walletBalance.setText(df.format(result.getData().getWalletAmount()));
                        }
                    }
                });
    }

    private void releaseFragment() {
        // Every fragment the manager currently holds is detached and removed in this one
        // transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                ft.detach(fragment);
                ft.remove(fragment);
            }
        }
        // Commits synchronously so the removals finish before the new fragments are added. It
        // allows state loss so the commit does not throw if the state has already been saved.
        ft.commitNowAllowingStateLoss();
    }

    private void doOnTabSelected(int tabIndex) {
        // switchContent returns the fragment now shown, which becomes the fragment being left on
        // the next switch.
        mCurrentFragment = FragmentUtils.switchContent(mFragmentManager, mCurrentFragment, mFragments[tabIndex], R.id.wallet_frame, tabIndex, false);
        mCurrentIndex = tabIndex;
    }
}
