/*
 * Hosts two collection tabs, users and employment information, in one frame, switching between two
 * fragments with a radio group. The fragments are created in assignViews and shown through
 * FragmentUtils.switchContent, which returns the fragment that becomes current. doOnTabSelected
 * stores that fragment together with the index, so the next switch knows what it replaces. After a
 * restore, any fragments the system brought back are removed first, so only the fresh pair is
 * used.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.main.R;
import com.vallavan.human.main.fragment.MyCollectionEmploymentInformationFragment;
import com.vallavan.human.main.fragment.MyCollectionUserFragment;
import com.vallavan.human.utils.FragmentUtils;

import java.util.List;

public class MyCollectionTwoActivity extends BaseActivity {
    private ImageView myCollectionBack;
    private RadioGroup myCollectionRadio;
    private RadioButton myCollectionUser;
    private RadioButton myCollectionEmploymentInformation;
    /**
     * Index 0 holds the user list and index 1 the employment-information list, matching the tab
     * index passed to doOnTabSelected.
     */
    private final Fragment[] mFragments = new Fragment[2];
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;
    /**
     * Not saved across a restore, so a restored screen starts again on the first tab.
     */
    private int mCurrentIndex = 0;
    private Bundle mSavedInstanceState;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectionTwoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Stored before super.onCreate so the value is already in place if the base class calls
        // assignViews while it runs.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void assignViews() {
        myCollectionBack = findViewById(R.id.my_collection_back);
        myCollectionRadio = findViewById(R.id.my_collection_radio);
        myCollectionUser = findViewById(R.id.my_collection_user);
        myCollectionEmploymentInformation = findViewById(R.id.my_collection_employment_information);

        mFragmentManager = getSupportFragmentManager();
        // Drop fragments restored by the system so they are not shown twice
        if (mSavedInstanceState != null) {
            releaseFragment();
        }
        mFragments[0] = new MyCollectionUserFragment();
        mFragments[1] = new MyCollectionEmploymentInformationFragment();
        // The first tab is checked by hand to match mCurrentIndex, which is 0 at this point.
        myCollectionUser.setChecked(true);
        myCollectionEmploymentInformation.setChecked(false);
        doOnTabSelected(mCurrentIndex);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(myCollectionBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Maps the checked button id to its tab index and keeps the two buttons in step. Any other
        // id is ignored.
        myCollectionRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.my_collection_user) {
                    myCollectionUser.setChecked(true);
                    myCollectionEmploymentInformation.setChecked(false);
                    doOnTabSelected(0);
                } else if (checkedId == R.id.my_collection_employment_information) {
                    myCollectionUser.setChecked(false);
                    myCollectionEmploymentInformation.setChecked(true);
                    doOnTabSelected(1);
                }
            }
        });
    }

    @Override
    protected void doAction() {

    }

    /**
     * Detaches and removes every fragment the manager holds, skipping null entries. It commits at
     * once so the removal finishes before the new fragments are added. State loss is allowed
     * because this runs only on a restore.
     */
    private void releaseFragment() {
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

    private void doOnTabSelected(int index) {
        mCurrentFragment = FragmentUtils.switchContent(mFragmentManager,
                mCurrentFragment, mFragments[index],
                R.id.my_collection_frame, index, false);
        mCurrentIndex = index;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
