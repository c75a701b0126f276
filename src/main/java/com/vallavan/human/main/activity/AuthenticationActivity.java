/*
 * Hosts three certification forms (employer, contractor, personal) in one frame and switches
 * between them with a radio group. assignViews builds the three fragments, clears any fragments
 * restored after recreation and shows index 0. After that, the radio listener swaps the shown
 * fragment through doOnTabSelected, which tracks the current fragment and index. Both the Skip
 * button and a successful Authentication callback open MainActivity and close this screen; Skip is
 * shown only when the start extra asks for it. The description link opens a dialog, and Back just
 * finishes.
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
import com.vallavan.human.main.dialog.IdentityAndAuthorityDescriptionDialog;
import com.vallavan.human.main.fragment.ContractorCertificationFragment;
import com.vallavan.human.main.fragment.EmployerCertificationFragment;
import com.vallavan.human.main.fragment.PersonalAuthenticationFragment;
import com.vallavan.human.main.listener.OnAuthenticationListener;
import com.vallavan.human.utils.FragmentUtils;

public class AuthenticationActivity extends BaseActivity implements OnAuthenticationListener {

    private ImageView authenticationBack;
    private TextView authenticationSkip;
    private TextView authenticationIdentityAndAuthorityDescription;
    private RadioGroup authenticationRadioGroup;
    private RadioButton employerCertificationButton;
    private RadioButton contractorCertificationButton;
    private RadioButton personalAuthenticationButton;

    /**
     * Fixed slots for the three tab fragments; the array index is the tab index passed to
     * doOnTabSelected (0 employer, 1 contractor, 2 personal).
     */
    private final Fragment[] mFragments = new Fragment[3];
    /**
     * Fragment currently in the frame, as returned by FragmentUtils.switchContent; it starts null,
     * so the first switch has nothing to leave.
     */
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;
    /**
     * Not saved across recreation, so a recreated screen starts again on tab 0.
     */
    private int mCurrentIndex = 0;
    private Bundle mSavedInstanceState;
    private boolean isShowSkip = false;

    /**
     * The "isShowSkip" key must match the one getExtras reads; a missing extra hides the Skip
     * button.
     */
    public static void start(Context context, boolean isShowSkip) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra("isShowSkip", isShowSkip);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the value is already set if the base class calls
        // assignViews from its own onCreate; assignViews uses it to tell a fresh start from a
        // recreation.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void assignViews() {
        authenticationBack = findViewById(R.id.authentication_back);
        authenticationSkip = findViewById(R.id.authentication_skip);
        authenticationIdentityAndAuthorityDescription = findViewById(R.id.authentication_identity_and_authority_description);
        authenticationRadioGroup = findViewById(R.id.authentication_radio_group);
        employerCertificationButton = findViewById(R.id.employer_certification_button);
        contractorCertificationButton = findViewById(R.id.contractor_certification_button);
        personalAuthenticationButton = findViewById(R.id.personal_authentication_button);
        mFragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager brings back the fragments it held, so they are
        // removed first; otherwise the restored copies and the new ones below would both sit in
        // the frame.
        if (mSavedInstanceState != null) {
            releaseFragment();
        }
        mFragments[0] = new EmployerCertificationFragment();
        mFragments[1] = new ContractorCertificationFragment();
        mFragments[2] = new PersonalAuthenticationFragment();
        // Selected flags are set to match tab 0, the tab shown next.
        employerCertificationButton.setSelected(true);
        contractorCertificationButton.setSelected(false);
        personalAuthenticationButton.setSelected(false);
        doOnTabSelected(mCurrentIndex);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(authenticationBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(authenticationIdentityAndAuthorityDescription, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentityAndAuthorityDescriptionDialog.getInstance(mContext).builder()
                        .setNegativeButton()
                        .show();
            }
        });
        ClickUtils.applySingleDebouncing(authenticationSkip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.start(mActivity);
                finish();
            }
        });
        // Each branch sets the selected flag on the checked button only, clears it on the other
        // two, then shows the matching fragment; an id outside the three leaves everything
        // unchanged.
        authenticationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.employer_certification_button) {//雇主认证
                    employerCertificationButton.setSelected(true);
                    contractorCertificationButton.setSelected(false);
                    personalAuthenticationButton.setSelected(false);
                    doOnTabSelected(0);
                } else if (id == R.id.contractor_certification_button) {//承包商认证
                    employerCertificationButton.setSelected(false);
                    contractorCertificationButton.setSelected(true);
                    personalAuthenticationButton.setSelected(false);
                    doOnTabSelected(1);
                } else if (id == R.id.personal_authentication_button) {//个人认证
                    employerCertificationButton.setSelected(false);
                    contractorCertificationButton.setSelected(false);
                    personalAuthenticationButton.setSelected(true);
                    doOnTabSelected(2);
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Reads the flag set by start, defaulting to false; authenticationSkip must already be
        // assigned by assignViews, or setVisibility throws a NullPointerException.
        isShowSkip = bundle.getBoolean("isShowSkip", false);
        if (isShowSkip) {
            authenticationSkip.setVisibility(View.VISIBLE);
        } else {
            authenticationSkip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doAction() {

    }

    /**
     * Detaches and removes every non-null fragment the manager holds. It commits synchronously, so
     * the removal is finished before doOnTabSelected adds a fresh fragment; the state-loss variant
     * lets the commit go ahead even after state was saved.
     */
    private void releaseFragment() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (null != fragment) {
                mFragmentTransaction.detach(fragment);
                mFragmentTransaction.remove(fragment);
            }
        }
        mFragmentTransaction.commitNowAllowingStateLoss();
    }

    private void doOnTabSelected(int index) {
        // switchContent gets the outgoing fragment, the incoming one and the container id; its
        // return value becomes the current fragment for the next switch.
        mCurrentFragment = FragmentUtils.switchContent(mFragmentManager, mCurrentFragment, mFragments[index], R.id.authentication_frame, index, false);
        mCurrentIndex = index;
    }

    @Override
    public void Authentication() {
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        if (result != null && result.getData() != null) {
                            kv.encode("userInfo", result.getData());
                            MainActivity.start(mActivity);
                            mActivity.finish();
                        }

                    }
                });
    }
}
