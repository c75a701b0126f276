/*
 * Runs the account settings screen. Each row opens another screen, and the logoff and logout rows
 * ask for confirmation in a dialog before calling the server. The profile snapshot decoded from kv
 * under "userInfo" decides which verification screen the identity row opens. When the screen
 * restarts, the profile is fetched again, and kv and the in-memory snapshot are updated together.
 * After a successful logoff or logout, the locally stored login, profile and balance-visibility
 * entries are removed, the splash screen is started, and all activities are finished.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppAuthInfoApi;
import com.vallavan.human.http.api.AppAuthLogoffApi;
import com.vallavan.human.http.api.AppAuthLogoutApi;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.dialog.LogOffDialog;
import com.vallavan.human.main.dialog.LogOutDialog;

/**
 * 我的账户设置
 */

public class AccountSettingsActivity extends BaseActivity {

    private ImageView accountSettingsBack;// 返回上一页
    private RelativeLayout accountSettingsPersonalInformation;// 个人信息
    private RelativeLayout accountSettingsIdentityAuthentication;// 身份认证
    private RelativeLayout accountSettingsLoginAccountChange;// 登录账号信息变更
    private RelativeLayout accountSettingsLoginPasswordModification;// 修改登录密码
    private RelativeLayout accountSettingsLoginLogOff;// 账号注销
    private RelativeLayout accountSettingsLogOut;// 退出登录

    /**
     * Stays null until assignViews finds a stored profile or the profile request succeeds. While
     * it is null, tapping the identity row does nothing.
     */
    private UserInfoResponse userInfoResponse = null;

    /**
     * Launches the screen with no extras, which is why getExtras has nothing to read.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountSettingsActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_settings;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        accountSettingsBack = findViewById(R.id.account_settings_back);
        accountSettingsPersonalInformation = findViewById(R.id.account_settings_personal_information);
        accountSettingsIdentityAuthentication = findViewById(R.id.account_settings_identity_authentication);
        accountSettingsLoginAccountChange = findViewById(R.id.account_settings_login_account_change);
        accountSettingsLoginPasswordModification = findViewById(R.id.account_settings_login_password_modification);
        accountSettingsLoginLogOff = findViewById(R.id.account_settings_log_off);
        accountSettingsLogOut = findViewById(R.id.account_settings_log_out);

        // Read once when the views are assigned. onRestart writes a fresh profile to kv and
        // reassigns this field. The identity-authentication tap therefore uses the latest
        // profile. It is null if nothing is stored under "userInfo".
        userInfoResponse = kv.decodeParcelable("userInfo", UserInfoResponse.class);
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void registerListeners() {
        // Every row uses single debouncing, so a quick second tap on the same view is ignored and
        // its screen or dialog is not opened twice.
        ClickUtils.applySingleDebouncing(accountSettingsBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(accountSettingsPersonalInformation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalDataActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(accountSettingsIdentityAuthentication, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decision order is as follows. If realNameStatus is 0, open
                // AuthenticationActivity. Otherwise, if checkStatus is 1, open
                // IdentityAuthenticationActivity. Any other combination, such as realNameStatus 1
                // with checkStatus 2, also opens AuthenticationActivity. Because realNameStatus is
                // tested first, realNameStatus 0 with checkStatus 1 still opens
                // AuthenticationActivity.
                if (userInfoResponse != null) {
                    if (userInfoResponse.getRealNameStatus() == 0) { //未认证
                        AuthenticationActivity.start(mContext, false);
                    } else if (userInfoResponse.getCheckStatus() == 1) { //认证不通过
                        IdentityAuthenticationActivity.start(mContext);

                    } else { //其余情况都跳首次认证页
                        AuthenticationActivity.start(mContext, false);
                    }
                }
            }
        });
        ClickUtils.applySingleDebouncing(accountSettingsLoginAccountChange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginAccountChangeActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(accountSettingsLoginPasswordModification, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPasswordModificationActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(accountSettingsLoginLogOff, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent unless the dialog's positive button is pressed. The network
                // call and the local cleanup both start from that callback.
                LogOffDialog
                        .getInstance(mContext)
                        .builder()
                        .setNegativeButton()
                        .setPositiveButton(new LogOffDialog.OnPositiveListener() {
                            @Override
                            public void positiveButton() {
                                authLogoff();
                            }
                        })
                        .show();
            }
        });
        ClickUtils.applySingleDebouncing(accountSettingsLogOut, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogOutDialog
                        .getInstance(mContext)
                        .builder()
                        .setNegativeButton()
                        .setPositiveButton(new LogOutDialog.OnPositiveListener() {
                            @Override
                            public void positiveButton() {
                                authLogout();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Runs when the screen comes back after being stopped, for example after returning from one of
     * the screens opened above. The refetch lets a changed verification status reach the identity
     * row.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initAppAuthInfoApi();
    }

    /**
     * 账号注销
     */
    private void authLogoff() {
        // Sends a POST to the logoff endpoint. Local data is cleared only inside onSucceed, so
        // nothing in this method removes the stored entries when the request fails.
        EasyHttp.post(this)
                .api(new AppAuthLogoffApi())
                .request(new HttpCallback<HttpData<AppAuthLogoffApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppAuthLogoffApi.Bean> result) {
                        ToastUtils.showShort(result.getData().getMsg());
                        // Removes the three entries tied to this account: the saved login, the
                        // profile this screen reads, and the balance-visibility setting. Other kv
                        // keys are left as they are.
                        kv.removeValuesForKeys(new String[]{"loginInfo", "userInfo", "isBalanceVisible"});
                        // The splash screen is launched before the open activities are finished,
                        // so it is the screen the user lands on.
                        SplashActivity.start(mContext);
                        ActivityUtils.finishAllActivities();
                    }
                });
    }

    /**
     * 退出登录
     */
    private void authLogout() {
        // Follows the same success path as authLogoff, but calls the logout endpoint with HTTP
        // DELETE.
        EasyHttp.delete(this)
                .api(new AppAuthLogoutApi())
                .request(new HttpCallback<HttpData<AppAuthLogoutApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppAuthLogoutApi.Bean> result) {
                        ToastUtils.showShort(result.getData().getMsg());
                        kv.removeValuesForKeys(new String[]{"loginInfo", "userInfo", "isBalanceVisible"});
                        SplashActivity.start(mContext);
                        ActivityUtils.finishAllActivities();
                    }
                });
    }

    /**
     * 查询登录会员信息接口
     */
    private void initAppAuthInfoApi() {
        // Sends a GET for the current member. Only a non-null result with non-null data replaces
        // the snapshot. Otherwise the previous kv value and field stay, and the identity row keeps
        // using them.
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        if (result != null && result.getData() != null) {
                            // Writes to kv before updating the field, so a later assignViews
                            // decode sees the same profile this screen now holds.
                            kv.encode("userInfo", result.getData());
                            userInfoResponse = result.getData();
                        }
                    }
                });
    }
}
