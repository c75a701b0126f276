/*
 * Shows one accepted order, keyed by the sale number passed in the launching intent, and lets the
 * user act on it. getExtras stores that number, and doAction calls appProjectSale, which fetches
 * the order details and fills the views. The project type in the response decides which labels,
 * money formats, rows and action buttons appear. The response is also kept in beanInfo, which the
 * acceptance-request button reads later. The other buttons send their own requests keyed by the
 * same sale number. Confirming acceptance returns RESULT_OK to the activity that called start and
 * closes this screen.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectSaleApi;
import com.vallavan.human.http.api.AppProjectSaleCheckApi;
import com.vallavan.human.http.api.AppProjectSaleRelatedApi;
import com.vallavan.human.http.api.AppServiceUserApi;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.dialog.AcceptanceApplicationDialog;
import com.vallavan.human.main.dialog.AssociatedOrderDialog;
import com.vallavan.human.main.dialog.PlatformCustomerServiceDialog;

import java.text.DecimalFormat;

/**
 *  接单详情界面
 */

public class OrderAcceptingDetailsActivity extends BaseActivity {

    private ImageView orderAcceptingDetailsBack;
    private TextView orderAcceptingDetailsName;
    private TextView orderAcceptingDetailsTime;
    private TextView orderAcceptingDetailsDescribe;
    private ImageView orderAcceptingDetailsHeadPortrait;
    private TextView orderAcceptingDetailsCompany;
    /**
     * Status label; appProjectSale always sets it to the fixed text "待验收" after a successful load,
     * whatever the response contains.
     */
    private TextView orderAcceptingDetailsState;
    //合作金额
    private TextView orderAcceptingDetailsCooperationAmount;
    //合作单价/合作金额   内容
    private TextView orderAcceptingDetailsCooperationAmountContent;
    //开工时长
    private TextView orderAcceptingDetailsBeginDuration;
    // 合作时长  内容
    private TextView orderAcceptingDetailsCooperationDurationContent;
    //合作伙伴  内容
    private TextView orderAcceptingDetailsPartnerContent;
    //本期结算金额  全部布局
    private LinearLayout orderAcceptingDetailsPaymentAmountAll;
    //本期结算金额  内容
    private TextView orderAcceptingDetailsPaymentAmountContent;
    //本期结算金额  分割线
    private View orderAcceptingDetailsPaymentAmountLine;
    //签约备注   全部布局
    private LinearLayout orderAcceptingDetailsSigningRemarksAll;
    //签约备注   内容
    private TextView orderAcceptingDetailsSigningRemarksContent;
    /**
     * Receives a multi-line block holding the order id, a sign or grab time and the construction
     * time, joined by blank lines.
     */
    private TextView orderAcceptingDetailsOrderNumber;
    //验收申请
    private TextView orderAcceptingDetailsAcceptanceRequest;
    //申请平台介入
    private TextView orderAcceptingDetailsApplicationPlatformIntervention;
    //施工进度
    private TextView orderAcceptingDetailsConstructionProgress;
    //关联订单
    private TextView orderAcceptingDetailsAssociatedOrder;
    //确认验收
    private TextView orderAcceptingDetailsConfirmAcceptance;

    //招标标记
    private String saleNumber = "";
    /**
     * Holds the last successful detail response and stays null until appProjectSale succeeds. The
     * acceptance-request click handler does nothing while it is null.
     */
    private ReleaseOrderResponse.BeanInfo beanInfo = null;
    //单价格式：元/人/天
    private DecimalFormat df = new DecimalFormat("##0.00元/人/天");
    //金额格式：元
    private DecimalFormat df1 = new DecimalFormat("##0.00元");

    /**
     * Takes an Activity rather than a Context because it launches with startActivityForResult. The
     * code argument is the request code that comes back with the RESULT_OK this screen sets after
     * a confirmed acceptance.
     */
    public static void start(Activity context, String saleNo, int code) {
        Intent intent = new Intent(context, OrderAcceptingDetailsActivity.class);
        intent.putExtra("saleNumber", saleNo);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_accepting_details;
    }

