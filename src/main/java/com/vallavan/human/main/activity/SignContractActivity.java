/*
 * Lets a user sign a cooperation contract for a posted job, in one of two modes chosen by the
 * job's type: 1 (marked epc tender in the code's comments) or 2 (marked long-term grab). The job
 * record arrives as a Parcelable extra, and getExtras and doAction fill the header, partner name
 * and mode-specific labels from it, so they need the views found in assignViews. The user enters
 * an amount, picks a start and a completion date through one shared date picker whose target is
 * held in choosePosition, and keeps the agreement box ticked. Confirming sends a mode-specific
 * first request (wallet balance for type 1, order grab for type 2). When that succeeds,
 * appProjectSaleStartSign validates the form, posts the signing request, sets RESULT_OK and
 * closes.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppProjectSaleGrabApi;
import com.vallavan.human.http.api.AppProjectSaleStartSignApi;
import com.vallavan.human.http.api.AppVipWalletBalanceApi;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.dialog.InsufficientFundsDialog;
import com.vallavan.human.utils.BirthdaysPicker;

import java.util.Calendar;

/**
 * Implements OnDatePickedListener itself, so both date fields share one callback, onDatePicked,
 * which routes the picked date by choosePosition.
 */
public class SignContractActivity extends BaseActivity implements OnDatePickedListener {

    /**
     * Plain launch carrying the bid id and partner name; it requests no result, so the caller does
     * not receive the RESULT_OK set after signing.
     */
    public static void start(Context context, ReleaseEmploymentResponse.BeanInfo beanInfo, Long projectBidId, String vipNickName) {
        Intent starter = new Intent(context, SignContractActivity.class);
        starter.putExtra("beanInfo", beanInfo);
        starter.putExtra("projectBidId", projectBidId);
        starter.putExtra("vipNickName", vipNickName);
        context.startActivity(starter);
    }

    /**
     * Launch for a result, with `start` used as the request code; mCurrentPosition travels as
     * currentPosition and is later sent as the worker level in the type 2 grab request. No
     * vipNickName is put, so getExtras falls back to the job's own nickname.
     */
    public static void start(Activity context, ReleaseEmploymentResponse.BeanInfo beanInfo, int mCurrentPosition, int start) {
        Intent starter = new Intent(context, SignContractActivity.class);
        starter.putExtra("beanInfo", beanInfo);
        starter.putExtra("currentPosition", mCurrentPosition);
        context.startActivityForResult(starter, start);
    }

    private ImageView signContractBack;
    private TextView signContractName;
    private TextView signContractTime;
    private TextView signContractDescribe;
    private ImageView signContractHeadPortrait;
    private TextView signContractCompany;
    private TextView signContractState;
    private TextView signContractCooperationUnitPriceTitle;
    private EditText signContractCooperationUnitPrice;
    private TextView signContractCooperationUnitPriceUnit;
    private TextView signContractBeginDuration;
    private TextView signContractClosingDate;
    private TextView signContractPartner;
    private LinearLayout signContractPaymentMethodAll;
    private View signContractLineFive;
    private EditText signContractSigningRemarks;
    private ImageView signContractSelectAgree;
    private TextView signContractAgreement;
    private TextView signContractConfirmButton;
    /**
     * Partner name from the intent; when it is empty, the job record's nickname is shown instead.
     */
    private String vipNickName = "";
    /**
     * Worker level sent with the grab request; it stays 1 unless the caller supplies
     * currentPosition.
     */
    private int mCurrentPosition = 1;

    private ReleaseEmploymentResponse.BeanInfo beanInfo;
    /**
     * Today's date, captured once in assignViews and used both as the picker's default and as the
     * centre of its 100-year range on each side.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * Bid id, read only for type 1 jobs and sent as text in the signing request.
     */
    private Long projectBidId;
    /**
     * Which date field the next picked date fills: 1 for the start date, 2 for the completion
     * date.
     */
    private int choosePosition = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sign_contract;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        signContractBack = findViewById(R.id.sign_contract_back);
        signContractName = findViewById(R.id.sign_contract_name);
        signContractTime = findViewById(R.id.sign_contract_time);
        signContractDescribe = findViewById(R.id.sign_contract_describe);
        signContractHeadPortrait = findViewById(R.id.sign_contract_head_portrait);
        signContractCompany = findViewById(R.id.sign_contract_company);
        signContractState = findViewById(R.id.sign_contract_state);
        signContractCooperationUnitPriceTitle = findViewById(R.id.sign_contract_cooperation_unit_price_title);
        signContractCooperationUnitPrice = findViewById(R.id.sign_contract_cooperation_unit_price);
        signContractCooperationUnitPriceUnit = findViewById(R.id.sign_contract_cooperation_unit_price_unit);
        signContractBeginDuration = findViewById(R.id.sign_contract_begin_duration);
        signContractClosingDate = findViewById(R.id.sign_contract_closing_date);
        signContractPartner = findViewById(R.id.sign_contract_partner);
        signContractPaymentMethodAll = findViewById(R.id.sign_contract_payment_method_all);
        signContractLineFive = findViewById(R.id.sign_contract_line_five);
        signContractSigningRemarks = findViewById(R.id.sign_contract_signing_remarks);
        signContractSelectAgree = findViewById(R.id.sign_contract_select_agree);
        signContractAgreement = findViewById(R.id.sign_contract_agreement);
        signContractConfirmButton = findViewById(R.id.sign_contract_confirm_button);

        signContractCooperationUnitPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//输入框可弹出数字键盘

        // The agreement box starts ticked; appProjectSaleStartSign refuses to submit while it is
        // cleared.
        signContractSelectAgree.setSelected(true);

        //同意《平台合作协议》
        SpanUtils
                .with(signContractAgreement)
                .append("同意《")
                .append("平台合作协议")
                .setForegroundColor(Color.parseColor("#0B7D6C"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        KeyboardUtils.hideSoftInput(SignContractActivity.this);
                        // Fetches the agreement article by a fixed code and opens its URL in
                        // WebActivity; a null result or missing data leaves the screen as it is.
                        EasyHttp.get(SignContractActivity.this)
                                .api(new AppArticleCodeApi().setCode("pthzxy"))
                                .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(SignContractActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                        if (result == null || result.getData() == null) {
                                            return;
                                        }
                                        WebActivity.start(mActivity, result.getData().getUrl());
                                    }
                                });
                    }
                })
                .append("》")
                .create();

        // Calendar.MONTH is zero-based, so one is added to give the 1 to 12 month that the
        // DateEntity targets in initBirthday use.
        Calendar ca = Calendar.getInstance();
        todayYear = ca.get(Calendar.YEAR);
        todayMonth = ca.get(Calendar.MONTH) + 1;
        todayDay = ca.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void registerListeners() {
        // 金额输入：以小数点开头时补0，并限制输入长度
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {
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
                },
                new InputFilter.LengthFilter(9)
        };
        signContractCooperationUnitPrice.setFilters(filters);

        // 返回
        ClickUtils.applySingleDebouncing(signContractBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //同意平台合作协议
        ClickUtils.applySingleDebouncing(signContractSelectAgree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = signContractSelectAgree.isSelected();
                // Only toggles the tick; its state is read when the signing request is built.
                signContractSelectAgree.setSelected(selected ? false : true);
            }
        });

        //锁定开始日期
        ClickUtils.applySingleDebouncing(signContractBeginDuration, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date fields open the same picker, and choosePosition tells onDatePicked
                // which field to fill.
                choosePosition = 1;
                initBirthday();
            }
        });

        //完工工期
        ClickUtils.applySingleDebouncing(signContractClosingDate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePosition = 2;
                initBirthday();
            }
        });

        //确定
        ClickUtils.applySingleDebouncing(signContractConfirmButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountText = signContractCooperationUnitPrice.getText().toString().trim();
                // Rejects an empty amount or a lone point before any request is sent.
                if (TextUtils.isEmpty(amountText) || ".".equals(amountText)) {
                    ToastUtils.showShort("金额不能为空");
                    return;
                }
                // Type 1 checks the wallet balance before signing, and type 2 grabs the order
                // first; for any other type, confirming does nothing.
                if (beanInfo.getType() == 1) {  // epc招标
                    //判断用户钱包中的余额是不是超过输入的合作金额
                    EasyHttp.get(SignContractActivity.this)
                            .api(new AppVipWalletBalanceApi())
                            .request(new HttpCallback<HttpData<AppVipWalletBalanceApi.Bean>>(SignContractActivity.this) {
                                @Override
                                public void onSucceed(HttpData<AppVipWalletBalanceApi.Bean> resultWallet) {
                                    // Compares the balance with the amount re-read from the field,
                                    // and a balance equal to the amount passes. Type 1 signing
                                    // identifies the job by projectBidId, so an empty sale number
                                    // is passed.
                                    if (resultWallet.getData().getWalletAmount() >= Double.parseDouble(signContractCooperationUnitPrice.getText().toString().trim())) {
                                        //发送后台
                                        appProjectSaleStartSign("");
                                    } else {
                                        // With too little balance, the insufficient-funds dialog
                                        // is shown and no signing request is sent.
                                        InsufficientFundsDialog.getInstance(mActivity)
                                                .builder()
                                                .setNegativeButton()
                                                .setPositiveButton()
                                                .show();
                                    }
                                }
                            });
                } else if (beanInfo.getType() == 2) {    // 长期在招抢
                    //抢单并生成订单号
                    EasyHttp.post(SignContractActivity.this)
                            .api(new AppProjectSaleGrabApi()
                                    .setProjectId(Long.parseLong(beanInfo.getId()))
                                    .setWorkerVipPersonLevel(mCurrentPosition))
                            .request(new HttpCallback<HttpData<ReleaseOrderResponse.BeanInfo>>(SignContractActivity.this) {
                                @Override
                                public void onSucceed(HttpData<ReleaseOrderResponse.BeanInfo> result) {
                                    // The grab request creates the order and its sale number
                                    // identifies it in the type 2 signing request; the date and
                                    // agreement checks run only after this point.
                                    appProjectSaleStartSign(result.getData().getSaleNo());
                                }
                            });
                }

            }
        });

    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Writes labels straight into views, so the views must already be found by assignViews.
        beanInfo = bundle.getParcelable("beanInfo");
        vipNickName = bundle.getString("vipNickName", "");
        mCurrentPosition = bundle.getInt("currentPosition", 1);
        if (TextUtils.isEmpty(vipNickName)) {
            signContractPartner.setText(beanInfo.getVipNickName());
        } else {
            signContractPartner.setText(vipNickName);
        }
        // Type 1 asks for a total amount with no unit and shows the payment-method block; type 2
        // asks for a unit price with its unit shown and hides that block.
        if (beanInfo.getType() == 1) {  // epc招标
            // Bundle.getLong gives 0 when the extra is absent, as it is for the launch that
            // requests a result.
            projectBidId = bundle.getLong("projectBidId");
            signContractCooperationUnitPriceTitle.setText("合作金额");
            signContractCooperationUnitPrice.setHint("请输入合作金额");
            signContractCooperationUnitPriceUnit.setVisibility(View.GONE);
            signContractPaymentMethodAll.setVisibility(View.VISIBLE);
            signContractLineFive.setVisibility(View.VISIBLE);
            signContractState.setText("招标中");
        } else if (beanInfo.getType() == 2) {    // 长期在招抢
            signContractCooperationUnitPriceTitle.setText("合作单价");
            signContractCooperationUnitPrice.setHint("请输入合作单价");
            signContractCooperationUnitPriceUnit.setVisibility(View.VISIBLE);
            signContractPaymentMethodAll.setVisibility(View.GONE);
            signContractLineFive.setVisibility(View.GONE);
            signContractState.setText("派单中");
        }
    }

    @Override
    protected void doAction() {
        if (beanInfo.getType() == 1) {   // epc招标
            signContractName.setText(beanInfo.getWorkerTitle());
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not show.
            Drawable drawable_left_1 = getResources().getDrawable(R.drawable.icon_work_type_epc);
            drawable_left_1.setBounds(0, 0, drawable_left_1.getMinimumWidth(), drawable_left_1.getMinimumHeight());
            signContractName.setCompoundDrawables(drawable_left_1, null, null, null);
            signContractPaymentMethodAll.setVisibility(View.VISIBLE);
            signContractLineFive.setVisibility(View.VISIBLE);
        } else if (beanInfo.getType() == 2) {    // 长期在招抢
            signContractName.setText(beanInfo.getWorkerTitle());
            Drawable drawable_left_1 = getResources().getDrawable(R.drawable.icon_work_type_long);
            drawable_left_1.setBounds(0, 0, drawable_left_1.getMinimumWidth(), drawable_left_1.getMinimumHeight());
            signContractName.setCompoundDrawables(drawable_left_1, null, null, null);
            signContractPaymentMethodAll.setVisibility(View.GONE);
            signContractLineFive.setVisibility(View.GONE);
        }
        // createdTime is taken as epoch milliseconds and formatted in the device's time zone.
        signContractTime.setText(String.format("发布于：%s", TimeUtils.millis2String(beanInfo.getCreatedTime(), "yyyy年MM月dd日 HH:mm")));
        signContractDescribe.setText(String.format("用工描述：%s", beanInfo.getWorkerContent()));

        // Loads the avatar as a bitmap, with the default head icon shown while loading and on
        // failure. setResource keeps Glide's normal handling, then replaces the image with a
        // round-cropped copy.
        Glide.with(mContext)
                .asBitmap()
                .load(beanInfo.getVipAvatar())
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(signContractHeadPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        signContractHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });

        signContractCompany.setText(beanInfo.getVipNickName());
    }

    private void appProjectSaleStartSign(String saleNo) {
        // All fields are re-read here, so the values sent are whatever is on screen when the first
        // request returns.
        String cooperationUnitPrice = signContractCooperationUnitPrice.getText().toString().trim();
        String beginDuration = signContractBeginDuration.getText().toString().trim();
        String closingData = signContractClosingDate.getText().toString().trim();
        String signingRemarks = signContractSigningRemarks.getText().toString().trim();

        if (TextUtils.isEmpty(cooperationUnitPrice)) {
            ToastUtils.showShort("金额不能为空");
            return;
        }
        // For example, "0.005" is refused and "0.01" passes; a "0." left by the input filter
        // parses to 0 and gets the same message.
        if (Double.parseDouble(cooperationUnitPrice) < 0.01) {
            ToastUtils.showShort("金额不能小于0.01");
            return;
        }
        if (TextUtils.isEmpty(beginDuration)) {
            ToastUtils.showShort("开始日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(closingData)) {
            ToastUtils.showShort("完工工期不能为空");
            return;
        }

        // Checked last, so messages about missing fields appear before the agreement reminder.
        if (!signContractSelectAgree.isSelected()) {
            ToastUtils.showShort("请先同意平台合作协议");
            return;
        }

        // Type 1 sends the bid id with signAmount, and type 2 sends the sale number with
        // signPrice. Both send 0 as the day count and send the start and completion dates as
        // yyyy-MM-dd text from the picker.
        AppProjectSaleStartSignApi api = null;
        if (beanInfo.getType() == 1) {   // epc招标
            api = new AppProjectSaleStartSignApi()
                    .setProjectBidId(String.valueOf(projectBidId))//招标id
                    .setSignAmount(Double.parseDouble(cooperationUnitPrice))//合作金额
                    .setSignDays(0)//工期天数
                    .setSignDaysStart(beginDuration)//锁定开始日期
                    .setSignDaysLimit(closingData)//完工工期
                    .setSignRemark(signingRemarks);//备注
        } else if (beanInfo.getType() == 2) {    // 长期在招抢
            api = new AppProjectSaleStartSignApi()
                    .setSaleNo(saleNo)
                    .setSignPrice(Double.parseDouble(cooperationUnitPrice))
                    .setSignDays(0)//工期天数
                    .setSignDaysStart(beginDuration)//锁定开始日期
                    .setSignDaysLimit(closingData)//完工工期
                    .setSignRemark(signingRemarks);//备注
        }
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<AppProjectSaleStartSignApi.Bean>>(SignContractActivity.this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectSaleStartSignApi.Bean> result) {
                        // A null result or missing data leaves the screen open with no message.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // Shows the server's message, reports RESULT_OK to a caller that started
                        // this screen for a result, and closes.
                        ToastUtils.showShort(result.getData().getMsg());
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
    }

    private void initBirthday() {
        // The picker spans from 100 years before today to 100 years after, with today's date as
        // the default.
        DateEntity startDateEntity = DateEntity.target(todayYear - 100, todayMonth, todayDay);
        DateEntity endDateEntity = DateEntity.target(todayYear + 100, todayMonth, todayDay);
        DateEntity defaultDateEntity = DateEntity.target(todayYear, todayMonth, todayDay);
        BirthdaysPicker picker = new BirthdaysPicker(SignContractActivity.this);
        picker.setDefaultValue(startDateEntity, defaultDateEntity, endDateEntity);
        picker.setOnDatePickedListener(SignContractActivity.this);
        // Turns off the wheel layout's reset of linked wheels, so changing the year or month does
        // not move the other wheels back to their first item.
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    @Override
    public void onDatePicked(int year, int month, int day) {
        // Pads month and day to two digits, so month 3 and day 7 become "03" and "07" and the text
        // reads year-03-07.
        String monthString = "";
        String dayString = "";
        if (month >= 10) {
            monthString = String.valueOf(month);
        } else {
            monthString = "0" + month;
        }
        if (day >= 10) {
            dayString = String.valueOf(day);
        } else {
            dayString = "0" + day;
        }

        // Any other choosePosition value leaves both date fields unchanged.
        if (choosePosition == 1) {
            signContractBeginDuration.setText(year + "-" + monthString + "-" + dayString);
        } else if (choosePosition == 2) {
            signContractClosingDate.setText(year + "-" + monthString + "-" + dayString);
        }
    }
}
