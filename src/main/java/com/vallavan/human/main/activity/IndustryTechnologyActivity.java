/*
 * Hosts two tabbed fragments, a file fragment and an image-text fragment, in the container
 * industry_technology_frame and switches between them with a radio group. onCreate keeps the saved
 * state so that assignViews can clear fragments brought back by a recreation before it creates
 * fresh ones and shows tab 0. Every tab change goes through doOnTabSelected, which hands the
 * current and target fragment to FragmentUtils.switchContent and records the fragment it returns.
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
import com.vallavan.human.main.fragment.IndustryTechnologyFileFragment;
import com.vallavan.human.main.fragment.IndustryTechnologyImageTextFragment;
import com.vallavan.human.utils.FragmentUtils;

public class IndustryTechnologyActivity extends BaseActivity {

    /**
     * 返回
     */
    private ImageView industryTechnologyBack;
    /**
     * 文件
     */
    private RadioButton industryTechnologyFile;
    /**
     * 图文
     */
    private RadioButton industryTechnologyImageText;
    /**
     * 标题切换
     */
    private RadioGroup industryTechnologyRadio;
    // 保存信息
    private Bundle mSavedInstanceState;
    // Fragment管理
    private FragmentManager mFragmentManager;
    // 需要显示的fragment
    private final Fragment[] mFragments = new Fragment[2];
    // 当前显示的fragment下标
    private int mCurrentIndex = 0;
    // 当前显示的fragment
    private Fragment mCurrentFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, IndustryTechnologyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_industry_technology;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate because assignViews reads it; if the base class runs
        // assignViews from onCreate, the field must already be set by then.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(mSavedInstanceState);
    }

    @Override
    protected void assignViews() {
        // 返回
        industryTechnologyBack = (ImageView) findViewById(R.id.industry_technology_back);
        // 标题切换
        industryTechnologyRadio = (RadioGroup) findViewById(R.id.industry_technology_radio);
        // 文件
        industryTechnologyFile = (RadioButton) findViewById(R.id.industry_technology_file);
        // 图文
        industryTechnologyImageText = (RadioButton) findViewById(R.id.industry_technology_image_text);
        mFragmentManager = getSupportFragmentManager();
        // 清除页面
        if (mSavedInstanceState != null) releaseFragment();
        // After a recreation the fragment manager would bring back the old fragments, which
        // releaseFragment has already removed, so only these new instances get shown. Index 0 is
        // the file fragment and index 1 the image-text fragment, matching the radio ids.
        mFragments[0] = new IndustryTechnologyFileFragment();
        mFragments[1] = new IndustryTechnologyImageTextFragment();
        industryTechnologyFile.setChecked(true);
        industryTechnologyImageText.setChecked(false);
        // mCurrentIndex is still 0 and mCurrentFragment is null here, so the first switch shows
        // the file tab with no previous fragment.
        doOnTabSelected(mCurrentIndex);
    }

    @Override
    protected void getExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListeners() {
        // 返回
        ClickUtils.applySingleDebouncing(industryTechnologyBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        industryTechnologyRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio id to a slot in mFragments; any other id is ignored and
                // the current tab stays shown.
                if (checkedId == R.id.industry_technology_file) {
                    industryTechnologyFile.setChecked(true);
                    industryTechnologyImageText.setChecked(false);
                    doOnTabSelected(0);
                } else if (checkedId == R.id.industry_technology_image_text) {
                    industryTechnologyFile.setChecked(false);
                    industryTechnologyImageText.setChecked(true);
                    doOnTabSelected(1);
                }
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 清除当前fragment
     */
    private void releaseFragment() {
        // Detaches and removes every non-null fragment in one transaction.
        // commitNowAllowingStateLoss runs it synchronously, so the manager is empty before
        // assignViews adds new fragments, and it does not throw if state was already saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                transaction.detach(fragment);
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 点击标题切换进入fragment
     *
     * @param tabIndex 标题下标
     */
    private void doOnTabSelected(int tabIndex) {
        // The returned fragment becomes mCurrentFragment, so the next switch knows which one to
        // replace; tabIndex must be 0 or 1 to stay inside mFragments.
        mCurrentFragment = FragmentUtils.switchContent(mFragmentManager, mCurrentFragment, mFragments[tabIndex], R.id.industry_technology_frame, tabIndex, false);
        mCurrentIndex = tabIndex;
    }
}
