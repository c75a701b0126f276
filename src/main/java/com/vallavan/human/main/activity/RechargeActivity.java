/*
 * Hosts a recharge screen with two tabs, online recharge and corporate remittance, each backed by
 * a fragment shown in one frame. The saved state is captured in onCreate and checked in
 * assignViews. After a restore, assignViews first removes the fragments the manager brought back,
 * then creates fresh instances and shows the current tab. Tapping either radio button updates the
 * selected look of both buttons and hands the matching fragment to FragmentUtils.switchContent,
 * which replaces the one in mCurrentFragment.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.main.R;
import com.vallavan.human.main.fragment.RechargeCorporateRemittanceFragment;
import com.vallavan.human.main.fragment.RechargeOnlineFragment;
import com.vallavan.human.utils.FragmentUtils;

import java.util.List;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {

    private ImageView rechargeBack;
    private RadioGroup rechargeRadioGroup;
    private RadioButton rechargeOnlineRecharge;
    private RadioButton rechargeCorporateRemittance;
    /**
     * Two slots indexed by tab position: 0 is online recharge and 1 is corporate remittance,
     * matching the positions passed to doOnTabSelected.
     */
    private final Fragment[] mFragments = new Fragment[2];
    /**
     * The fragment now on screen, passed back to switchContent as the one being replaced on the
     * next switch.
     */
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;
    private Bundle mSavedInstanceState;
    /**
     * Never restored from the saved state, so the screen always opens on the online tab.
     */
    private int mCurrentIndex = 0;



    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the state is already available to any hook that
        // super.onCreate runs.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void assignViews() {
        rechargeBack = findViewById(R.id.recharge_back);
        rechargeRadioGroup = findViewById(R.id.recharge_radio_group);
        rechargeOnlineRecharge = findViewById(R.id.recharge_online_recharge);
        rechargeCorporateRemittance = findViewById(R.id.recharge_corporate_remittance);
        mFragmentManager = getSupportFragmentManager();
        // On a restore the fragment manager recreates the old fragments itself, so they are
        // removed here before new ones are made; otherwise old and new copies would share the
        // frame.
        if (mSavedInstanceState != null) {
            releaseFragment();
        }
        mFragments[0] = new RechargeOnlineFragment();
        mFragments[1] = new RechargeCorporateRemittanceFragment();
        // The selected flags drive how the buttons look and are set here by hand, because the
        // checked-change listener only fires when the user changes the tab.
        rechargeOnlineRecharge.setSelected(true);
        rechargeCorporateRemittance.setSelected(false);
        doOnTabSelected(mCurrentIndex);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(rechargeBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rechargeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch sets both buttons' selected flags, so exactly one looks selected,
                // then switches to that tab's fragment.
                if (checkedId == R.id.recharge_online_recharge) {
                    rechargeOnlineRecharge.setSelected(true);
                    rechargeCorporateRemittance.setSelected(false);
                    doOnTabSelected(0);
                } else if (checkedId == R.id.recharge_corporate_remittance) {
                    rechargeOnlineRecharge.setSelected(false);
                    rechargeCorporateRemittance.setSelected(true);
                    doOnTabSelected(1);
                }
            }
        });
    }

    @Override
    protected void doAction() {

    }
    /**
     * 释放碎片
     */
    private void releaseFragment() {
        // Every non-null fragment is detached and removed in a single transaction.
        // commitNowAllowingStateLoss runs it synchronously, so the frame is empty before the new
        // fragments are added, and it does not fail if the state has already been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.detach(fragment);
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
    /**
     * 当tab被选择的时候触发
     *
     */
    private void doOnTabSelected(int position) {
        // The returned fragment becomes the current one, and the index is recorded as well.
        mCurrentFragment = FragmentUtils.switchContent(mFragmentManager, mCurrentFragment,
                mFragments[position], R.id.recharge_frame, position, false);
        mCurrentIndex = position;
    }
}
