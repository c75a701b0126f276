/*
 * Resets a forgotten password in two steps: request a verification code for a phone number or
 * email, then submit that code with a new password. The code button is gated by canSMS and by a
 * main-thread countdown handler. The code request starts that handler after it succeeds, and
 * onDestroy stops it. The confirm button checks every field locally before sending and passes the
 * new password through RSAEncrypt.encryptByPublicKey first. A successful reset shows the server's
 * message and closes the screen.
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
import com.vallavan.human.http.api.AppAuthChangePasswordApi;
import com.vallavan.human.http.api.AppCodeForgetPasswordApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.utils.RSAEncrypt;

public class PasswordRetrievalActivity extends BaseActivity {
    private ImageView passwordRetrievalBack;
    private EditText passwordRetrievalInputAccount;
    private EditText passwordRetrievalInputVerificationCode;
    private TextView passwordRetrievalVerificationCode;
    private EditText passwordRetrievalInputPassword;
    private EditText passwordRetrievalInputAgainPassword;
    private TextView passwordRetrievalConfirm;

    /**
     * Seconds left before another code may be requested. It is reset to 60 on each successful code
     * request and counted down by mHandler.
     */
    private int times = 60;
    /**
     * Message id for countdown ticks. The handler does not check it.
     */
    private int TIME_MESSAGE = 1;
    /**
     * False while a countdown is running, and the code button returns early until it is true
     * again.
     */
    private boolean canSMS = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, PasswordRetrievalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_password_retrieval;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        passwordRetrievalBack = findViewById(R.id.password_retrieval_back);
        passwordRetrievalInputAccount = findViewById(R.id.password_retrieval_input_account);
        passwordRetrievalInputVerificationCode = findViewById(R.id.password_retrieval_input_verification_code);
        passwordRetrievalVerificationCode = findViewById(R.id.password_retrieval_verification_code);
        passwordRetrievalInputPassword = findViewById(R.id.password_retrieval_input_password);
        passwordRetrievalInputAgainPassword = findViewById(R.id.password_retrieval_input_again_password);
        passwordRetrievalConfirm = findViewById(R.id.password_retrieval_confirm);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(passwordRetrievalBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ClickUtils.applySingleDebouncing(passwordRetrievalVerificationCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canSMS) {
                    return;
                }
                String account = passwordRetrievalInputAccount.getText().toString().trim();
                // The account must pass either the simple mobile-number check or the email check.
                // Anything else shows an error toast and sends no request.
                if (!RegexUtils.isMobileSimple(account) && !RegexUtils.isEmail(account)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                EasyHttp.post(PasswordRetrievalActivity.this)
                        .api(new AppCodeForgetPasswordApi()
                                .setUsername(account)
                        )
                        .request(new HttpCallback<HttpData<AppCodeForgetPasswordApi.Bean>>(PasswordRetrievalActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppCodeForgetPasswordApi.Bean> result) {
                                ToastUtils.showShort(result.getData().getMsg());
                                // Restarts the countdown at 60 and sends the first tick at once,
                                // so the label changes to 59s right away.
                                times = 60;
                                mHandler.sendEmptyMessage(TIME_MESSAGE);
                                // Moves focus to the code field so the user can type the code
                                // next.
                                passwordRetrievalInputVerificationCode.requestFocus();
                            }
                        });
            }
        });

        ClickUtils.applySingleDebouncing(passwordRetrievalConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = passwordRetrievalInputAccount.getText().toString().trim();
                String verificationCode = passwordRetrievalInputVerificationCode.getText().toString().trim();
                String password = passwordRetrievalInputPassword.getText().toString().trim();
                String againPassword = passwordRetrievalInputAgainPassword.getText().toString().trim();
                // Checks run in field order and stop at the first failure, so each tap shows at
                // most one error toast.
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
                // Checks that a password is given and that the two entries match. No length rule
                // is applied here.
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                if (!password.equals(againPassword)) {
                    ToastUtils.showShort("输入的两次的密码不同");
                    return;
                }
                // The try covers the encryption call. If encryptByPublicKey throws, the stack
                // trace is printed and no request is sent.
                try {
                    EasyHttp.post(PasswordRetrievalActivity.this)
                            .api(new AppAuthChangePasswordApi()
                                    .setUsername(account)
                                    .setCode(verificationCode)
                                    .setPassword(RSAEncrypt.encryptByPublicKey(password))
                            )
                            .request(new HttpCallback<HttpData<AppAuthChangePasswordApi.Bean>>(PasswordRetrievalActivity.this) {
                                @Override
                                public void onSucceed(HttpData<AppAuthChangePasswordApi.Bean> result) {
                                    ToastUtils.showShort(result.getData().getMsg());
                                    finish();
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
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler does not update the label after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Counts down once per second until a new code may be requested
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Each tick decrements first. With times at 60 the first tick shows 59s, and the tick
            // that reaches 0 re-enables the button and shows the plain retry label, about 59
            // seconds after the code was sent.
            times--;
            if (times > 0) {
                canSMS = false;
                sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                // The label reads as the seconds left followed by the retry text, for example
                // 45s重新获取.
                passwordRetrievalVerificationCode.setText(String.format("%ds重新获取", times));
            } else {
                canSMS = true;
                removeCallbacksAndMessages(null);
                passwordRetrievalVerificationCode.setText("重新获取");
            }
        }
    };
}
