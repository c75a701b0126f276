/*
 * Takes a new payment password from a fixed-length PIN-style field and submits it once the field
 * is full. The password is encrypted with RSAEncrypt's public-key method before it is sent. Both
 * the on-screen back button and the system back key open a dialog to continue or discard, and
 * leaving happens only through discard. After a successful update the field is cleared and the
 * screen is started again fresh while the current one finishes.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppVipUpdatePayPasswordApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.dialog.ExitPasswordSettingDialog;
import com.vallavan.human.main.view.PwdEditText;
import com.vallavan.human.utils.RSAEncrypt;

/**
 * 修改支付密码
 */
public class ModifyPaymentPasswordActivity extends BaseActivity {
    private ImageView modifyPaymentPasswordBack;//返回按钮
    /**
     * Reports every text change through OnTextChangeListener; getTextLength gives the length that
     * counts as a complete password.
     */
    private PwdEditText modifyPaymentPasswordPwd;//支付密码

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPaymentPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_payment_password;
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
        // The keyboard is raised as soon as the views are found, so the user can type without
        // tapping the field.
        modifyPaymentPasswordBack = findViewById(R.id.modify_payment_password_back);
        modifyPaymentPasswordPwd = findViewById(R.id.modify_payment_password_pwd);
        //展示软键盘
        KeyboardUtils.showSoftInput(modifyPaymentPasswordPwd);
    }

    @Override
    protected void registerListeners() {
        //返回按钮
        ClickUtils.applySingleDebouncing(modifyPaymentPasswordBack, v -> {
            KeyboardUtils.hideSoftInput(modifyPaymentPasswordPwd);
            // The dialog is shown only while this activity is still in the stack and alive, which
            // keeps it from being shown over a finishing screen.
            if (ActivityUtils.isActivityExistsInStack(ModifyPaymentPasswordActivity.this)) {
                if (ActivityUtils.isActivityAlive(ModifyPaymentPasswordActivity.this)) {
                    ExitPasswordSettingDialog.getInstance(mActivity).builder()
                            .setNegativeButton(new ExitPasswordSettingDialog.OnContinueToModifyListener() {
                                @Override
                                public void continueToModify() {
                                    //继续修改
                                    KeyboardUtils.showSoftInput(modifyPaymentPasswordPwd);
                                }
                            })
                            .setPositiveButton(new ExitPasswordSettingDialog.OnDiscardModificationListener() {
                                @Override
                                public void discardModification() {
                                    //放弃修改
                                    finish();
                                }
                            })
                            .show();
                }
            }
        });

        //输入支付密码监听
        modifyPaymentPasswordPwd.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String pwd) {
                // Partial input sends nothing; the request goes out on the change that fills the
                // last position.
                if (pwd.length() == modifyPaymentPasswordPwd.getTextLength()) {
                    try {
                        // If encryption throws, the stack trace is printed, no request is made and
                        // the typed password stays in the field.
                        EasyHttp.post(ModifyPaymentPasswordActivity.this)
                                .api(new AppVipUpdatePayPasswordApi().setPayPassword(RSAEncrypt.encryptByPublicKey(pwd)))
                                .request(new HttpCallback<HttpData<AppVipUpdatePayPasswordApi.Bean>>(ModifyPaymentPasswordActivity.this) {

                                    @Override
                                    public void onSucceed(HttpData<AppVipUpdatePayPasswordApi.Bean> result) {
                                        KeyboardUtils.showSoftInput(modifyPaymentPasswordPwd);
                                        ToastUtils.showShort(result.getData().getMsg());
                                        // Clears the field, opens a new instance of this same
                                        // screen and finishes this one, so the user lands on an
                                        // empty password field.
                                        modifyPaymentPasswordPwd.clearText();
                                        start(mContext);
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
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen by itself; only the
        // dialog's discard choice finishes it.
        KeyboardUtils.hideSoftInput(modifyPaymentPasswordPwd);
        if (ActivityUtils.isActivityExistsInStack(this)) {
            if (ActivityUtils.isActivityAlive(this)) {
                ExitPasswordSettingDialog.getInstance(mActivity).builder()
                        .setNegativeButton(new ExitPasswordSettingDialog.OnContinueToModifyListener() {
                            @Override
                            public void continueToModify() {
                                //继续修改
                                KeyboardUtils.showSoftInput(modifyPaymentPasswordPwd);
                            }
                        })
                        .setPositiveButton(new ExitPasswordSettingDialog.OnDiscardModificationListener() {
                            @Override
                            public void discardModification() {
                                //放弃修改
                                finish();
                            }
                        })
                        .show();
            }
        }
    }
}