    /**
     * Binds every view field used by the listeners and by appProjectSale. An id missing from the
     * layout would make findViewById return null, and the later setText or setVisibility calls on
     * that field would then throw.
     */
    @Override
    protected void assignViews() {
        orderAcceptingDetailsBack = findViewById(R.id.order_accepting_details_back);
        orderAcceptingDetailsName = findViewById(R.id.order_accepting_details_name);
        orderAcceptingDetailsTime = findViewById(R.id.order_accepting_details_time);
        orderAcceptingDetailsDescribe = findViewById(R.id.order_accepting_details_describe);
        orderAcceptingDetailsHeadPortrait = findViewById(R.id.order_accepting_details_head_portrait);
        orderAcceptingDetailsCompany = findViewById(R.id.order_accepting_details_company);
        orderAcceptingDetailsState = findViewById(R.id.order_accepting_details_state);
        orderAcceptingDetailsCooperationAmount = findViewById(R.id.order_accepting_details_cooperation_amount);
        orderAcceptingDetailsCooperationAmountContent = findViewById(R.id.order_accepting_details_cooperation_amount_content);
        orderAcceptingDetailsBeginDuration = findViewById(R.id.order_accepting_details_begin_duration);
        orderAcceptingDetailsCooperationDurationContent = findViewById(R.id.order_accepting_details_cooperation_duration_content);
        orderAcceptingDetailsPartnerContent = findViewById(R.id.order_accepting_details_partner_content);
        orderAcceptingDetailsPaymentAmountAll = findViewById(R.id.order_accepting_details_payment_amount_all);
        orderAcceptingDetailsPaymentAmountContent = findViewById(R.id.order_accepting_details_payment_amount_content);
        orderAcceptingDetailsPaymentAmountLine = findViewById(R.id.order_accepting_details_payment_amount_line);
        orderAcceptingDetailsSigningRemarksAll = findViewById(R.id.order_accepting_details_signing_remarks_all);
        orderAcceptingDetailsSigningRemarksContent = findViewById(R.id.order_accepting_details_signing_remarks_content);
        orderAcceptingDetailsOrderNumber = findViewById(R.id.order_accepting_details_order_number);
        orderAcceptingDetailsAcceptanceRequest = findViewById(R.id.order_accepting_details_acceptance_request);
        orderAcceptingDetailsApplicationPlatformIntervention = findViewById(R.id.order_accepting_details_application_platform_intervention);
        orderAcceptingDetailsConstructionProgress = findViewById(R.id.order_accepting_details_construction_progress);
        orderAcceptingDetailsAssociatedOrder = findViewById(R.id.order_accepting_details_associated_order);
        orderAcceptingDetailsConfirmAcceptance = findViewById(R.id.order_accepting_details_confirm_acceptance);
    }

    @Override
    protected void registerListeners() {
        // Single debouncing drops rapid repeat taps, so one tap on back finishes the screen once
        // without sending a result. The caller then sees its default cancelled result.
        ClickUtils.applySingleDebouncing(orderAcceptingDetailsBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 施工进度
        ClickUtils.applySingleDebouncing(orderAcceptingDetailsConstructionProgress, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current saleNumber unchanged, so it is the empty string if the
                // launching intent carried no extra.
                ConstructionProgressActivity.start(mActivity, saleNumber);
            }
        });

