/*
 * Checks a phone number or email by sending it a verification code and then confirming that code
 * with the server before opening the screen that sets a new payment password. A main-thread
 * Handler drives a one-second countdown on the "get code" button. The countdown starts only after
 * the server reports that the code was sent, and it blocks further requests until it runs out.
 * Pending countdown messages are dropped when the activity is destroyed.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppCodeUpdatePayPasswordApi;
import com.vallavan.human.http.api.AppVipJudgePayPasswordCodeApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

/**
 * 手机验证
 */
public class MobilePhoneVerificationActivity extends BaseActivity {
    private ImageView mobilePhoneVerificationBack;//返回按钮
    private EditText mobilePhoneVerificationMobileNumber;//请输入您的手机号/邮箱
    private EditText mobilePhoneVerificationInputVerificationCode;//请输入验证码
    private TextView mobilePhoneVerificationGetVerificationCode;//获取验证码
    private TextView mobilePhoneVerificationConfirm;//确定按钮
    //定时参数
    private int times = 60;
    /**
     * The only message code posted to the handler; handleMessage does not check it, so any message
     * counts as one tick.
     */
    private int TIME_MESSAGE = 1;
    /**
     * True while idle, false during a countdown; the get-code click returns early when it is
     * false.
     */
    private boolean canSMS = true;
    /**
     * Bound to the main looper so each tick can update the button text directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Trace: the first message after a reset takes times from 60 to 59 and shows
            // "59s重新获取"; ticks continue each second down to 1, and the tick that reaches 0
            // re-enables sending.
            times--;
            if (times > 0) {
                canSMS = false;
                // Each tick schedules the next, so exactly one message is pending during a
                // countdown.
                sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                mobilePhoneVerificationGetVerificationCode.setText(String.format("%ds重新获取", times));
            } else {
                //停止发送消息
                canSMS = true;
                // Clears anything still queued so the countdown cannot keep ticking past zero.
                removeCallbacksAndMessages(null);
                mobilePhoneVerificationGetVerificationCode.setText("重新获取");
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, MobilePhoneVerificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mobile_phone_verification;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        mobilePhoneVerificationBack = findViewById(R.id.mobile_phone_verification_back);
        mobilePhoneVerificationMobileNumber = findViewById(R.id.mobile_phone_verification_mobile_number);
        mobilePhoneVerificationInputVerificationCode = findViewById(R.id.mobile_phone_verification_input_verification_code);
        mobilePhoneVerificationGetVerificationCode = findViewById(R.id.mobile_phone_verification_get_verification_code);
        mobilePhoneVerificationConfirm = findViewById(R.id.mobile_phone_verification_confirm);
    }

    @Override
    protected void registerListeners() {
        //返回按钮
        ClickUtils.applySingleDebouncing(mobilePhoneVerificationBack, v -> {
            KeyboardUtils.hideSoftInput(mobilePhoneVerificationBack);
            finish();
        });

        //获取验证码
        ClickUtils.applySingleDebouncing(mobilePhoneVerificationGetVerificationCode, v -> {
            // Ignores clicks during a countdown; before the first request succeeds, canSMS is
            // still true.
            if (!canSMS) {
                return;
            }
            String username = mobilePhoneVerificationMobileNumber.getText().toString().trim();
            // Either a simple mobile number or an email address is accepted, and both are sent as
            // the username.
            if (!RegexUtils.isMobileSimple(username) && !RegexUtils.isEmail(username)) {
                ToastUtils.showShort("请输入正确的手机号/邮箱");
                return;
            } else {
                EasyHttp.post(MobilePhoneVerificationActivity.this)
                        .api(new AppCodeUpdatePayPasswordApi().setUsername(username))
                        .request(new HttpCallback<HttpData<AppCodeUpdatePayPasswordApi.Bean>>(MobilePhoneVerificationActivity.this) {

                            @Override
                            public void onSucceed(HttpData<AppCodeUpdatePayPasswordApi.Bean> result) {
                                ToastUtils.showShort(result.getData().getMsg());
                                //发送验证码之后就开始倒计时
                                times = 60;
                                mHandler.sendEmptyMessage(TIME_MESSAGE);
                                mobilePhoneVerificationInputVerificationCode.requestFocus();
                            }
                        });
            }
        });

        //确定按钮
        ClickUtils.applySingleDebouncing(mobilePhoneVerificationConfirm, v -> {
            KeyboardUtils.hideSoftInput(mobilePhoneVerificationConfirm);
            String username = mobilePhoneVerificationMobileNumber.getText().toString().trim();
            String code = mobilePhoneVerificationInputVerificationCode.getText().toString().trim();

            // Checks run in order and stop at the first failure: empty account, bad account
            // format, then empty code.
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

            // The server judges the code; only a successful reply leads to the new-password
            // screen, and this page closes so back does not return to it.
            EasyHttp.post(MobilePhoneVerificationActivity.this)
                    .api(new AppVipJudgePayPasswordCodeApi().setUsername(username).setCode(code))
                    .request(new HttpCallback<HttpData<AppVipJudgePayPasswordCodeApi.Bean>>(MobilePhoneVerificationActivity.this) {

                        @Override
                        public void onSucceed(HttpData<AppVipJudgePayPasswordCodeApi.Bean> result) {
                            //跳转修改支付密码页面
                            ModifyPaymentPasswordActivity.start(mContext);
                            finish();
                        }
                    });
        });
    }

    @Override
    protected void onDestroy() {
        // Stops any pending tick so the handler does not touch the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
