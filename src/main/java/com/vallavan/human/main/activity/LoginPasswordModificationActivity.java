/*
 * Drives a forgot-password screen: the user enters a phone number or email, requests a
 * verification code, types a new password twice and submits. Requesting a code starts a one-second
 * countdown run by mHandler; the counter times and the flag canSMS are shared between the code
 * button's click handler and the handler, and the button ignores clicks while the countdown runs.
 * On submit the inputs are checked locally, the password is RSA-encrypted and sent with the code.
 * The IM SDK is then logged in with the id and token the server returns, and the screen finishes
 * only after that succeeds.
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

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppCodeUpdatePasswordApi;
import com.vallavan.human.http.api.AppVipUpdatePasswordApi;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.util.DemoCache;
import com.vallavan.human.utils.RSAEncrypt;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * @Desc 登录密码修改-忘记密码
 */
public class LoginPasswordModificationActivity extends BaseActivity {
    /**
     * Starts the screen with no extras, and getExtras ignores any bundle.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginPasswordModificationActivity.class));
    }

    /**
     * The view fields stay null until assignViews binds them, and every listener in
     * registerListeners reads them.
     */
    private ImageView loginPasswordModificationBack;
    private EditText loginPasswordModificationAccount;
    private EditText loginPasswordModificationVerificationCodeInput;
    private TextView loginPasswordModificationVerificationCodeGet;
    private EditText loginPasswordModificationInputPassword;
    private EditText loginPasswordModificationInputAgainPassword;
    private TextView loginPasswordModificationConfirmButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_password_modification;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        loginPasswordModificationBack = findViewById(R.id.login_password_modification_back);
        loginPasswordModificationAccount = findViewById(R.id.login_password_modification_account);
        loginPasswordModificationVerificationCodeInput = findViewById(R.id.login_password_modification_verification_code_input);
        loginPasswordModificationVerificationCodeGet = findViewById(R.id.login_password_modification_verification_code_get);
        loginPasswordModificationInputPassword = findViewById(R.id.login_password_modification_input_password);
        loginPasswordModificationInputAgainPassword = findViewById(R.id.login_password_modification_input_again_password);
        loginPasswordModificationConfirmButton = findViewById(R.id.login_password_modification_confirm_button);
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void registerListeners() {
        // applySingleDebouncing drops rapid repeat clicks on this one view, so a double tap cannot
        // finish twice or send two requests.
        ClickUtils.applySingleDebouncing(loginPasswordModificationBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(loginPasswordModificationVerificationCodeGet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the countdown runs canSMS is false, so clicks are dropped silently, with
                // no toast and no request.
                if (!canSMS) return;
                String account = loginPasswordModificationAccount.getText().toString().trim();
                // The account passes if it matches either the simple mobile pattern or the email
                // pattern; input such as "abc" fails both, shows the toast and sends nothing.
                if (!RegexUtils.isMobileSimple(account) && !RegexUtils.isEmail(account)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                EasyHttp.post(LoginPasswordModificationActivity.this)
                        .api(new AppCodeUpdatePasswordApi().setUsername(account))
                        .request(new HttpCallback<HttpData<AppCodeUpdatePasswordApi.Bean>>(LoginPasswordModificationActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppCodeUpdatePasswordApi.Bean> result) {
                                ToastUtils.showShort(result.getData().getMsg());
                                // Restarts the countdown. The handler decrements before it draws,
                                // so the first label reads "59s重新获取".
                                times = 60;
                                mHandler.sendEmptyMessage(TIME_MESSAGE);
                                loginPasswordModificationVerificationCodeInput.requestFocus();
                            }
                        });
            }
        });
        ClickUtils.applySingleDebouncing(loginPasswordModificationConfirmButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = loginPasswordModificationAccount.getText().toString().trim();
                String verificationCode = loginPasswordModificationVerificationCodeInput.getText().toString().trim();
                String password = loginPasswordModificationInputPassword.getText().toString().trim();
                String againPassword = loginPasswordModificationInputAgainPassword.getText().toString().trim();

                // The checks run in this order, and the first one to fail shows its toast and
                // returns before any request. Values are trimmed, so input of only spaces counts
                // as empty.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("请输入您的手机号/邮箱");
                    return;
                }
                if (!RegexUtils.isMobileSimple(account) && !RegexUtils.isEmail(account)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                // The repeat field gets no emptiness check of its own; because password is already
                // non-empty, an empty repeat fails this equality check.
                if (!password.equals(againPassword)) {
                    ToastUtils.showShort("输入的两次的密码不同");
                    return;
                }

                // Only the password is encrypted, with the public key, and the account and code go
                // as typed. An exception thrown while building the request, such as one from
                // encryption, is only printed, and the click ends without a request.
                try {
                    EasyHttp.post(LoginPasswordModificationActivity.this)
                            .api(new AppVipUpdatePasswordApi()
                                    .setUsername(account)
                                    .setCode(verificationCode)
                                    .setPassword(RSAEncrypt.encryptByPublicKey(password))
                            )
                            .request(new HttpCallback<HttpData<LoginInfoResponse>>(LoginPasswordModificationActivity.this) {
                                @Override
                                public void onSucceed(HttpData<LoginInfoResponse> result) {

                                    // The server's numeric id becomes the IM account string, so id
                                    // 1024 gives "1024". This local shadows the typed account.
                                    String account = String.valueOf(result.getData().getId());
                                    String token = result.getData().getNeteaseImToken();
                                    // 云信IM 登录
                                    NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                                        @Override
                                        public void onSuccess(LoginInfo param) {
                                            DemoCache.setAccount(account);
                                            kv.encode("loginInfo", result.getData());
                                            ToastUtils.showShort("登录密码修改成功");
                                            finish();
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            ToastUtils.showShort(String.valueOf(code));
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            ToastUtils.showShort(exception.getMessage());
                                        }
                                    });
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued countdown ticks so the handler does not update this screen's views after it
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Seconds left on the countdown, written by the code request callback and decremented by
     * mHandler.
     */
    private int times = 60;
    private int TIME_MESSAGE = 1;
    /**
     * True when no countdown is running; set false on each tick while times > 0 and restored on
     * the last tick.
     */
    private boolean canSMS = true;
    /**
     * Bound to the main looper so the label updates run on the UI thread. Each message schedules
     * the next one second later until the count runs out.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // A trace from 60: the first tick gives 59, and later ticks go 58, 57 and so on. The
            // tick that brings times from 1 to 0 takes the else branch, so about 59 seconds of
            // countdown show.
            times--;
            if (times > 0) {
                canSMS = false;
                sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                loginPasswordModificationVerificationCodeGet.setText(String.format("%ds重新获取", times));
            } else {
                canSMS = true;
                // Clears any tick still queued so the finished countdown cannot keep going.
                removeCallbacksAndMessages(null);
                loginPasswordModificationVerificationCodeGet.setText("重新获取");
            }
        }
    };
}
