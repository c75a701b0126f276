/*
 * Displays one sale order from the worker's order hall and lets the worker act on it. The caller
 * passes a sale number through start; getExtras reads it into saleNumber, and doAction uses it to
 * fetch the order through appProjectSale. A successful fetch stores the order in beanInfo and
 * fills the views, with the layout chosen by project type. The click handlers set up in
 * registerListeners read both fields. The acceptance dialog opens only after a load has succeeded,
 * while the other buttons send whatever saleNumber holds when they are tapped.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectSaleApi;
import com.vallavan.human.http.api.AppProjectSaleRemindCheckApi;
import com.vallavan.human.http.api.AppServiceUserApi;
import com.vallavan.human.http.api.AppVipCollectionCollectApi;
import com.vallavan.human.http.api.AppVipInfoGetApi;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.dialog.AcceptanceApplicationDialog;
import com.vallavan.human.main.dialog.PersonalInformationDialog;
import com.vallavan.human.main.dialog.PlatformCustomerServiceDialog;

import java.text.DecimalFormat;

/**
 * describe : 工人端-接单大厅-详情
 */
public class OrderAcceptingDetailsTwoActivity extends BaseActivity {

    /**
     * Opens the screen with startActivityForResult, so the caller gets its result under the given
     * request code. The sale number goes in under the key "saleNumber", which getExtras reads
     * back, so the two keys must stay the same.
     */
    public static void start(Activity context, String saleNo, int code) {
        Intent intent = new Intent(context, OrderAcceptingDetailsTwoActivity.class);
        intent.putExtra("saleNumber", saleNo);
        context.startActivityForResult(intent, code);
    }

    /**
     * The view fields stay null until assignViews runs. The setters in appProjectSale and the
     * listeners in registerListeners rely on them having been looked up first.
     */
    private ImageView orderAcceptingTwoDetailsBack;// 返回
    private TextView orderAcceptingTwoDetailsName;// 标题
    private TextView orderAcceptingTwoDetailsTime;// 发布时间
    private TextView orderAcceptingTwoDetailsDescribe;// 用工描述
    private ImageView orderAcceptingTwoDetailsHeadPortrait;// 头像
    private TextView orderAcceptingTwoDetailsCompany;// 公司名称
    private TextView orderAcceptingTwoDetailsState;// 状态
    private TextView orderAcceptingTwoDetailsCooperationAmount;// 合作金额
    private TextView orderAcceptingTwoDetailsCooperationAmountContent;// 合作金额的值
    private TextView orderAcceptingTwoDetailsBeginDuration;// 开始时间
    private TextView orderAcceptingTwoDetailsCooperationDurationContent;// 合作时长的值
    private TextView orderAcceptingTwoDetailsPartnerContent;// 合作商
    private LinearLayout orderAcceptingTwoDetailsPaymentAmountAll;// 支付金额的全部
    private TextView orderAcceptingTwoDetailsPaymentAmountContent;// 支付金额的值
    private View orderAcceptingTwoDetailsPaymentAmountLine;// 支付金额的下划线
    private LinearLayout orderAcceptingTwoDetailsSigningRemarksAll;// 签约备注的全部
    private TextView orderAcceptingTwoDetailsSigningRemarksContent;// 签约备注的值
    private TextView orderAcceptingTwoDetailsOrderNumber;// 订单编号
    private TextView orderAcceptingTwoDetailsAcceptanceRequest;// 申请验收
    private TextView orderAcceptingTwoDetailsApplicationPlatformIntervention;// 申请平台介入
    private TextView orderAcceptingTwoDetailsConstructionProgress;// 施工进展
    private TextView orderAcceptingTwoDetailsEmployeeList;// 人员名单
    private TextView orderAcceptingTwoDetailsRemindAcceptance;// 提醒验收

