/*
 * Handles password login. It checks a phone number or email and a password, requires the agreement
 * box to be ticked, and posts the username plus the password run through RSAEncrypt to
 * AppAuthLoginApi. On success it logs the returned id and IM token into NimUIKit. It then caches
 * the account, stores the response under "loginInfo", opens AuthenticationActivity or MainActivity
 * depending on getRealNameStatus, and finishes all activities. assignViews also builds two
 * spannable texts: one link opens registration, and the others fetch an article URL by code and
 * show it in WebActivity.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppAuthLoginApi;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.util.DemoCache;
import com.vallavan.human.utils.RSAEncrypt;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginPasswordActivity extends BaseActivity {

    private ImageView loginPasswordBack;
    private TextView loginPasswordOtherStyle;
    private TextView loginPasswordRegister;
    private EditText loginPasswordInputAccount;
    private EditText loginPasswordInputPassword;
    private TextView loginPasswordButtonLogin;
    private TextView loginPasswordForgetPassword;
    private ImageView loginPasswordSelectAgree;
    private TextView loginPasswordAgreement;

    /**
     * Starts the screen from any Context with no extras.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, LoginPasswordActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_password;
    }

    @Override
    protected void assignViews() {
        // Login, span links and the agree toggle all use these views, so they must be bound first.
        loginPasswordBack = findViewById(R.id.login_password_back);
        loginPasswordOtherStyle = findViewById(R.id.login_password_other_style);
        loginPasswordRegister = findViewById(R.id.login_password_register);
        loginPasswordInputAccount = findViewById(R.id.login_password_input_account);
        loginPasswordInputPassword = findViewById(R.id.login_password_input_password);
        loginPasswordButtonLogin = findViewById(R.id.login_password_button_login);
        loginPasswordForgetPassword = findViewById(R.id.login_password_forget_password);
        loginPasswordSelectAgree = findViewById(R.id.login_password_select_agree);
        loginPasswordAgreement = findViewById(R.id.login_password_agreement);

        // Starts unticked, so every visit to this screen needs an explicit tap on the agree box
        // before login will go through.
        loginPasswordSelectAgree.setSelected(false);
        //注册
        SpanUtils.with(loginPasswordRegister)
                .append("如您还没有账号需先去")
                .appendSpace(12)
                .append("注册")
                .setForegroundColor(Color.parseColor("#4A4A4B"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        RegisterActivity.start(mActivity);
                    }
                })
                .appendSpace(12)
                .append(">").create();
        //协议
        SpanUtils.with(loginPasswordAgreement)
                .append("登录即同意")
                .appendSpace(12)
                .append("平台用户协议")
                .setForegroundColor(Color.parseColor("#4A4A4B"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Fetches the article on every tap rather than keeping the URL, so each
                        // tap makes a new request.
                        String code = "ptyhxy";
                        EasyHttp.get(LoginPasswordActivity.this)
                                .api(new AppArticleCodeApi().setCode(code))
                                .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(LoginPasswordActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                        // A null result or null data opens no page and shows
                                        // nothing from this callback.
                                        if (result != null && result.getData() != null) {
                                            WebActivity.start(mActivity,result.getData().getUrl());
                                        }
                                    }
                                });
                    }
                })
                .appendSpace(12)
                .append("和")
                .appendSpace(12)
                .append("平台隐私政策")
                .setForegroundColor(Color.parseColor("#4A4A4B"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Same lookup as the agreement link, using a different article code.
                        String code = "ptyszc";
                        EasyHttp.get(LoginPasswordActivity.this)
                                .api(new AppArticleCodeApi().setCode(code))
                                .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(LoginPasswordActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                        if (result != null && result.getData() != null) {
                                            WebActivity.start(mActivity,result.getData().getUrl());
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
        //返回
        ClickUtils.applySingleDebouncing(loginPasswordBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //验证码登录
        ClickUtils.applySingleDebouncing(loginPasswordOtherStyle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens code login on top of this screen without finishing it, so back returns
                // here.
                LoginVerificationCodeActivity.start(mActivity);
            }
        });
        //选中同意协议
        ClickUtils.applySingleDebouncing(loginPasswordSelectAgree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state is the only record of agreement; the login button
                // reads it back rather than keeping a separate flag.
                boolean selected = loginPasswordSelectAgree.isSelected();
                loginPasswordSelectAgree.setSelected(!selected);
            }
        });
        //登录
        ClickUtils.applySingleDebouncing(loginPasswordButtonLogin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, so it is already down when a toast or the next screen
                // appears.
                KeyboardUtils.hideSoftInput(mActivity);
                // The password is trimmed too, so leading or trailing spaces are never part of
                // what gets encrypted and sent.
                String username = loginPasswordInputAccount.getText().toString().trim();
                String password = loginPasswordInputPassword.getText().toString().trim();

                // Checks stop at the first failure, in this order: empty username, bad format,
                // empty password, agreement not ticked. For example, a valid email with no
                // password and the box unticked shows only the password toast.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showShort("请输入您的手机号/邮箱");
                    return;
                }
                if (!RegexUtils.isMobileSimple(username) && !RegexUtils.isEmail(username)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入登录密码");
                    return;
                }

                if (!loginPasswordSelectAgree.isSelected()) {
                    ToastUtils.showShort("请先同意协议");
                    return;
                }

                // RSAEncrypt.encryptByPublicKey runs while the request is being built. If it
                // throws, the catch below only prints the trace, and no request or toast follows.
                try {
                    EasyHttp.post(LoginPasswordActivity.this)
                            .api(new AppAuthLoginApi().setUsername(username).setPassword(RSAEncrypt.encryptByPublicKey(password)))
                            .request(new HttpCallback<HttpData<LoginInfoResponse>>(LoginPasswordActivity.this) {
                                @Override
                                public void onSucceed(HttpData<LoginInfoResponse> result) {
                                    // The user id, as a string, is the IM account name paired with
                                    // the returned token.
                                    String account = String.valueOf(result.getData().getId());
                                    String token = result.getData().getNeteaseImToken();
                                    // Everything after this depends on the IM login. On failure
                                    // the error code or message is shown, the user stays here, and
                                    // nothing is stored.
                                    NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                                        @Override
                                        public void onSuccess(LoginInfo param) {
                                            DemoCache.setAccount(account);
                                            // 保存本次登录的信息
                                            kv.encode("loginInfo", result.getData());
                                            ToastUtils.showShort("登录成功");
                                            // A realNameStatus of 0 sends the user to
                                            // AuthenticationActivity with true; any other value
                                            // goes straight to MainActivity.
                                            if (result.getData().getRealNameStatus() == 0){
                                                AuthenticationActivity.start(mContext,true);
                                            }else {
                                                MainActivity.start(mContext);
                                            }
                                            // Finishes every activity in the stack, including this
                                            // one and earlier login screens, once the next screen
                                            // has been requested.
                                            ActivityUtils.finishAllActivities();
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
        //忘记密码（修改密码）
        ClickUtils.applySingleDebouncing(loginPasswordForgetPassword, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened on top without finishing this screen, so back returns to the login form.
                PasswordRetrievalActivity.start(mActivity);
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // No EventBus subscription is needed for this screen.
        return false;
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void getExtras(Bundle extras) {

    }


}
