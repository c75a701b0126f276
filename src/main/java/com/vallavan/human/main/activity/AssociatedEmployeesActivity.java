/*
 * Collects a name, an account, a daily wage and a day count to link an employee to the sale named
 * by saleNumber, then posts them to the server. The caller starts the screen for a result with the
 * sale number as an extra. getExtras reads that number back, and a successful post returns
 * RESULT_OK before the screen finishes. Both numeric fields share one input filter. The register
 * tap checks the fields in a fixed order and shows only the first failing message.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectSaleEmployeePostApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

/**
 * 关联员工
 */

public class AssociatedEmployeesActivity extends BaseActivity {

    private ImageView associatedEmployeesBack;// 返回上一页
    private EditText associatedEmployeesName;// 用户名输入框
    private EditText associatedEmployeesAccount;// 账号输入框
    private EditText associatedEmployeesPerDiem;// 设置员工每日工资
    private EditText associatedEmployeesDays;// 员工工作天数
    private TextView associatedEmployeesButtonRegister;// 注册按钮

    private String saleNumber = "";

    /**
     * Uses startActivityForResult, so the caller's onActivityResult receives this code with
     * RESULT_OK after a successful post.
     */
    public static void start(Activity context, String saleNo, int code) {
        Intent intent = new Intent(context, AssociatedEmployeesActivity.class);
        intent.putExtra("saleNumber", saleNo);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_associated_employees;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Falls back to an empty string when the extra is absent, and that empty value is what the
        // post then sends.
        saleNumber = bundle.getString("saleNumber", "");
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        associatedEmployeesBack = findViewById(R.id.associated_employees_back);
        associatedEmployeesName = findViewById(R.id.associated_employees_name);
        associatedEmployeesAccount = findViewById(R.id.associated_employees_account);
        associatedEmployeesPerDiem = findViewById(R.id.associated_employees_per_diem);
        associatedEmployeesDays = findViewById(R.id.associated_employees_days);
        associatedEmployeesButtonRegister = findViewById(R.id.associated_employees_button_register);

        // Both fields get a decimal keypad, so a day count like "2.5" can be typed. The register
        // check rejects it later.
        associatedEmployeesPerDiem.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        associatedEmployeesDays.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(associatedEmployeesBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Filters run in array order, so any text this custom filter returns still passes through
        // LengthFilter(9), which caps the whole field at 9 characters.
        associatedEmployeesPerDiem.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A "." typed into an empty field becomes "0.". For example, the first keystroke
                // "." leaves "0." in the field.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // Measures the dot plus everything after it in the current text. Once that
                    // span reaches 9 characters, the next input is dropped wherever the cursor is.
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 9) {
                        return "";
                    }
                }
                // Returning null accepts the typed text unchanged, as the InputFilter contract
                // defines.
                return null;
            }
        }, new InputFilter.LengthFilter(9)});
        // Applies the same filtering to the day count as to the daily wage above.
        associatedEmployeesDays.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 9) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        ClickUtils.applySingleDebouncing(associatedEmployeesButtonRegister, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(mActivity);
                String name = associatedEmployeesName.getText().toString().trim();//用户名
                String account = associatedEmployeesAccount.getText().toString().trim();//手机号/邮箱
                String perDiem = associatedEmployeesPerDiem.getText().toString().trim();//员工每日工资
                String days = associatedEmployeesDays.getText().toString().trim();//员工天数

                // Each branch ends the check, so only the first problem is reported. Name and
                // account are required before any number is parsed.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入关联的用户名");
                } else if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("请输入关联的手机号/邮箱");
                } else if (TextUtils.isEmpty(perDiem) || ".".equals(perDiem)) {
                    ToastUtils.showShort("请设置该员工每日的工资");
                } else if (Double.parseDouble(perDiem) < 0.01) {
                    ToastUtils.showShort("每日的工资不能小于0.01");
                } else if (TextUtils.isEmpty(days) || ".".equals(days)) {
                    ToastUtils.showShort("请设置该员工的工作天数");
                } else if (Double.parseDouble(days) < 0) {
                    ToastUtils.showShort("工作天数不能小于0");
                } else if (Double.parseDouble(days) % 1 != 0) {
                    ToastUtils.showShort("工作天数必须为整数");
                } else {
                    // Reached only after every check passes. The day count is parsed again and
                    // truncated to int, so "3.0" is sent as 3, and the wage is sent as a double.
                    EasyHttp.post(AssociatedEmployeesActivity.this)
                            .api(new AppProjectSaleEmployeePostApi()
                                    .setProjectSaleNo(saleNumber)
                                    .setVipName(name)
                                    .setVipUserName(account)
                                    .setRelatePrice(Double.parseDouble(perDiem))
                                    .setRelateDays((int) Double.parseDouble(days)))
                            .request(new HttpCallback<HttpData<AppProjectSaleEmployeePostApi.Bean>>(AssociatedEmployeesActivity.this) {
                                @Override
                                public void onSucceed(HttpData<AppProjectSaleEmployeePostApi.Bean> result) {
                                    ToastUtils.showShort(result.getData().getMsg());
                                    // Reports success to the caller with an empty Intent and no
                                    // extras, then closes the screen.
                                    setResult(Activity.RESULT_OK, new Intent());
                                    finish();
                                }
                            });
                }
            }
        });
    }
}