    /**
     * Starts as an empty string, not null, so the TextUtils.isEmpty check in appProjectSale skips
     * the network request when no sale number arrived. The progress, staff list and remind actions
     * still receive the empty value.
     */
    private String saleNumber = "";
    /**
     * Holds the last successfully loaded order. It stays null until the first fetch succeeds, and
     * during that time a tap on the acceptance button does nothing. A failed reload does not clear
     * it.
     */
    private ReleaseOrderResponse.BeanInfo beanInfo = null;
    /**
     * The characters after 0.00 are not pattern symbols, so DecimalFormat copies them as a literal
     * suffix. There is no comma in the pattern, so no grouping is applied. For example, 350.5
     * becomes "350.50元/人/天" and 1234.567 becomes "1234.57元/人/天".
     */
    private DecimalFormat df = new DecimalFormat("##0.00元/人/天");
    /**
     * Uses the same two-decimal rule with only the 元 suffix. For example, 1200 becomes "1200.00元"
     * and 0 becomes "0.00元".
     */
    private DecimalFormat df1 = new DecimalFormat("##0.00元");

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_accepting_two_details;
    }

    /**
     * Every id here must exist in the inflated layout. Otherwise findViewById returns null, and
     * the first setText or setVisibility call on that view throws a NullPointerException.
     */
    @Override
    protected void assignViews() {
        orderAcceptingTwoDetailsBack = findViewById(R.id.order_accepting_two_details_back);
        orderAcceptingTwoDetailsName = findViewById(R.id.order_accepting_two_details_name);
        orderAcceptingTwoDetailsTime = findViewById(R.id.order_accepting_two_details_time);
        orderAcceptingTwoDetailsDescribe = findViewById(R.id.order_accepting_two_details_describe);
        orderAcceptingTwoDetailsHeadPortrait = findViewById(R.id.order_accepting_two_details_head_portrait);
        orderAcceptingTwoDetailsCompany = findViewById(R.id.order_accepting_two_details_company);
        orderAcceptingTwoDetailsState = findViewById(R.id.order_accepting_two_details_state);
        orderAcceptingTwoDetailsCooperationAmount = findViewById(R.id.order_accepting_two_details_cooperation_amount);
        orderAcceptingTwoDetailsCooperationAmountContent = findViewById(R.id.order_accepting_two_details_cooperation_amount_content);
        orderAcceptingTwoDetailsBeginDuration = findViewById(R.id.order_accepting_two_details_begin_duration);
        orderAcceptingTwoDetailsCooperationDurationContent = findViewById(R.id.order_accepting_two_details_cooperation_duration_content);
        orderAcceptingTwoDetailsPartnerContent = findViewById(R.id.order_accepting_two_details_partner_content);
        orderAcceptingTwoDetailsPaymentAmountAll = findViewById(R.id.order_accepting_two_details_payment_amount_all);
        orderAcceptingTwoDetailsPaymentAmountContent = findViewById(R.id.order_accepting_two_details_payment_amount_content);
        orderAcceptingTwoDetailsPaymentAmountLine = findViewById(R.id.order_accepting_two_details_payment_amount_line);
        orderAcceptingTwoDetailsSigningRemarksAll = findViewById(R.id.order_accepting_two_details_signing_remarks_all);
        orderAcceptingTwoDetailsSigningRemarksContent = findViewById(R.id.order_accepting_two_details_signing_remarks_content);
        orderAcceptingTwoDetailsOrderNumber = findViewById(R.id.order_accepting_two_details_order_number);
        orderAcceptingTwoDetailsAcceptanceRequest = findViewById(R.id.order_accepting_two_details_acceptance_request);
        orderAcceptingTwoDetailsApplicationPlatformIntervention = findViewById(R.id.order_accepting_two_details_application_platform_intervention);
        orderAcceptingTwoDetailsConstructionProgress = findViewById(R.id.order_accepting_two_details_construction_progress);
        orderAcceptingTwoDetailsEmployeeList = findViewById(R.id.order_accepting_two_details_employee_list);
        orderAcceptingTwoDetailsRemindAcceptance = findViewById(R.id.order_accepting_two_details_remind_acceptance);
    }

    /**
     * applySingleDebouncing drops repeat clicks on the same view that arrive within its debounce
     * window. A quick double tap therefore opens one screen or sends one request, not two.
     */
    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(orderAcceptingTwoDetailsBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(orderAcceptingTwoDetailsConstructionProgress, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至施工进展
                ConstructionProgressActivity.start(mActivity, saleNumber);
            }
        });
        ClickUtils.applySingleDebouncing(orderAcceptingTwoDetailsEmployeeList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至人员名单
                EmployeeListActivity.start(mContext, saleNumber);
            }
        });
        ClickUtils.applySingleDebouncing(orderAcceptingTwoDetailsRemindAcceptance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提醒验收
                EasyHttp.post(OrderAcceptingDetailsTwoActivity.this)
                        .api(new AppProjectSaleRemindCheckApi()
                                .setSaleNo(saleNumber))
                        .request(new HttpCallback<HttpData<AppProjectSaleRemindCheckApi.Bean>>(OrderAcceptingDetailsTwoActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppProjectSaleRemindCheckApi.Bean> result) {
                                ToastUtils.showShort(result.getData().getMsg());
                            }
                        });
            }
        });
        ClickUtils.applySingleDebouncing(orderAcceptingTwoDetailsAcceptanceRequest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验收申请
                if (beanInfo != null) {
                    // The dialog gets the apply time, amount and remark from the order stored by
                    // the last successful appProjectSale call, not from a new request.
                    AcceptanceApplicationDialog.getInstance(mContext, beanInfo.getApplyCheckTime(), beanInfo.getApplyCheckAmount(), beanInfo.getApplyCheckRemark())
                            .builder().setNegativeButton().show();
                }
            }
        });
        ClickUtils.applySingleDebouncing(orderAcceptingTwoDetailsApplicationPlatformIntervention, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请平台介入
                EasyHttp.get(OrderAcceptingDetailsTwoActivity.this)
                        .api(new AppServiceUserApi()
                                .setPage(0)
                                .setSize(100))
                        .request(new HttpCallback<HttpData<AppServiceUserApi.Bean>>(OrderAcceptingDetailsTwoActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppServiceUserApi.Bean> result) {
                                // An empty staff list shows nothing at all, and the tap appears to
                                // have no effect. The dialog opens only when at least one entry
                                // came back.
                                if (result != null && result.getData().getContent().size() > 0) {
                                    PlatformCustomerServiceDialog.getInstance(mContext, "平台客服", result.getData().getContent())
                                            .builder().show();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Falls back to an empty string when the extra is missing, which makes appProjectSale skip
        // the fetch.
        saleNumber = bundle.getString("saleNumber", "");
    }

    @Override
    protected void doAction() {
        // This is the only place here that starts the order fetch. The views keep their layout
        // defaults until it succeeds.
        appProjectSale();
    }

    /**
     * Requests the order by sale number and binds every field from the response. A blank sale
     * number sends nothing and leaves the screen unfilled.
     */
    private void appProjectSale() {
        if (!TextUtils.isEmpty(saleNumber)) {
            EasyHttp.get(this)
                    .api(new AppProjectSaleApi()
                            .setSaleNo(saleNumber))
                    .request(new HttpCallback<HttpData<ReleaseOrderResponse.BeanInfo>>(this) {
                        @Override
                        public void onSucceed(HttpData<ReleaseOrderResponse.BeanInfo> result) {
                            // Nothing is stored or changed unless both the wrapper and its data
                            // are present, so an empty response leaves the earlier beanInfo and
                            // views in place.
                            if (result != null && result.getData() != null) {
                                // Stored before any view is filled, so the acceptance handler sees
                                // the new order as soon as this callback runs.
                                beanInfo = result.getData();
                                // 1项目、2长期、3零星、4小时工
                                if (result.getData().getProjectType() == 1) {
                                    orderAcceptingTwoDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    // setCompoundDrawables draws a drawable using its bounds as
                                    // they are. The bounds are set to the minimum size first,
                                    // because without them the icon would draw at zero size and
                                    // not appear.
                                    Drawable drawable01 = getResources().getDrawable(R.drawable.icon_work_type_epc);
                                    drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
                                    orderAcceptingTwoDetailsName.setCompoundDrawables(drawable01, null, null, null);
                                    orderAcceptingTwoDetailsCooperationAmount.setText("合作金额");
                                    // Type 1 shows the signed total through df1. For example,
                                    // signAmount 8000 shows "8000.00元".
                                    orderAcceptingTwoDetailsCooperationAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                    // Formatting with %s turns the value into text. A null value
                                    // appears as the word "null".
                                    orderAcceptingTwoDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                    orderAcceptingTwoDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                    orderAcceptingTwoDetailsPaymentAmountAll.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsPaymentAmountLine.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsSigningRemarksAll.setVisibility(View.VISIBLE);
                                    // An empty or null remark shows "无" instead of a blank row.
                                    if (TextUtils.isEmpty(result.getData().getSignRemark())) {
                                        orderAcceptingTwoDetailsSigningRemarksContent.setText("无");
                                    } else {
                                        orderAcceptingTwoDetailsSigningRemarksContent.setText(result.getData().getSignRemark());
                                    }
                                    // Builds three lines separated by blank lines: order id, sign
                                    // time, and construction time. millis2String formats epoch
                                    // milliseconds in the device's default time zone. For example,
                                    // 0 becomes "1970-01-01 08:00" on a UTC+8 device. Type 1 takes
                                    // the sign time from the worker sign field.
                                    orderAcceptingTwoDetailsOrderNumber.setText(String.format("订单编号：%s\n\n签约时间：%s\n\n施工时间：%s",
                                            result.getData().getId(),
                                            TimeUtils.millis2String(result.getData().getWorkerSignTime(), "yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                    orderAcceptingTwoDetailsConstructionProgress.setVisibility(View.VISIBLE);
                                    orderAcceptingTwoDetailsEmployeeList.setVisibility(View.VISIBLE);
                                    orderAcceptingTwoDetailsAcceptanceRequest.setVisibility(View.VISIBLE);
                                } else if (result.getData().getProjectType() == 2) {
                                    orderAcceptingTwoDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    Drawable drawable01 = getResources().getDrawable(R.drawable.icon_work_type_long);
                                    drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
                                    orderAcceptingTwoDetailsName.setCompoundDrawables(drawable01, null, null, null);
                                    orderAcceptingTwoDetailsCooperationAmount.setText("合作单价");
                                    // Type 2 shows the unit price through df. For example,
                                    // signPrice 300 shows "300.00元/人/天". The total appears
                                    // separately in the payment row below.
                                    orderAcceptingTwoDetailsCooperationAmountContent.setText(df.format(result.getData().getSignPrice()));
                                    orderAcceptingTwoDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                    orderAcceptingTwoDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                    orderAcceptingTwoDetailsPaymentAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                    orderAcceptingTwoDetailsPaymentAmountAll.setVisibility(View.VISIBLE);
                                    orderAcceptingTwoDetailsPaymentAmountLine.setVisibility(View.VISIBLE);
                                    orderAcceptingTwoDetailsSigningRemarksAll.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(result.getData().getSignRemark())) {
                                        orderAcceptingTwoDetailsSigningRemarksContent.setText("无");
                                    } else {
                                        orderAcceptingTwoDetailsSigningRemarksContent.setText(result.getData().getSignRemark());
                                    }
                                    // In the type 2 text, the sign time comes from the vip sign
                                    // field, not the worker one used for type 1.
                                    orderAcceptingTwoDetailsOrderNumber.setText(String.format("订单编号：%s\n\n签约时间：%s\n\n施工时间：%s",
                                            result.getData().getId(),
                                            TimeUtils.millis2String(result.getData().getVipSignTime(), "yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                    // Type 2 hides progress and the staff list but keeps the
                                    // acceptance button, so its dialog can still open.
                                    orderAcceptingTwoDetailsConstructionProgress.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsEmployeeList.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsAcceptanceRequest.setVisibility(View.VISIBLE);
                                } else if (result.getData().getProjectType() == 3) {
                                    orderAcceptingTwoDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    Drawable drawable01 = getResources().getDrawable(R.drawable.icon_work_type_scattered);
                                    drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
                                    orderAcceptingTwoDetailsName.setCompoundDrawables(drawable01, null, null, null);
                                    orderAcceptingTwoDetailsCooperationAmount.setText("合作金额");
                                    orderAcceptingTwoDetailsCooperationAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                    orderAcceptingTwoDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                    orderAcceptingTwoDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                    orderAcceptingTwoDetailsPaymentAmountAll.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsPaymentAmountLine.setVisibility(View.GONE);
                                    // Types 3 and 4 have no remarks row and no payment row. Their
                                    // text labels the second line as grab time.
                                    orderAcceptingTwoDetailsSigningRemarksAll.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s",
                                            result.getData().getId(),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                    orderAcceptingTwoDetailsConstructionProgress.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsEmployeeList.setVisibility(View.GONE);
                                    // With the acceptance button hidden, its click handler cannot
                                    // be reached for this type.
                                    orderAcceptingTwoDetailsAcceptanceRequest.setVisibility(View.GONE);
                                } else if (result.getData().getProjectType() == 4) {
                                    orderAcceptingTwoDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    Drawable drawable01 = getResources().getDrawable(R.drawable.icon_work_type_hour);
                                    drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
                                    orderAcceptingTwoDetailsName.setCompoundDrawables(drawable01, null, null, null);
                                    orderAcceptingTwoDetailsCooperationAmount.setText("合作金额");
                                    orderAcceptingTwoDetailsCooperationAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                    orderAcceptingTwoDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                    orderAcceptingTwoDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                    orderAcceptingTwoDetailsPaymentAmountAll.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsPaymentAmountLine.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsSigningRemarksAll.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s",
                                            result.getData().getId(),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                    orderAcceptingTwoDetailsConstructionProgress.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsEmployeeList.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsAcceptanceRequest.setVisibility(View.GONE);
                                } else {
                                    orderAcceptingTwoDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    // Any value outside 1 to 4 clears the left icon, so an icon
                                    // set by an earlier load of another type does not stay on the
                                    // title.
                                    orderAcceptingTwoDetailsName.setCompoundDrawables(null, null, null, null);
                                    orderAcceptingTwoDetailsCooperationAmount.setText("合作金额");
                                    orderAcceptingTwoDetailsCooperationAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                    orderAcceptingTwoDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                    orderAcceptingTwoDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                    orderAcceptingTwoDetailsPaymentAmountAll.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsPaymentAmountLine.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsSigningRemarksAll.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s",
                                            result.getData().getId(),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                    orderAcceptingTwoDetailsConstructionProgress.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsEmployeeList.setVisibility(View.GONE);
                                    orderAcceptingTwoDetailsAcceptanceRequest.setVisibility(View.GONE);
                                }
                                // The publish time uses a pattern with Chinese date units. For
                                // example, the value for noon on the first day of 2024 shows as
                                // "2024年01月01日 12:00".
                                orderAcceptingTwoDetailsTime.setText(String.format("发布于：%s", TimeUtils.millis2String(result.getData().getCreatedTime(), "yyyy年MM月dd日 HH:mm")));
                                orderAcceptingTwoDetailsDescribe.setText(String.format("用工描述：%s", result.getData().getProjectWorkerContent()));
                                // Glide loads the avatar as a bitmap. It shows the default head
                                // icon while loading and again on error, and it caches both the
                                // source and the transformed data on disk.
                                Glide.with((Context) mContext)
                                        .asBitmap()
                                        .load(result.getData().getVipAvatar())
                                        .placeholder(R.drawable.icon_head_portrait)
                                        .error(R.drawable.icon_head_portrait)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new BitmapImageViewTarget(orderAcceptingTwoDetailsHeadPortrait) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                // The superclass sets the loaded bitmap first, then
                                                // a rounded copy replaces it, so the circle is what
                                                // stays visible. The placeholder and error images go
                                                // through a different path and are not rounded.
                                                super.setResource(resource);
                                                orderAcceptingTwoDetailsHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                                            }
                                        });
                                // Registered again on every successful load, so it replaces the
                                // earlier listener and always refers to the order from this load.
                                ClickUtils.applySingleDebouncing(orderAcceptingTwoDetailsHeadPortrait, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 个人信息
                                        EasyHttp.get(OrderAcceptingDetailsTwoActivity.this)
                                                .api(new AppVipInfoGetApi().setVipId(Long.parseLong(result.getData().getVipId())))
                                                .request(new HttpCallback<HttpData<UserInfoResponse>>(OrderAcceptingDetailsTwoActivity.this) {
                                                    @Override
                                                    public void onSucceed(HttpData<UserInfoResponse> data) {
                                                        // Builds the profile dialog from the fetched user
                                                        // info. The positive listener provides both the chat
                                                        // and the collect actions.
                                                        PersonalInformationDialog.getInstance(mContext, data.getData())
                                                                .builder()
                                                                .setNegativeButton()
                                                                .setPositiveButton(new PersonalInformationDialog.OnPersonalInformationListener() {
                                                                    @Override
                                                                    public void chat() {
                                                                        // 聊天
                                                                        if (result.getData() != null) {
                                                                            // Opens a one-to-one chat keyed by the raw vipId
                                                                            // string. Unlike the profile request above, the id
                                                                            // is not parsed to a number here.
                                                                            NimUIKit.startP2PSession(mContext, result.getData().getVipId(), null);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void collection() {
                                                                        // 收藏
                                                                        if (result.getData() != null) {
                                                                            // Sends the vip id as the collection id. Inside the
                                                                            // inner callback, the name result refers to the
                                                                            // collect response, which hides the outer order
                                                                            // result.
                                                                            EasyHttp.post(OrderAcceptingDetailsTwoActivity.this)
                                                                                    .api(new AppVipCollectionCollectApi().setCollectionId(result.getData().getVipId()))
                                                                                    .request(new HttpCallback<HttpData<AppVipCollectionCollectApi.Bean>>(OrderAcceptingDetailsTwoActivity.this) {
                                                                                        @Override
                                                                                        public void onSucceed(HttpData<AppVipCollectionCollectApi.Bean> result) {
                                                                                            ToastUtils.showShort(result.getData().getMsg());
                                                                                        }
                                                                                    });
                                                                        }
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                });
                                    }
                                });
                                // The company line and the partner line both show the vip nickname
                                // from the order.
                                orderAcceptingTwoDetailsCompany.setText(result.getData().getVipNickName());
                                // The status label is fixed text and is not taken from the
                                // response, so it is the same for every order and type.
                                orderAcceptingTwoDetailsState.setText("待验收");
                                orderAcceptingTwoDetailsPartnerContent.setText(result.getData().getVipNickName());
                            }
                        }
                    });
        }
    }

    /**
     * Returns false to the base class's event-bus switch. The class declares no subscriber
     * methods, so it needs no registration.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
