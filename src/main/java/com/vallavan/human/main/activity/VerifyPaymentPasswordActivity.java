/*
 * Asks for the payment password and, once the full length is typed, sends it to the server for
 * checking after passing it through RSAEncrypt.encryptByPublicKey. When the check succeeds the
 * screen clears the input, opens ModifyPaymentPasswordActivity and closes itself.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppVipJudgePayPasswordApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.view.PwdEditText;
import com.vallavan.human.utils.RSAEncrypt;

public class VerifyPaymentPasswordActivity extends BaseActivity {
    private ImageView verifyPaymentPasswordBack;
    private PwdEditText verifyPaymentPasswordPwd;

    public static void start(Context context) {
        Intent intent = new Intent(context, VerifyPaymentPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_payment_password;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        verifyPaymentPasswordBack = findViewById(R.id.verify_payment_password_back);
        verifyPaymentPasswordPwd = findViewById(R.id.verify_payment_password_pwd);

        // Opens the keyboard on the password view as the screen appears, so typing can start at
        // once.
        KeyboardUtils.showSoftInput(verifyPaymentPasswordPwd);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(verifyPaymentPasswordBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(verifyPaymentPasswordPwd);
                finish();
            }
        });

        verifyPaymentPasswordPwd.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String pwd) {
                // A request goes out only when the typed length equals the length the view
                // reports, so partial input sends nothing; each time the text reaches full length
                // again, another request is sent.
                if (pwd.length() == verifyPaymentPasswordPwd.getTextLength()) {
                    // If encryption throws, the request is never built and the exception is only
                    // logged, so the user sees no message.
                    try {
                        EasyHttp.post(VerifyPaymentPasswordActivity.this)
                                .api(new AppVipJudgePayPasswordApi()
                                        .setPayPassword(RSAEncrypt.encryptByPublicKey(pwd)))
                                .request(new HttpCallback<HttpData<AppVipJudgePayPasswordApi.Bean>>(VerifyPaymentPasswordActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppVipJudgePayPasswordApi.Bean> result) {
                                        KeyboardUtils.showSoftInput(verifyPaymentPasswordPwd);

                                        // Shows the server message, then clears the boxes before
                                        // opening the change-password screen and closing this one.
                                        ToastUtils.showShort(result.getData().getMsg());
                                        verifyPaymentPasswordPwd.clearText();
                                        ModifyPaymentPasswordActivity.start(mContext);
                                        finish();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
}