        // 关联订单
        ClickUtils.applySingleDebouncing(orderAcceptingDetailsAssociatedOrder, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The related-order list is requested again on every tap and is not cached. The
                // dialog shows the msg text from the response data, and only the negative button
                // is configured.
                EasyHttp.get(OrderAcceptingDetailsActivity.this)
                        .api(new AppProjectSaleRelatedApi()
                                .setSaleNo(saleNumber))
                        .request(new HttpCallback<HttpData<AppProjectSaleRelatedApi.Bean>>(OrderAcceptingDetailsActivity.this) {

                            @Override
                            public void onSucceed(HttpData<AppProjectSaleRelatedApi.Bean> result) {
                                AssociatedOrderDialog.Builder builder = AssociatedOrderDialog.getInstance(mActivity, result.getData().getMsg())
                                        .builder()
                                        .setNegativeButton();
                                builder.show();
                            }
                        });
            }
        });

        // 确认验收
        ClickUtils.applySingleDebouncing(orderAcceptingDetailsConfirmAcceptance, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a POST keyed by the sale number. The screen closes only when the callback
                // gets a non-null body with non-null data; otherwise it stays open with no message
                // shown.
                EasyHttp.post(OrderAcceptingDetailsActivity.this)
                        .api(new AppProjectSaleCheckApi().setSaleNo(saleNumber))
                        .request(new HttpCallback<HttpData<AppProjectSaleCheckApi.Bean>>(OrderAcceptingDetailsActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppProjectSaleCheckApi.Bean> result) {
                                if (result != null && result.getData() != null) {
                                    ToastUtils.showShort(result.getData().getMsg());
                                    // Sets RESULT_OK with an empty intent before finish, so the
                                    // caller that used start gets the request code back with
                                    // RESULT_OK and no extras.
                                    setResult(Activity.RESULT_OK, new Intent());
                                    finish();
                                }
                            }
                        });
            }
        });

        // 验收申请
        ClickUtils.applySingleDebouncing(orderAcceptingDetailsAcceptanceRequest, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Depends on the detail load having stored beanInfo. If that load has not
                // finished, or failed, or was skipped because saleNumber was empty, the tap is
                // ignored.
                if (beanInfo != null) {
                    // The dialog gets the requested check time, amount and remark straight from
                    // the stored response. These values are not fetched again, so they reflect the
                    // most recent successful detail load.
                    AcceptanceApplicationDialog.Builder acceptanceApplicationDialog = AcceptanceApplicationDialog.getInstance(mContext,
                            beanInfo.getApplyCheckTime(),
                            beanInfo.getApplyCheckAmount(),
                            beanInfo.getApplyCheckRemark()).builder()
                            .setNegativeButton();
                    acceptanceApplicationDialog.show();
                }
            }
        });

        // 申请平台介入
        ClickUtils.applySingleDebouncing(orderAcceptingDetailsApplicationPlatformIntervention, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests page 0 with a page size of 100 customer-service users, so any entries
                // after the first 100 never reach the dialog.
                EasyHttp.get(OrderAcceptingDetailsActivity.this)
                        .api(new AppServiceUserApi()
                                .setPage(0)
                                .setSize(100))
                        .request(new HttpCallback<HttpData<AppServiceUserApi.Bean>>(OrderAcceptingDetailsActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppServiceUserApi.Bean> bean) {
                                // The dialog opens only when the returned content list has at
                                // least one entry. With an empty list the tap has no visible
                                // effect.
                                if (bean != null && bean.getData().getContent().size() > 0) {
                                    PlatformCustomerServiceDialog.Builder platformCustomerServiceDialog = PlatformCustomerServiceDialog.getInstance(mContext, "平台客服", bean.getData().getContent())
                                            .builder();
                                    platformCustomerServiceDialog.show();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Falls back to the empty string when the extra is absent, which makes appProjectSale skip
        // its request entirely.
        saleNumber = bundle.getString("saleNumber", "");
    }

    @Override
    protected void doAction() {
        // Loads the order details. Every piece of displayed data comes from this single request.
        appProjectSale();
    }

    /**
     * 获取订单详情
     */
    private void appProjectSale() {
        // Guards the request. With an empty or null saleNumber no call is made, and the views keep
        // whatever the layout defines.
        if (!TextUtils.isEmpty(saleNumber))
        EasyHttp.get(this)
                .api(new AppProjectSaleApi()
                        .setSaleNo(saleNumber))
                .request(new HttpCallback<HttpData<ReleaseOrderResponse.BeanInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<ReleaseOrderResponse.BeanInfo> result) {
                        if (result != null && result.getData() != null) {

                            // Kept so the acceptance-request dialog can read the apply-check
                            // fields later without another request.
                            beanInfo = result.getData();

                            // The branches differ by project type. Type 1 shows a total amount,
                            // hides the settlement row, shows remarks, uses the worker sign time,
                            // and shows progress, confirm and request but not associated order.
                            // Type 2 instead shows a unit price plus a settlement row, uses the
                            // VIP sign time, and shows associated order instead of progress. Types
                            // 3 and 4 hide remarks and show only confirm. Any other value is
                            // treated like type 3 or 4, but with no icon.
                            if (result.getData().getProjectType() == 1) {
                                // Each branch sets the title text itself and then attaches that
                                // type's icon as a left compound drawable.
                                orderAcceptingDetailsName.setText(result.getData().getProjectWorkerTitle());
                                // EPC
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_work_type_epc);
                                //一定要调用setBounds方法，否则 drawable 没有大小，将不会显示鸟（即使有在xml中设定的宽高也无效）
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                orderAcceptingDetailsName.setCompoundDrawables(drawable, null,null, null);
                                orderAcceptingDetailsCooperationAmount.setText("合作金额");
                                // df1 uses the pattern ##0.00 followed by a literal unit with no
                                // grouping separator, so an amount of 1234.5 shows as "1234.50元"
                                // and 0 shows as "0.00元".
                                orderAcceptingDetailsCooperationAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                orderAcceptingDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                orderAcceptingDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                // The settlement row and its divider are hidden as a pair here.
                                // Only type 2 makes them visible again.
                                orderAcceptingDetailsPaymentAmountAll.setVisibility(View.GONE);
                                orderAcceptingDetailsPaymentAmountLine.setVisibility(View.GONE);
                                orderAcceptingDetailsSigningRemarksAll.setVisibility(View.VISIBLE);
                                // TextUtils.isEmpty treats both null and "" as empty, so a missing
                                // remark shows "无" instead of a blank line.
                                if (TextUtils.isEmpty(result.getData().getSignRemark())) {
                                    orderAcceptingDetailsSigningRemarksContent.setText("无");  // signRemark
                                }else  {
                                    orderAcceptingDetailsSigningRemarksContent.setText(result.getData().getSignRemark());
                                }
                                // Times are epoch milliseconds formatted with the pattern
                                // yyyy-MM-dd HH:mm in the device's default time zone. For type 1
                                // the first time shown is the worker sign time.
                                orderAcceptingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n签约时间：%s\n\n施工时间：%s", result.getData().getId(), TimeUtils.millis2String(result.getData().getWorkerSignTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                orderAcceptingDetailsConstructionProgress.setVisibility(View.VISIBLE);//施工进度
                                orderAcceptingDetailsConfirmAcceptance.setVisibility(View.VISIBLE);//确认验收
                                orderAcceptingDetailsAssociatedOrder.setVisibility(View.GONE);//关联订单
                                orderAcceptingDetailsAcceptanceRequest.setVisibility(View.VISIBLE);//验收申请
                            } else if (result.getData().getProjectType() == 2) {
                                orderAcceptingDetailsName.setText(result.getData().getProjectWorkerTitle());
                                // 长期工
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_work_type_long);
                                //一定要调用setBounds方法，否则 drawable 没有大小，将不会显示鸟（即使有在xml中设定的宽高也无效）
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                orderAcceptingDetailsName.setCompoundDrawables(drawable, null,null, null);
                                orderAcceptingDetailsCooperationAmount.setText("合作单价");
                                // df appends a per-person-per-day unit to the same ##0.00 pattern,
                                // so a unit price of 350 shows as "350.00元/人/天". The total sign
                                // amount goes instead to the settlement row below, formatted with
                                // df1.
                                orderAcceptingDetailsCooperationAmountContent.setText(df.format(result.getData().getSignPrice()));
                                orderAcceptingDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                orderAcceptingDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                orderAcceptingDetailsPaymentAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                // Type 2 is the only branch that makes the settlement amount row
                                // and its divider visible.
                                orderAcceptingDetailsPaymentAmountAll.setVisibility(View.VISIBLE);
                                orderAcceptingDetailsPaymentAmountLine.setVisibility(View.VISIBLE);
                                orderAcceptingDetailsSigningRemarksAll.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(result.getData().getSignRemark())) {
                                    orderAcceptingDetailsSigningRemarksContent.setText("无");  // signRemark
                                }else  {
                                    orderAcceptingDetailsSigningRemarksContent.setText(result.getData().getSignRemark());
                                }
                                // This is the same three-line block as type 1, except that the
                                // sign time comes from the VIP sign time instead of the worker
                                // sign time.
                                orderAcceptingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n签约时间：%s\n\n施工时间：%s", result.getData().getId(), TimeUtils.millis2String(result.getData().getVipSignTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                // Type 2 is the only branch that shows the associated-order
                                // button.
                                orderAcceptingDetailsAssociatedOrder.setVisibility(View.VISIBLE);//关联订单
                                orderAcceptingDetailsConstructionProgress.setVisibility(View.GONE);//施工进度
                                orderAcceptingDetailsConfirmAcceptance.setVisibility(View.VISIBLE);//确认验收
                                orderAcceptingDetailsAcceptanceRequest.setVisibility(View.VISIBLE);//验收申请
                            } else if (result.getData().getProjectType() == 3) {
                                orderAcceptingDetailsName.setText(result.getData().getProjectWorkerTitle());
                                // 零散工
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_work_type_scattered);
                                //一定要调用setBounds方法，否则 drawable 没有大小，将不会显示鸟（即使有在xml中设定的宽高也无效）
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                orderAcceptingDetailsName.setCompoundDrawables(drawable, null,null, null);
                                orderAcceptingDetailsCooperationAmount.setText("合作金额");
                                orderAcceptingDetailsCooperationAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                orderAcceptingDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                orderAcceptingDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                orderAcceptingDetailsPaymentAmountAll.setVisibility(View.GONE);
                                orderAcceptingDetailsPaymentAmountLine.setVisibility(View.GONE);
                                // Types 3 and 4 and the fallback branch hide the whole
                                // signing-remarks row, so the remark text is never set for them.
                                orderAcceptingDetailsSigningRemarksAll.setVisibility(View.GONE);
                                // This block labels the second line "抢单时间", and the code fills
                                // both the second and third lines from the construction time.
                                orderAcceptingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s", result.getData().getId(), TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                orderAcceptingDetailsAssociatedOrder.setVisibility(View.GONE);//关联订单
                                orderAcceptingDetailsConstructionProgress.setVisibility(View.GONE);//施工进度
                                orderAcceptingDetailsConfirmAcceptance.setVisibility(View.VISIBLE);//确认验收
                                // In this branch the acceptance-request button is hidden, so its
                                // stored-response dialog can only be opened for types 1 and 2.
                                orderAcceptingDetailsAcceptanceRequest.setVisibility(View.GONE);//验收申请
                            } else if (result.getData().getProjectType() == 4) {
                                    // 时工
                                orderAcceptingDetailsName.setText(result.getData().getProjectWorkerTitle());
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_work_type_hour);
                                //一定要调用setBounds方法，否则 drawable 没有大小，将不会显示鸟（即使有在xml中设定的宽高也无效）
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                orderAcceptingDetailsName.setCompoundDrawables(drawable, null,null, null);
                                orderAcceptingDetailsCooperationAmount.setText("合作金额");
                                orderAcceptingDetailsCooperationAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                orderAcceptingDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                orderAcceptingDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                orderAcceptingDetailsPaymentAmountAll.setVisibility(View.GONE);
                                orderAcceptingDetailsPaymentAmountLine.setVisibility(View.GONE);
                                orderAcceptingDetailsSigningRemarksAll.setVisibility(View.GONE);
                                // The same layout as type 3; only the icon drawable differs
                                // between the two branches.
                                orderAcceptingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s", result.getData().getId(), TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                orderAcceptingDetailsAssociatedOrder.setVisibility(View.GONE);//关联订单
                                orderAcceptingDetailsConstructionProgress.setVisibility(View.GONE);//施工进度
                                orderAcceptingDetailsConfirmAcceptance.setVisibility(View.VISIBLE);//确认验收
                                // As in type 3, only the confirm-acceptance button stays visible
                                // among the four action buttons.
                                orderAcceptingDetailsAcceptanceRequest.setVisibility(View.GONE);//验收申请
                            } else {
                                orderAcceptingDetailsName.setText(result.getData().getProjectWorkerTitle());
                                // Clears any left compound drawable, so unknown project types get
                                // a title with no type icon.
                                orderAcceptingDetailsName.setCompoundDrawables(null, null,null, null);
                                orderAcceptingDetailsCooperationAmount.setText("合作金额");
                                orderAcceptingDetailsCooperationAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                orderAcceptingDetailsBeginDuration.setText(String.format("%s", result.getData().getSignDaysStart()));
                                orderAcceptingDetailsCooperationDurationContent.setText(String.format("%s", result.getData().getSignDaysLimit()));
                                orderAcceptingDetailsPaymentAmountAll.setVisibility(View.GONE);
                                orderAcceptingDetailsPaymentAmountLine.setVisibility(View.GONE);
                                orderAcceptingDetailsSigningRemarksAll.setVisibility(View.GONE);
                                // This fallback uses the same grab-time and construction-time
                                // block as types 3 and 4.
                                orderAcceptingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s", result.getData().getId(), TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(result.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                orderAcceptingDetailsAssociatedOrder.setVisibility(View.GONE);//关联订单
                                orderAcceptingDetailsConstructionProgress.setVisibility(View.GONE);//施工进度
                                orderAcceptingDetailsConfirmAcceptance.setVisibility(View.VISIBLE);//确认验收
                                orderAcceptingDetailsAcceptanceRequest.setVisibility(View.GONE);//验收申请
                            }
                            // Runs for every project type after the branch chosen above. The
                            // publish time uses a Chinese date pattern, so 2 March at 14:05 shows
                            // as year年03月02日 14:05 after the "发布于：" prefix.
                            orderAcceptingDetailsTime.setText(String.format("发布于：%s", TimeUtils.millis2String(result.getData().getCreatedTime(), "yyyy年MM月dd日 HH:mm")));
                            // The work description is appended after a fixed prefix, without
                            // checking it for emptiness.
                            orderAcceptingDetailsDescribe.setText(String.format("用工描述：%s", result.getData().getProjectWorkerContent()));
                            // Loads the publisher avatar as a Bitmap, showing the default head
                            // icon both while it loads and when it fails. DiskCacheStrategy.ALL
                            // caches both the source data and the decoded result on disk.
                            Glide.with((Context) mContext)
                                    .asBitmap()
                                    .load(result.getData().getVipAvatar())
                                    .placeholder(R.drawable.icon_head_portrait)//图片加载出来前，显示的图片
                                    .error(R.drawable.icon_head_portrait)//图片加载失败后，显示的图片
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new BitmapImageViewTarget(orderAcceptingDetailsHeadPortrait) {
                                        // Overriding setResource lets the loaded bitmap be rounded
                                        // before it is finally shown.
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            // The superclass call first puts the raw bitmap into
                                            // the view, and the next line then replaces it with a
                                            // round copy made by ImageUtils.toRound.
                                            super.setResource(resource);
                                            orderAcceptingDetailsHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                                        }
                                    });
                            // The company line shows the publisher's nickname, while the partner
                            // row below shows the worker-side nickname.
                            orderAcceptingDetailsCompany.setText(result.getData().getVipNickName());
                            orderAcceptingDetailsState.setText("待验收");
                            orderAcceptingDetailsPartnerContent.setText(result.getData().getWorkerVipNickName());
                        }
                    }
                });
    }

    /**
     * Returns false for every instance. Nothing in this screen depends on event-bus delivery,
     * since all of its data arrives through the HTTP callbacks above.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

}
