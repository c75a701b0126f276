/*
 * Hosts two deposit-withdrawal forms, Alipay and bank card, in R.id.withdrawal_deposit_frame, and
 * the radio group swaps between them. The screen is opened for a result: start takes an Activity
 * and a request code, and that code comes back to the caller's onActivityResult when this screen
 * finishes. assignViews clears fragments restored after recreation, builds the two forms and shows
 * the Alipay one. Each later tab change goes through doOnTabSelected, which hands the swap to
 * FragmentUtils.switchContent.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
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
import com.vallavan.human.main.fragment.WithdrawalDepositAlipayFragment;
import com.vallavan.human.main.fragment.WithdrawalDepositBankCardFragment;
import com.vallavan.human.utils.FragmentUtils;

public class WithdrawalDepositActivity extends BaseActivity {
    /**
     * Takes an Activity rather than a Context because startActivityForResult is an Activity
     * method. The caller matches requestCode in its onActivityResult.
     */
    public static void start(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, WithdrawalDepositActivity.class), requestCode);
    }

    private ImageView withdrawalDepositBack;
    private RadioGroup withdrawalDepositRadioGroup;
    private RadioButton withdrawalDepositToAlipay, withdrawalDepositToBankCard;

    private Bundle mSavedInstanceState;
    /**
     * Index 0 holds the Alipay form and index 1 the bank-card form, the same indexes the radio
     * listener sends to doOnTabSelected.
     */
    private final Fragment[] mFragments = new Fragment[2];
    private Fragment mCurrentFragment;
    /**
     * Not saved with the instance state, so after recreation the Alipay tab shows again.
     */
    private int mCurrentIndex = 0;
    private FragmentManager mFragmentManager;

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdrawal_deposit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is available if the base class reaches assignViews
        // from its own onCreate.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        withdrawalDepositBack = findViewById(R.id.withdrawal_deposit_back);
        withdrawalDepositRadioGroup = findViewById(R.id.withdrawal_deposit_radio_group);
        withdrawalDepositToAlipay = findViewById(R.id.withdrawal_deposit_to_alipay);
        withdrawalDepositToBankCard = findViewById(R.id.withdrawal_deposit_to_bank_card);

        mFragmentManager = getSupportFragmentManager();

        //释放内存
        if (mSavedInstanceState != null) {
            // A non-null bundle means the FragmentManager brought back the old forms. Dropping
            // them prevents duplicates in the frame once the new instances are shown.
            releaseFragment();
        }

        mFragments[0] = new WithdrawalDepositAlipayFragment();
        mFragments[1] = new WithdrawalDepositBankCardFragment();

        // Marking the view as selected does not fire the checked-change listener, so the initial
        // form is shown by the direct call below with mCurrentIndex at 0.
        withdrawalDepositToAlipay.setSelected(true);
        withdrawalDepositToBankCard.setSelected(false);
        doOnTabSelected(mCurrentIndex);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(withdrawalDepositBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        withdrawalDepositRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reached only when the checked button actually changes. The index here must keep
                // matching the order of mFragments.
                if (checkedId == R.id.withdrawal_deposit_to_alipay) {
                    withdrawalDepositToAlipay.setSelected(true);
                    withdrawalDepositToBankCard.setSelected(false);
                    doOnTabSelected(0);
                }else if (checkedId == R.id.withdrawal_deposit_to_bank_card) {
                    withdrawalDepositToAlipay.setSelected(false);
                    withdrawalDepositToBankCard.setSelected(true);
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
        // Runs the removal immediately, before any new fragment is added, and tolerates an
        // already-saved state instead of throwing.
        ft.commitNowAllowingStateLoss();
    }

    private void doOnTabSelected(int tabIndex) {
        // Whatever switchContent returns becomes the fragment left behind on the next tab change.
        mCurrentFragment = FragmentUtils.switchContent(mFragmentManager, mCurrentFragment, mFragments[tabIndex], R.id.withdrawal_deposit_frame, tabIndex, false);
        mCurrentIndex = tabIndex;
    }
}
