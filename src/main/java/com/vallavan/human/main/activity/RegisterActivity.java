/*
 * Registers an account by phone number or email and then signs it in to the chat SDK. The code
 * button posts the account, and on success it starts a 60-second countdown on a main-thread
 * Handler; the shared times and canSMS fields block new requests until the countdown ends. The
 * register button checks the form fields in order, RSA-encrypts the password, and posts the
 * registration. The returned id and token are used for NimUIKit.login. Only after that login
 * succeeds is the account cached and the login info saved, and the user is sent to identity
 * verification or the main screen.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppCodeRegisterApi;
import com.vallavan.human.http.api.AppVipRegisterApi;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.util.DemoCache;
import com.vallavan.human.utils.RSAEncrypt;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    private ImageView registerBack;
    /**
     * 找回密码
     */
    private TextView registerRetrievePassword;
    /**
     * 手机号/邮箱
     */
    private EditText registerInputAccount;
    /**
     * 输入验证码
     */
    private EditText registerInputVerificationCode;
    /**
     * 获取验证码
     */
    private TextView registerGetVerificationCode;
    /**
     * 输入密码
     */
    private EditText registerInputPassword;
    /**
     * 再次确认密码
     */
    private EditText registerAgainPassword;
    /**
     * 注册按钮
     */
    private TextView registerButtonRegister;

    /**
     * 选择同意
     */
    private ImageView registerSelectAgree;
    /**
     * 注册即同意
     */
    private TextView registerAgreement;

    /**
     * Seconds left in the countdown, reset to 60 on each successful code request.
     */
    private int times = 60;
    private int TIME_MESSAGE = 1;
    /**
     * False while the countdown runs; the code button returns early while it is false.
     */
    private boolean canSMS = true;
    /**
     * Each message takes one second off the count. While the count is above zero, the handler
     * shows it and schedules itself again after 1000 ms; at zero it re-enables the button and
     * shows the plain retry text. Tracing from 60: the first message shows 59s, the message at 1
     * drops the count to 0 and ends the countdown, so there are 59 one-second ticks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            times--;
            if (times > 0) {
                canSMS = false;
                this.sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                registerGetVerificationCode.setText(String.format("%ds重新获取", times));
            } else {
                canSMS = true;
                // Clears any message still queued, so a stray tick cannot restart the count below
                // zero.
                this.removeCallbacksAndMessages(null);
                registerGetVerificationCode.setText("重新获取");
            }
        }
    };

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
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
        registerBack = findViewById(R.id.register_back);
        registerRetrievePassword = findViewById(R.id.register_retrieve_password);

        registerInputAccount = findViewById(R.id.register_input_account);
        registerInputVerificationCode = findViewById(R.id.register_input_verification_code);
        registerGetVerificationCode = findViewById(R.id.register_get_verification_code);
        registerInputPassword = findViewById(R.id.register_input_password);
        registerAgainPassword = findViewById(R.id.register_again_password);
        registerButtonRegister = findViewById(R.id.register_button_register);

        registerSelectAgree = findViewById(R.id.register_select_agree);
        registerAgreement = findViewById(R.id.register_agreement);


        // The agreement starts unaccepted; the register button refuses to proceed until this image
        // is tapped into the selected state.
        registerSelectAgree.setSelected(false);
        // Builds the hint line with a coloured, clickable span that opens the password retrieval
        // screen; the spaces around it are 12-unit gaps made by appendSpace.
        SpanUtils.with(registerRetrievePassword)
                .append("如您已有账号忘记密码，可")
                .appendSpace(12)
                .append("找回密码")
                .setForegroundColor(Color.parseColor("#FF095449"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        PasswordRetrievalActivity.start(mActivity);
                    }
                })
                .appendSpace(12)
                .append(">")
                .create();
        // Two clickable spans, user agreement and privacy policy. Each tap looks up an article by
        // its code and opens the returned URL in WebActivity; nothing opens if the response has no
        // data.
        SpanUtils.with(registerAgreement)
                .append("注册即同意")
                .appendSpace(12)
                .append("平台用户协议")
                .setForegroundColor(Color.parseColor("#FF095449"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        EasyHttp.get(RegisterActivity.this).api(new AppArticleCodeApi().setCode("ptyhxy")).request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(RegisterActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                if (result != null && result.getData() != null) {
                                    WebActivity.start(mActivity, result.getData().getUrl());
                                }
                            }
                        });
                    }
                })
                .appendSpace(12)
                .append("和")
                .appendSpace(12)
                .append("平台隐私政策")
                .setForegroundColor(Color.parseColor("#FF095449"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        EasyHttp.get(RegisterActivity.this)
                                .api(new AppArticleCodeApi().setCode("ptyszc"))
                                .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(RegisterActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                        if (result != null && result.getData() != null) {
                                            WebActivity.start(mActivity, result.getData().getUrl());
                                        }
                                    }
                                });
                    }
                })
                .appendSpace(12)
                .create();
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(registerBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(registerGetVerificationCode, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the countdown is running.
                if (!canSMS) {
                    return;
                }
                String username = registerInputAccount.getText().toString().trim();
                // The account passes if it matches either the simple mobile pattern or the email
                // pattern.
                if (!RegexUtils.isMobileSimple(username) && !RegexUtils.isEmail(username)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                EasyHttp.post(RegisterActivity.this)
                        .api(new AppCodeRegisterApi()
                                .setUsername(username))
                        .request(new HttpCallback<HttpData<AppCodeRegisterApi.Bean>>(RegisterActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppCodeRegisterApi.Bean> result) {
                                // The countdown starts only after the server accepts the request:
                                // times is set back to 60, then the first tick is sent at once,
                                // which sets canSMS to false.
                                ToastUtils.showShort(result.getData().getMsg());
                                times = 60;
                                mHandler.sendEmptyMessage(TIME_MESSAGE);
                                // Moves the cursor to the code field so the user can type the code
                                // they receive.
                                registerInputVerificationCode.requestFocus();
                            }
                        });
            }
        });
        ClickUtils.applySingleDebouncing(registerSelectAgree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of this image is itself the acceptance flag read at
                // registration.
                boolean selected = registerSelectAgree.isSelected();
                registerSelectAgree.setSelected(!selected);
            }
        });
        ClickUtils.applySingleDebouncing(registerButtonRegister, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = registerInputAccount.getText().toString().trim();
                String code = registerInputVerificationCode.getText().toString().trim();
                String password = registerInputPassword.getText().toString().trim();
                String againPassword = registerAgainPassword.getText().toString().trim();
                // Checks run in order: account present, account format, code present, password
                // present, passwords equal, agreement accepted; the first failure shows its toast
                // and stops.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showShort("请输入您的手机号/邮箱");
                    return;
                }
                if (!RegexUtils.isMobileSimple(username) && !RegexUtils.isEmail(username)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                // Compares the trimmed values; since the password is already known to be
                // non-empty, an empty confirmation fails here.
                if (!password.equals(againPassword)) {
                    ToastUtils.showShort("输入的两次的密码不同");
                    return;
                }
                if (!registerSelectAgree.isSelected()) {
                    ToastUtils.showShort("请先同意协议");
                    return;
                }
                // The password is encrypted while the request is built, so any exception from it
                // stops the request before sending, and the catch only prints the trace.
                try {
                    EasyHttp.post(RegisterActivity.this)
                            .api(new AppVipRegisterApi()
                                    .setUsername(username)
                                    .setCode(code)
                                    // RSA公钥加密
                                    .setPassword(RSAEncrypt.encryptByPublicKey(password))
                            )
                            .request(new HttpCallback<HttpData<LoginInfoResponse>>(RegisterActivity.this) {
                                @Override
                                public void onSucceed(HttpData<LoginInfoResponse> result) {
                                    // The server's numeric user id, as a string, is the chat
                                    // account, and the token from the same response authenticates
                                    // it.
                                    final String account = String.valueOf(result.getData().getId());
                                    final String token = result.getData().getNeteaseImToken();
                                    // 云信登录
                                    NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {

                                        @Override
                                        public void onSuccess(LoginInfo param) {
                                            // The account is cached and the response saved under
                                            // loginInfo only after the chat login succeeds, so a
                                            // failed login leaves nothing stored on the device.
                                            DemoCache.setAccount(account);
                                            // 保存登录信息
                                            kv.encode("loginInfo", result.getData());
                                            ToastUtils.showShort("注册成功");
                                            // A realNameStatus of 0 sends the user to identity
                                            // verification, started with the flag true; any other
                                            // value opens the main screen.
                                            if (result.getData().getRealNameStatus() == 0) {
                                                AuthenticationActivity.start(mContext, true);
                                            } else {
                                                MainActivity.start(mContext);
                                            }
                                            // Closes the activities open so far after the next
                                            // screen has been started, so back does not lead into
                                            // the sign-up flow.
                                            ActivityUtils.finishAllActivities();
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            // Shows only the SDK's numeric failure code;
                                            // registration already succeeded on the server, but no
                                            // login info is saved.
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
    protected void doAction() {

    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler does not touch the views after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
