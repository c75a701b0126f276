/*
 * Logs a user in with a phone number or email and a one-time code. It also offers links to
 * registration and password login, and an agreement toggle that must be selected. The agreement
 * text has two clickable phrases; each asks the server for a document URL by a fixed code and
 * opens it in WebActivity. Requesting a code starts a countdown on mHandler that shares times and
 * canSMS with the code button, as in the password screen. After server login the IM SDK is logged
 * in and the result stored, then the user is routed by real-name status and the open activities
 * are finished.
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

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppAuthLoginApi;
import com.vallavan.human.http.api.AppCodeLoginApi;
import com.vallavan.human.http.api.AppCodeRegisterApi;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.util.DemoCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginVerificationCodeActivity extends BaseActivity {
    /**
     * Starts the screen with no extras, and getExtras ignores any bundle.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginVerificationCodeActivity.class));
    }

    private ImageView loginVerificationCodeBack;
    private TextView loginVerificationCodeOtherStyle;
    private TextView loginVerificationCodeRegister;
    private EditText loginVerificationCodeInputAccount;
    private EditText loginVerificationCodeInputVerificationCode;
    private TextView loginVerificationCodeGetVerificationCode;
    private TextView loginVerificationCodeButtonLogin;

    /**
     * An ImageView used as a checkbox: its selected state is the agreement flag, reset to
     * unselected at bind time and flipped on each click.
     */
    private ImageView loginVerificationCodeSelectAgree;
    private TextView loginVerificationCodeAgreement;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_verification_code;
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
        loginVerificationCodeBack = findViewById(R.id.login_verification_code_back);
        loginVerificationCodeOtherStyle = findViewById(R.id.login_verification_code_other_style);
        loginVerificationCodeRegister = findViewById(R.id.login_verification_code_register);
        loginVerificationCodeInputAccount = findViewById(R.id.login_verification_code_input_account);
        loginVerificationCodeInputVerificationCode = findViewById(R.id.login_verification_code_input_verification_code);
        loginVerificationCodeGetVerificationCode = findViewById(R.id.login_verification_code_get_verification_code);
        loginVerificationCodeButtonLogin = findViewById(R.id.login_verification_code_button_login);

        loginVerificationCodeSelectAgree = findViewById(R.id.login_verification_select_agree);
        loginVerificationCodeAgreement = findViewById(R.id.login_verification_code_agreement);
        loginVerificationCodeSelectAgree.setSelected(false);

        // Builds the registration prompt as one spanned text. Only the "注册" segment is coloured
        // and clickable, and it opens RegisterActivity.
        SpanUtils.with(loginVerificationCodeRegister)
                .append("如您还没有账号需先去").appendSpace(12)
                .append("注册").setForegroundColor(Color.parseColor("#4A4A4B"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        RegisterActivity.start(mActivity);
                    }
                })
                .appendSpace(12).append(">").create();

        // Builds the agreement line with two clickable segments. Each one fetches a URL from the
        // server for its own code on every tap, instead of using a stored link.
        SpanUtils.with(loginVerificationCodeAgreement)
                .append("登录即同意").appendSpace(12)
                .append("平台用户协议").setForegroundColor(Color.parseColor("#095449"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // 跳转用户协议
                        EasyHttp.get(LoginVerificationCodeActivity.this)
                                .api(new AppArticleCodeApi().setCode("ptyhxy"))
                                .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(LoginVerificationCodeActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                        // If the response or its data is null nothing opens, and
                                        // the user stays on this screen.
                                        if (result != null && result.getData() != null) {
                                            WebActivity.start(mActivity, result.getData().getUrl());
                                        }
                                    }
                                });
                    }
                })
                .appendSpace(12).append("和").appendSpace(12)
                .append("平台隐私政策").setClickSpan(new ClickableSpan() {
            // The privacy-policy segment has no colour of its own; it works like the agreement
            // segment but uses a different article code.
            @Override
            public void onClick(View widget) {
                // 跳转隐私政策
                EasyHttp.get(LoginVerificationCodeActivity.this)
                        .api(new AppArticleCodeApi().setCode("ptyszc"))
                        .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(LoginVerificationCodeActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                if (result != null && result.getData() != null) {
                                    WebActivity.start(mActivity, result.getData().getUrl());
                                }
                            }
                        });
            }
        })
                .appendSpace(12).create();
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(loginVerificationCodeBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(loginVerificationCodeOtherStyle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens password login on top of this screen without finishing it.
                LoginPasswordActivity.start(mActivity);
            }
        });
        ClickUtils.applySingleDebouncing(loginVerificationCodeGetVerificationCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During the countdown canSMS is false, so this click is ignored silently.
                if (!canSMS) return;
                String account = loginVerificationCodeInputAccount.getText().toString().trim();
                // The account passes if either the simple mobile pattern or the email pattern
                // matches; anything else gets a toast and no request.
                if (!RegexUtils.isMobileSimple(account) && !RegexUtils.isEmail(account)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                // The request is built from AppCodeLoginApi, but the response is read as
                // AppCodeRegisterApi.Bean; only its message is used, shown in a toast.
                EasyHttp.post(LoginVerificationCodeActivity.this)
                        .api(new AppCodeLoginApi().setUsername(account))
                        .request(new HttpCallback<HttpData<AppCodeRegisterApi.Bean>>(LoginVerificationCodeActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppCodeRegisterApi.Bean> result) {
                                ToastUtils.showShort(result.getData().getMsg());
                                // Starts the countdown from 60. The handler decrements first, so
                                // the label first reads "59s重新获取".
                                times = 60;
                                mHandler.sendEmptyMessage(TIME_MESSAGE);
                                loginVerificationCodeInputVerificationCode.requestFocus();
                            }
                        });
            }
        });
        // Toggles the agreement flag; the login button reads it only at submit time.
        ClickUtils.applySingleDebouncing(loginVerificationCodeSelectAgree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = loginVerificationCodeSelectAgree.isSelected();
                loginVerificationCodeSelectAgree.setSelected(!selected);
            }
        });
        ClickUtils.applySingleDebouncing(loginVerificationCodeButtonLogin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = loginVerificationCodeInputAccount.getText().toString().trim();
                String code = loginVerificationCodeInputVerificationCode.getText().toString().trim();

                // The checks run in this order, and each failure shows its toast and returns. The
                // agreement is checked last, so its toast appears only when every input is valid.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("请输入您的手机号/邮箱");
                    return;
                }
                if (!RegexUtils.isMobileSimple(account) && !RegexUtils.isEmail(account)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (!loginVerificationCodeSelectAgree.isSelected()){
                    ToastUtils.showShort("请先同意协议");
                    return;
                }

                try {
                    // The code is sent as typed, with no encryption step. Exceptions thrown while
                    // building the request are only printed, and no request is made.
                    EasyHttp.post(LoginVerificationCodeActivity.this)
                            .api(new AppAuthLoginApi()
                                    .setUsername(account)
                                    .setCode(code)
                            )
                            .request(new HttpCallback<HttpData<LoginInfoResponse>>(LoginVerificationCodeActivity.this) {
                                @Override
                                public void onSucceed(HttpData<LoginInfoResponse> result) {

                                    // The server id becomes the IM account, so id 1024 gives
                                    // "1024". This local shadows the typed account.
                                    String account = String.valueOf(result.getData().getId());
                                    String token = result.getData().getNeteaseImToken();
                                    // 云信IM 登录
                                    NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                                        @Override
                                        public void onSuccess(LoginInfo param) {
                                            // The account cache and loginInfo are stored only once
                                            // IM login succeeds, so a failed IM login leaves
                                            // nothing saved.
                                            DemoCache.setAccount(account);
                                            kv.encode("loginInfo", result.getData());
                                            ToastUtils.showShort("登录成功");
                                            // 0未实名认证
                                            if (result.getData().getRealNameStatus() == 0) {
                                                AuthenticationActivity.start(mContext, true);
                                            } else {
                                                // To主页
                                                MainActivity.start(mContext);
                                            }
                                            // Runs after the next screen has been started, so the
                                            // login screens are cleared from the back stack.
                                            ActivityUtils.finishAllActivities();
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            // On IM failure only the numeric code is shown in a
                                            // toast, and the user stays here to retry.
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

    /**
     * Countdown state owned by this instance: times is written by the code request callback and
     * decremented by mHandler, and canSMS gates the code button.
     */
    private int times = 60;
    private int TIME_MESSAGE = 1;
    private boolean canSMS = true;
    /**
     * Runs on the main looper, so it may set the button text; each tick reschedules itself one
     * second later until times reaches 0.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Tracing 60: the ticks show 59, 58 and so on down to 1. The next tick brings times to
            // 0, re-enables the button and sets the text to "重新获取".
            times--;
            if (times > 0) {
                canSMS = false;
                sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                loginVerificationCodeGetVerificationCode.setText(String.format("%ds重新获取", times));
            } else {
                canSMS = true;
                removeCallbacksAndMessages(null);
                loginVerificationCodeGetVerificationCode.setText("重新获取");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Queued ticks are removed before super.onDestroy, so none reaches the views once teardown
        // begins.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
