/*
 * This screen binds a phone number or email to the current user and then logs in with it. The user
 * enters the account and asks for a verification code. A successful request starts a countdown on
 * a main-thread handler, which blocks a new request until it ends. The login button sends the
 * account and code to the bind API. A successful reply supplies an id and IM token for a NimUIKit
 * login, and only after that login succeeds is the reply stored and the next screen opened.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppCodeBindThirdUserNameApi;
import com.vallavan.human.http.api.AppVipBindThirdUserNameApi;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.util.DemoCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class BindAccountActivity extends BaseActivity {

    private ImageView bindAccountBack;
    private EditText bindAccountInputAccount;
    private EditText bindAccountInputVerificationCode;
    private TextView bindAccountGetVerificationCode;
    private TextView bindAccountButtonLogin;

    /**
     * Seconds left in the code countdown; it is reset to 60 before each countdown starts.
     */
    private int times = 60;
    /**
     * Message code for the countdown ticks; the handler does not check it, but it is what gets
     * posted.
     */
    private int TIME_MESSAGE = 1;

    /**
     * False while a countdown is running; the code button's listener returns early while it is
     * false.
     */
    private boolean canSMS = true;

    /**
     * Each message lowers times by one. While the result is still positive, the handler posts the
     * next tick one second later and shows the seconds left. For example, after times is reset to
     * 60, the first tick shows 59, and the tick that reaches 0 turns requests back on. The handler
     * is bound to the main looper, so it can update the TextView directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The decrement comes before the check, so the label never shows the starting value of
            // 60.
            times--;
            if (times > 0) {
                canSMS = false;
                sendEmptyMessageDelayed(TIME_MESSAGE, 1000L);
                bindAccountGetVerificationCode.setText(String.format("%ds重新获取", times));
            } else {
                canSMS = true;
                // Removes any tick still queued, so the countdown ends here even if a duplicate
                // tick was posted.
                removeCallbacksAndMessages(null);
                bindAccountGetVerificationCode.setText("重新获取");
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindAccountActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void assignViews() {
        bindAccountBack = findViewById(R.id.bind_account_back);
        bindAccountInputAccount = findViewById(R.id.bind_account_input_account);
        bindAccountInputVerificationCode = findViewById(R.id.bind_account_input_verification_code);
        bindAccountGetVerificationCode = findViewById(R.id.bind_account_get_verification_code);
        bindAccountButtonLogin = findViewById(R.id.bind_account_button_login);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(bindAccountBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(bindAccountGetVerificationCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A countdown is still running; the tap is ignored without showing a toast.
                if (!canSMS) {
                    return;
                }
                String account = bindAccountInputAccount.getText().toString().trim();
                // The account must pass either the simple mobile check or the email check; failing
                // both stops the request.
                if (!RegexUtils.isMobileSimple(account) && !RegexUtils.isEmail(account)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                EasyHttp.post(BindAccountActivity.this)
                        .api(new AppCodeBindThirdUserNameApi().setUsername(account))
                        .request(new HttpCallback<HttpData<AppCodeBindThirdUserNameApi.Bean>>(BindAccountActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppCodeBindThirdUserNameApi.Bean> result) {
                                // Shows the message text from the server's reply payload.
                                ToastUtils.showShort(result.getData().getMsg());
                                // Reset before the first tick, because the handler decrements
                                // before it shows anything; without this, a second countdown would
                                // start from 0 and go negative.
                                times = 60;
                                // Sent with no delay, so the first tick and the label change
                                // happen as soon as the main looper handles it.
                                mHandler.sendEmptyMessage(TIME_MESSAGE);
                                bindAccountInputVerificationCode.requestFocus();
                            }
                        });
            }
        });
        ClickUtils.applySingleDebouncing(bindAccountButtonLogin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = bindAccountInputAccount.getText().toString().trim();
                String code = bindAccountInputVerificationCode.getText().toString().trim();
                // The checks run in order: empty account, then account format, then empty code.
                // Only the first failure shows a toast.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showShort("请输入您的手机号/邮箱");
                    return;
                } else if (!RegexUtils.isMobileSimple(userName) && !RegexUtils.isEmail(userName)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }

                EasyHttp.post(BindAccountActivity.this)
                        .api(new AppVipBindThirdUserNameApi().setUserName(userName).setCode(code))
                        .request(new HttpCallback<HttpData<LoginInfoResponse>>(BindAccountActivity.this) {
                            @Override
                            public void onSucceed(HttpData<LoginInfoResponse> result) {
                                // The numeric user id from the reply, as a string, serves as the
                                // IM account and is later cached through DemoCache.
                                String account = String.valueOf(result.getData().getId());
                                String token = result.getData().getNeteaseImToken();
                                // Nothing is cached or stored until this IM login succeeds, so a
                                // failed login leaves no saved login info.
                                NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo param) {
                                        DemoCache.setAccount(account);
                                        // The whole reply object is stored under the key
                                        // "loginInfo" in the inherited kv store.
                                        kv.encode("loginInfo", result.getData());
                                        ToastUtils.showShort("登录成功");
                                        // A realNameStatus of 0 opens AuthenticationActivity with
                                        // true; any other value goes straight to MainActivity.
                                        if (result.getData().getRealNameStatus() == 0) {
                                            AuthenticationActivity.start(mContext, true);
                                        } else {
                                            MainActivity.start(mContext);
                                        }
                                        // Runs after the next screen has been started and finishes
                                        // the activities ActivityUtils is tracking, this one
                                        // included.
                                        ActivityUtils.finishAllActivities();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        // Only the numeric failure code is shown to the user.
                                        ToastUtils.showShort(String.valueOf(code));
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        ToastUtils.showShort(exception.getMessage());
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the handler does not update views of a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
