/*
 * Lets a signed-in user move their login from one phone number or email to another by proving they
 * own both. Each of the two get-code buttons checks its username, asks AppCodeUpdateUserNameApi to
 * send a code, and on success starts its own main-thread Handler countdown that blocks repeat
 * requests for 59 seconds. The submit button re-checks all four fields and posts them together
 * through AppVipUpdateUserNameApi. It then logs the returned id and IM token into NimUIKit, and
 * only after that login succeeds does it cache the account and store the response under
 * "loginInfo". onDestroy clears both handlers so no pending tick reaches the views afterwards.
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
import com.vallavan.human.http.api.AppCodeUpdateUserNameApi;
import com.vallavan.human.http.api.AppVipUpdateUserNameApi;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.util.DemoCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginAccountChangeActivity extends BaseActivity {

    private ImageView loginAccountChangeBack;
    /**
     * Old-account username field, code input and get-code button; the three new-account fields
     * below mirror them one for one.
     */
    private EditText loginAccountChangeOldAccountNumber;
    private EditText loginAccountChangeOldAccountNumberInput;
    private TextView loginAccountChangeOldAccountNumberGet;
    private EditText loginAccountChangeNewAccountNumber;
    private EditText loginAccountChangeNewAccountNumberInput;
    private TextView loginAccountChangeNewAccountNumberGet;
    private TextView loginAccountChangeButtonRegister;

    /**
     * Starts the screen from any Context with no extras, so getExtras has nothing to read.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginAccountChangeActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_account_change;
    }

    @Override
    protected void assignViews() {
        // Every listener and both countdown handlers use these fields, so they must be bound
        // before any click or tick can happen.
        loginAccountChangeBack = findViewById(R.id.login_account_change_back);
        loginAccountChangeOldAccountNumber = findViewById(R.id.login_account_change_old_account_number);
        loginAccountChangeOldAccountNumberInput = findViewById(R.id.login_account_change_old_account_number_input);
        loginAccountChangeOldAccountNumberGet = findViewById(R.id.login_account_change_old_account_number_get);
        loginAccountChangeNewAccountNumber = findViewById(R.id.login_account_change_new_account_number);
        loginAccountChangeNewAccountNumberInput = findViewById(R.id.login_account_change_new_account_number_input);
        loginAccountChangeNewAccountNumberGet = findViewById(R.id.login_account_change_new_account_number_get);
        loginAccountChangeButtonRegister = findViewById(R.id.login_account_change_button_register);
    }

    @Override
    protected void registerListeners() {
        //返回
        ClickUtils.applySingleDebouncing(loginAccountChangeBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //老账号验证码
        ClickUtils.applySingleDebouncing(loginAccountChangeOldAccountNumberGet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // oldCanSMS is false while the old-account countdown runs, so taps during it are
                // dropped silently, with no toast.
                if (!oldCanSMS) {
                    return;
                }
                String oldUsername = loginAccountChangeOldAccountNumber.getText().toString().trim();
                // A username passes if it is a simple mobile number or an email. Anything else,
                // including an empty field, gets the format toast and sends no request.
                if (RegexUtils.isMobileSimple(oldUsername) || RegexUtils.isEmail(oldUsername)){
                    EasyHttp.post(LoginAccountChangeActivity.this)
                            .api(new AppCodeUpdateUserNameApi().setUsername(oldUsername))
                            .request(new HttpCallback<HttpData<AppCodeUpdateUserNameApi.Bean>>(LoginAccountChangeActivity.this) {
                                @Override
                                public void onSucceed(HttpData<AppCodeUpdateUserNameApi.Bean> result) {
                                    ToastUtils.showShort(result.getData().getMsg());
                                    // Reset to 60 before the first tick because the handler
                                    // decrements before it shows the count. The button first reads
                                    // 59s, counts down to 1s, and re-enables on the tick that
                                    // reaches 0.
                                    oldTimes = 60;
                                    // Runs the first tick right away on the main looper; that tick
                                    // is what sets oldCanSMS to false and starts the one-second
                                    // chain.
                                    mOldHandler.sendEmptyMessage(TIME_MESSAGE);
                                    loginAccountChangeOldAccountNumberInput.requestFocus();
                                }
                            });
                }else {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                }
            }
        });
        //新账号验证码
        ClickUtils.applySingleDebouncing(loginAccountChangeNewAccountNumberGet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the old-account button, but it uses the new-account fields and its
                // own newTimes, newCanSMS and handler, so the two countdowns run independently.
                if (!newCanSMS) {
                    return;
                }
                String newUsername = loginAccountChangeNewAccountNumber.getText().toString().trim();
                if (RegexUtils.isMobileSimple(newUsername) || RegexUtils.isEmail(newUsername)) {
                    EasyHttp.post(LoginAccountChangeActivity.this)
                            .api(new AppCodeUpdateUserNameApi().setUsername(newUsername))
                            .request(new HttpCallback<HttpData<AppCodeUpdateUserNameApi.Bean>>(LoginAccountChangeActivity.this) {
                                @Override
                                public void onSucceed(HttpData<AppCodeUpdateUserNameApi.Bean> result) {
                                    ToastUtils.showShort(result.getData().getMsg());
                                    newTimes = 60;
                                    mNewHandler.sendEmptyMessage(TIME_MESSAGE);
                                    loginAccountChangeNewAccountNumberInput.requestFocus();
                                }
                            });

                }else {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                }
            }
        });
        //切换
        ClickUtils.applySingleDebouncing(loginAccountChangeButtonRegister, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are re-read and trimmed at submit time, so the server receives whatever
                // is in the boxes now, even if it was edited after a code was sent.
                String oldUsername = loginAccountChangeOldAccountNumber.getText().toString().trim();
                String oldCode = loginAccountChangeOldAccountNumberInput.getText().toString().trim();
                String newUsername = loginAccountChangeNewAccountNumber.getText().toString().trim();
                String newCode = loginAccountChangeNewAccountNumberInput.getText().toString().trim();
                // Checks stop at the first failure, in this order: either username empty, old
                // format, new format, either code empty. For example, a valid old email with a
                // blank new field shows the empty-field toast, not the format toast.
                if (TextUtils.isEmpty(oldUsername) || TextUtils.isEmpty(newUsername)) {
                    ToastUtils.showShort("请输入您的手机号/邮箱");
                    return;
                }
                if (!RegexUtils.isMobileSimple(oldUsername) && !RegexUtils.isEmail(oldUsername)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                if (!RegexUtils.isMobileSimple(newUsername) && !RegexUtils.isEmail(newUsername)) {
                    ToastUtils.showShort("请输入正确的手机号/邮箱");
                    return;
                }
                if (TextUtils.isEmpty(oldCode) || TextUtils.isEmpty(newCode)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }

                // All four values go in one request, and the LoginInfoResponse it returns drives
                // the IM login below.
                EasyHttp.post(LoginAccountChangeActivity.this)
                        .api(new AppVipUpdateUserNameApi().setOldUsername(oldUsername).setOldCode(oldCode).setNewUsername(newUsername).setNewCode(newCode))
                        .request(new HttpCallback<HttpData<LoginInfoResponse>>(LoginAccountChangeActivity.this) {
                            @Override
                            public void onSucceed(HttpData<LoginInfoResponse> result) {
                                // The numeric user id, turned into a string, becomes the IM
                                // account name paired with the returned token.
                                String account = String.valueOf(result.getData().getId());
                                String token = result.getData().getNeteaseImToken();
                                // Local state changes only inside onSuccess. If the IM login fails
                                // or throws, the screen stays open, shows the error code or
                                // message, and caches nothing.
                                NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo param) {
                                        DemoCache.setAccount(account);
                                        // 保存本次登录的信息
                                        kv.encode("loginInfo", result.getData());
                                        ToastUtils.showShort("登录账号更换成功");
                                        // Closes only this screen, whereas a successful password
                                        // login closes all activities.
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
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // No EventBus subscription is needed here.
        return false;
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        // Drops any queued delayed tick so a pending message cannot update the buttons of a
        // destroyed activity.
        mOldHandler.removeCallbacksAndMessages(null);
        mNewHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This one "what" value is shared by both handlers. Each handler only queues messages to
     * itself, so the two countdowns never mix.
     */
    private int TIME_MESSAGE = 1;
    /**
     * Seconds left on the old-account countdown; set to 60 on each successful code request.
     */
    private int oldTimes = 60;
    /**
     * Gate for the old-account get-code button: false from the first tick until the count reaches
     * 0, and true before any request.
     */
    private boolean oldCanSMS = true;
    /**
     * Bound to the main looper so handleMessage can set the button text directly.
     */
    private Handler mOldHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Each message stands for one second. The handler decrements, then either reschedules
            // itself and shows the seconds left, or ends the countdown once the count hits 0.
            oldTimes--;
            if (oldTimes > 0){
                oldCanSMS = false;
                sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                loginAccountChangeOldAccountNumberGet.setText(String.format("%ds重新获取",oldTimes));
            }else {
                oldCanSMS = true;
                // Clears anything still queued on this handler so the countdown stops cleanly
                // here.
                removeCallbacksAndMessages(null);
                loginAccountChangeOldAccountNumberGet.setText("重新获取");
            }
        }
    };
    /**
     * Countdown state for the new-account button, kept apart from the old-account state so each
     * side has its own timer and gate.
     */
    private int newTimes = 60;
    private boolean newCanSMS = true;
    private Handler mNewHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            newTimes--;
            if (newTimes > 0){
                newCanSMS = false;
                sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                loginAccountChangeNewAccountNumberGet.setText(String.format("%ds重新获取",newTimes));
            }else {
                newCanSMS = true;
                removeCallbacksAndMessages(null);
                loginAccountChangeNewAccountNumberGet.setText("重新获取");
            }
        }
    };
}
