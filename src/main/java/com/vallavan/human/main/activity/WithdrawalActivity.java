/*
 * Switches between two withdrawal forms, one for Alipay and one for a bank card, shown in
 * R.id.withdrawal_frame. assignViews clears any fragments restored after recreation, creates the
 * two forms and shows the Alipay tab. After that, every change of the checked radio button goes
 * through doOnTabSelected, which delegates the swap to FragmentUtils.switchContent and remembers
 * the fragment it returns.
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
import com.vallavan.human.main.fragment.WithdrawalAlipayFragment;
import com.vallavan.human.main.fragment.WithdrawalBankCardFragment;
import com.vallavan.human.utils.FragmentUtils;

public class WithdrawalActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, WithdrawalActivity.class));
    }

    private ImageView withdrawalBack;
    private RadioGroup withdrawalRadioGroup;
    private RadioButton withdrawalToAlipay, withdrawalToBankCard;

    private Bundle mSavedInstanceState;
    /**
     * Index 0 holds the Alipay form and index 1 the bank-card form, matching the indexes the radio
     * listener passes.
     */
    private final Fragment[] mFragments = new Fragment[2];
    /**
     * Null until the first switch, then passed to switchContent as the fragment being left.
     */
    private Fragment mCurrentFragment;
    /**
     * Not persisted, so recreation always returns to the Alipay tab.
     */
    private int mCurrentIndex = 0;
    private FragmentManager mFragmentManager;

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept before super.onCreate so the field is set if the base onCreate already calls
        // assignViews.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        withdrawalBack = findViewById(R.id.withdrawal_back);
        withdrawalRadioGroup = findViewById(R.id.withdrawal_radio_group);
        withdrawalToAlipay = findViewById(R.id.withdrawal_to_alipay);
        withdrawalToBankCard = findViewById(R.id.withdrawal_to_bank_card);

        mFragmentManager = getSupportFragmentManager();

        //释放内存
        if (mSavedInstanceState != null) {
            // Removes the fragments the FragmentManager restored, so the fresh instances created
            // next do not share the frame with old ones.
            releaseFragment();
        }

        mFragments[0] = new WithdrawalAlipayFragment();
        mFragments[1] = new WithdrawalBankCardFragment();

        // setSelected does not trigger the checked-change listener, so doOnTabSelected below shows
        // the first tab directly with index 0.
        withdrawalToAlipay.setSelected(true);
        withdrawalToBankCard.setSelected(false);
        doOnTabSelected(mCurrentIndex);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(withdrawalBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        withdrawalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs only when the checked button changes. The selected flags and the index
                // passed must stay in step with the mFragments order.
                if (checkedId == R.id.withdrawal_to_alipay) {
                    withdrawalToAlipay.setSelected(true);
                    withdrawalToBankCard.setSelected(false);
                    doOnTabSelected(0);
                }else if (checkedId == R.id.withdrawal_to_bank_card) {
                    withdrawalToAlipay.setSelected(false);
                    withdrawalToBankCard.setSelected(true);
                    doOnTabSelected(1);
                }
            }
        });
    }

    @Override
    protected void doAction() {

    }

    private void releaseFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                ft.detach(fragment);
                ft.remove(fragment);
            }
        }
        // The synchronous commit finishes the removal before new fragments are added. Allowing
        // state loss keeps it from throwing after the state has been saved.
        ft.commitNowAllowingStateLoss();
    }

    private void doOnTabSelected(int tabIndex) {
        // The returned fragment is kept as the current one for the next switch.
        mCurrentFragment = FragmentUtils.switchContent(mFragmentManager, mCurrentFragment, mFragments[tabIndex], R.id.withdrawal_frame, tabIndex, false);
        mCurrentIndex = tabIndex;
    }
}
