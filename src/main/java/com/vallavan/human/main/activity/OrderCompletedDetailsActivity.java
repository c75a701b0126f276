/*
 * Shows the detail screen of a finished order, identified by a sale number passed in the launching
 * Intent, and offers follow-up actions on that order. appProjectSale fetches the order with
 * AppProjectSaleApi and stores it in beanInfo. It then fills the views in a layout branch chosen
 * by project type, and finally sets labels and visibilities that depend on whether the viewer is
 * the project admin and on the invoice and comment flags. The click handlers registered in
 * registerListeners read beanInfo only when tapped, so most of them do nothing until the first
 * load succeeds. The invoicing and evaluation-editing screens are started for a result, and a
 * RESULT_OK from either one triggers a fresh load so the buttons reflect the new state.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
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
import com.vallavan.human.http.api.AppProjectSaleRelatedApi;
import com.vallavan.human.http.api.AppVipCollectionCollectApi;
import com.vallavan.human.http.api.AppVipInfoGetApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.dialog.AcceptanceApplicationDialog;
import com.vallavan.human.main.dialog.AssociatedOrderDialog;
import com.vallavan.human.main.dialog.CommonCenterDialog;
import com.vallavan.human.main.dialog.PersonalInformationDialog;
import com.vallavan.human.main.listener.OnContentListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderCompletedDetailsActivity extends BaseActivity {

    /**
     * Request codes passed to InvoicingActivity and EditorialEvaluationActivity. onActivityResult
     * compares against them to decide when to reload the order. Both lead to the same reload, so
     * their values only need to differ from other request codes this activity might receive.
     */
    private static final int KEY_INVOICING_CODE = 6001; //开票
    private static final int KEY_EVALUATION_CODE = 6002; // 评价
    private ImageView orderCompletedDetailsBack;//返回按钮
    private TextView orderCompletedDetailsName;//订单名称
    private TextView orderCompletedDetailsTime;//订单发布时间
    private TextView orderCompletedDetailsQuantity;//数量
    private TextView orderCompletedDetailsDescribe;//用工描述
    private ImageView orderCompletedDetailsHeadPortrait;//头像
    private TextView orderCompletedDetailsCompany;//公司名称
    private TextView orderCompletedDetailsState;//订单状态
    private TextView orderCompletedDetailsCooperationAmount;//合作单价/合作金额
    private TextView orderCompletedDetailsCooperationAmountContent;
    private TextView orderCompletedDetailsBeginDuration;//开始时间
    private TextView orderCompletedDetailsCooperationDurationContent;
    private TextView orderCompletedDetailsPartnerContent;//合作方
    private LinearLayout orderCompletedDetailsPaymentAmountAll;//支付金额布局
    private TextView orderCompletedDetailsPaymentAmountContent;//支付金额
    private View orderCompletedDetailsPaymentAmountLine;//支付金额横隔线
    private LinearLayout orderCompletedDetailsSigningRemarksAll;//签约备注布局
    private TextView orderCompletedDetailsSigningRemarksContent;//签约备注
    private TextView orderCompletedDetailsOrderNumber;//订单编号
    private TextView orderCompletedDetailsAcceptanceRequest;//验收申请
    private TextView orderAcceptingDetailsTip;//提示
    private TextView orderCompletedDetailsDrawBill;//开发票
    private TextView orderCompletedDetailsAssociatedOrder;//关联订单
    private TextView orderCompletedDetailsEvaluate;//评价
    /**
     * Sale number read from the launching Intent. It defaults to empty, and an empty value makes
     * appProjectSale skip the request entirely. The associated-order button reads this field
     * directly instead of beanInfo.
     */
    private String saleNumber = "";
    /**
     * Order from the last successful response. It stays null until the first response arrives,
     * which is why the acceptance, invoice and evaluation handlers check it before use. Every
     * reload replaces it as a whole.
     */
    private ReleaseOrderResponse.BeanInfo beanInfo = null;
    /**
     * Formats amounts with at least one integer digit and exactly two decimals. For example,
     * 1234.5 becomes "1234.50" and 0.5 becomes "0.50". Callers append 元 themselves through
     * String.format.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");//保留两位小数
    private DecimalFormat df1 = new DecimalFormat("##0.00元");//保留两位小数
    /**
     * Same two-decimal pattern with a literal ￥ prefix and 元 suffix, so 88 becomes "￥88.00元". It
     * fills the quantity line for types 3 and 4 and for the fallback branch.
     */
    private DecimalFormat df2 = new DecimalFormat("￥##0.00元");//保留两位小数

    /**
     * Launches this screen for a result under the caller's request code. saleNo goes into the
     * "saleNumber" extra, and getExtras reads it back under the same key, so the two strings must
     * stay identical.
     */
    public static void start(Activity context, String saleNo, int code) {
        Intent intent = new Intent(context, OrderCompletedDetailsActivity.class);
        intent.putExtra("saleNumber", saleNo);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_completed_details;
    }

    /**
     * Binds each view field by its ID. Each cast must match the widget type declared in
     * activity_order_completed_details, otherwise it throws ClassCastException at runtime.
     */
    @Override
    protected void assignViews() {
        orderCompletedDetailsBack = (ImageView) findViewById(R.id.order_completed_details_back);
        orderCompletedDetailsName = (TextView) findViewById(R.id.order_completed_details_name);
        orderCompletedDetailsTime = (TextView) findViewById(R.id.order_completed_details_time);
        orderCompletedDetailsQuantity = (TextView) findViewById(R.id.order_completed_details_quantity);
        orderCompletedDetailsDescribe = (TextView) findViewById(R.id.order_completed_details_describe);
        orderCompletedDetailsHeadPortrait = (ImageView) findViewById(R.id.order_completed_details_head_portrait);
        orderCompletedDetailsCompany = (TextView) findViewById(R.id.order_completed_details_company);
        orderCompletedDetailsState = (TextView) findViewById(R.id.order_completed_details_state);
        orderCompletedDetailsCooperationAmount = (TextView) findViewById(R.id.order_completed_details_cooperation_amount);
        orderCompletedDetailsCooperationAmountContent = (TextView) findViewById(R.id.order_completed_details_cooperation_amount_content);
        orderCompletedDetailsBeginDuration = (TextView) findViewById(R.id.order_completed_details_begin_duration);
        orderCompletedDetailsCooperationDurationContent = (TextView) findViewById(R.id.order_completed_details_cooperation_duration_content);
        orderCompletedDetailsPartnerContent = (TextView) findViewById(R.id.order_completed_details_partner_content);
        orderCompletedDetailsPaymentAmountAll = (LinearLayout) findViewById(R.id.order_completed_details_payment_amount_all);
        orderCompletedDetailsPaymentAmountContent = (TextView) findViewById(R.id.order_completed_details_payment_amount_content);
        orderCompletedDetailsPaymentAmountLine = (View) findViewById(R.id.order_completed_details_payment_amount_line);
        orderCompletedDetailsSigningRemarksAll = (LinearLayout) findViewById(R.id.order_completed_details_signing_remarks_all);
        orderCompletedDetailsSigningRemarksContent = (TextView) findViewById(R.id.order_completed_details_signing_remarks_content);
        orderCompletedDetailsOrderNumber = (TextView) findViewById(R.id.order_completed_details_order_number);
        orderCompletedDetailsAcceptanceRequest = (TextView) findViewById(R.id.order_completed_details_acceptance_request);
        orderAcceptingDetailsTip = (TextView) findViewById(R.id.order_accepting_details_tip);
        orderCompletedDetailsDrawBill = (TextView) findViewById(R.id.order_completed_details_draw_bill);
        orderCompletedDetailsAssociatedOrder = (TextView) findViewById(R.id.order_completed_details_associated_order);
        orderCompletedDetailsEvaluate = (TextView) findViewById(R.id.order_completed_details_evaluate);
    }

    @Override
    protected void registerListeners() {
        // Every button here uses single debouncing, so rapid repeated taps collapse into one
        // action. The back button only finishes the screen and sets no result.
        ClickUtils.applySingleDebouncing(orderCompletedDetailsBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(orderCompletedDetailsAcceptanceRequest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the apply-check time, amount and remark of the loaded order to the
                // acceptance dialog. The dialog offers only a negative button, so it is read-only.
                if (beanInfo != null) {
                    AcceptanceApplicationDialog.getInstance(mContext, beanInfo.getApplyCheckTime(), beanInfo.getApplyCheckAmount(), beanInfo.getApplyCheckRemark()).builder().setNegativeButton().show();
                }
            }
        });
        ClickUtils.applySingleDebouncing(orderCompletedDetailsDrawBill, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beanInfo != null) {
                    // hasInvoice == 1 means an invoice already exists. In that case appProjectSale
                    // labels this button "开票记录", and tapping it opens the invoicing record list
                    // instead of starting a new request.
                    if (beanInfo.getHasInvoice() == 1) {
                        InvoicingRecordActivity.start(mActivity);
                    } else {
                        // Builds the invoice-type choices. "电子发票" leads to invoice type 1, "纸质发票"
                        // leads to type 2, and the "取消" entry with id "-1" matches neither branch
                        // below, so choosing it starts nothing.
                        List<CommonDialogBean> list = new ArrayList<>();
                        list.add(new CommonDialogBean("1", "电子发票"));
                        list.add(new CommonDialogBean("2", "纸质发票"));
                        list.add(new CommonDialogBean("-1", "取消"));
                        CommonCenterDialog.getInstance(OrderCompletedDetailsActivity.this, "", list, new OnContentListener() {
                            @Override
                            public void content(int id, CommonDialogBean content) {
                                // The choice is matched by its displayed message text, not by the
                                // id strings. Renaming a label in the list above therefore
                                // requires changing the comparison here as well.
                                if (content.getMessage().equals("电子发票")) {
                                    // Started with KEY_INVOICING_CODE so that a RESULT_OK makes
                                    // onActivityResult reload the order. The reload is what
                                    // switches the button to the record view.
                                    InvoicingActivity.start(mActivity, 1, beanInfo.getSaleNo(), KEY_INVOICING_CODE);
                                } else if (content.getMessage().equals("纸质发票")) {
                                    InvoicingActivity.start(mActivity, 2, beanInfo.getSaleNo(), KEY_INVOICING_CODE);
                                }
                            }
                        }).builder().show();
                    }
                }
            }
        });
        ClickUtils.applySingleDebouncing(orderCompletedDetailsAssociatedOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends saleNumber rather than beanInfo's sale number, so this request does not
                // depend on the details having loaded. The msg string from the response is shown
                // verbatim in AssociatedOrderDialog. appProjectSale makes this button visible only
                // for admins on type 2 orders.
                EasyHttp.get(OrderCompletedDetailsActivity.this)
                        .api(new AppProjectSaleRelatedApi().setSaleNo(saleNumber))
                        .request(new HttpCallback<HttpData<AppProjectSaleRelatedApi.Bean>>(OrderCompletedDetailsActivity.this) {

                            @Override
                            public void onSucceed(HttpData<AppProjectSaleRelatedApi.Bean> result) {
                                AssociatedOrderDialog.getInstance(mActivity, result.getData().getMsg()).builder().setNegativeButton().show();
                            }
                        });
            }
        });
        ClickUtils.applySingleDebouncing(orderCompletedDetailsEvaluate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admins either view the existing evaluation or, if none exists, open the editor
                // for KEY_EVALUATION_CODE so the page reloads after a submission. Non-admins can
                // only view the other party's evaluation, and otherwise get the "对方暂未评价" toast.
                // The admin path takes the sale number from beanInfo, while the non-admin view
                // path uses saleNumber.
                if (beanInfo != null) {
                    if (beanInfo.getProjectAdmin() == 1) {
                        if (beanInfo.getHasComment() == 1) {
                            EvaluationActivity.start(mActivity, beanInfo.getSaleNo());
                        } else {
                            EditorialEvaluationActivity.start(mActivity, beanInfo.getSaleNo(), KEY_EVALUATION_CODE);
                        }
                    } else {
                        if (beanInfo.getHasComment() == 1) {
                            EvaluationActivity.start(mActivity, saleNumber);
                        } else {
                            ToastUtils.showShort("对方暂未评价");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A missing extra yields an empty string rather than null. TextUtils.isEmpty in
        // appProjectSale then stops any request, and the layout keeps its default contents.
        saleNumber = bundle.getString("saleNumber", "");
    }

    @Override
    protected void doAction() {
        // Starts the first load of the order. Later loads come only from onActivityResult.
        appProjectSale();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK under one of the two request codes refreshes the data. Cancelled
        // results and unrelated codes leave the current contents untouched.
        if (requestCode == KEY_EVALUATION_CODE && resultCode == RESULT_OK) {
            appProjectSale();
        } else if (requestCode == KEY_INVOICING_CODE && resultCode == RESULT_OK) {
            appProjectSale();
        }
    }

    private void appProjectSale() {
        // Guards against the empty default from getExtras. Without a sale number no request is
        // sent and beanInfo stays as it was.
        if (!TextUtils.isEmpty(saleNumber)) {
            EasyHttp.get(this)
                    .api(new AppProjectSaleApi().setSaleNo(saleNumber))
                    .request(new HttpCallback<HttpData<ReleaseOrderResponse.BeanInfo>>(this) {

                        @Override
                        public void onSucceed(HttpData<ReleaseOrderResponse.BeanInfo> result) {
                            // beanInfo is assigned before any view changes, so a tap that arrives
                            // during or after this update already sees the newest order. Each type
                            // branch sets every view it handles explicitly, because a reload
                            // reuses the same views and a value from the previous pass would
                            // otherwise persist.
                            if (result != null && result.getData() != null) {
                                beanInfo = result.getData();
                                if (result.getData().getProjectType() == 1) { // EPC
                                    orderCompletedDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    // setCompoundDrawables draws nothing unless the drawable has
                                    // bounds, so the icon is sized to its minimum width and height
                                    // first. The same step repeats for each type icon below.
                                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_work_type_epc);
                                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                    orderCompletedDetailsName.setCompoundDrawables(drawable1, null, null, null);
                                    // For EPC the quantity line uses INVISIBLE, which keeps the
                                    // space it occupies in the layout, unlike GONE.
                                    orderCompletedDetailsQuantity.setVisibility(View.INVISIBLE);
                                    orderCompletedDetailsCooperationAmount.setText("合作金额");
                                    // The sign amount appears as a total, for example 1500 becomes
                                    // "1500.00元". The start and limit values are printed as-is
                                    // through %s.
                                    orderCompletedDetailsCooperationAmountContent.setText(String.format("%s元",df.format(result.getData().getSignAmount())));
                                    orderCompletedDetailsBeginDuration.setText(String.format("%s",result.getData().getSignDaysStart()));
                                    orderCompletedDetailsCooperationDurationContent.setText(String.format("%s",result.getData().getSignDaysLimit()));
                                    // EPC hides the payment amount row and its divider. It shows
                                    // the signing remarks and substitutes "无" when the remark is
                                    // null or empty.
                                    orderCompletedDetailsPaymentAmountAll.setVisibility(View.GONE);
                                    orderCompletedDetailsPaymentAmountLine.setVisibility(View.GONE);
                                    orderCompletedDetailsSigningRemarksAll.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(result.getData().getSignRemark())){
                                        orderCompletedDetailsSigningRemarksContent.setText("无");
                                    }else {
                                        orderCompletedDetailsSigningRemarksContent.setText(result.getData().getSignRemark());
                                    }
                                    if (result.getData().getProjectAdmin()==1){
                                        orderCompletedDetailsDrawBill.setVisibility(View.VISIBLE);
                                    }else {
                                        orderCompletedDetailsDrawBill.setVisibility(View.GONE);
                                    }
                                    // Four rows separated by blank lines via "\n\n": order id,
                                    // worker sign time, construction time and apply-check time.
                                    // The three times are epoch millis formatted with TimeUtils as
                                    // "yyyy-MM-dd HH:mm".
                                    orderCompletedDetailsOrderNumber.setText(String.format("订单编号：%s\n\n签约时间：%s\n\n施工时间：%s\n\n验收时间：%s",
                                            result.getData().getId(),TimeUtils.millis2String(result.getData().getWorkerSignTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getApplyCheckTime(),"yyyy-MM-dd HH:mm")));
                                    // EPC orders never show the associated-order button, whatever
                                    // the admin flag.
                                    orderCompletedDetailsAssociatedOrder.setVisibility(View.GONE);
                                    orderCompletedDetailsEvaluate.setVisibility(View.VISIBLE);
                                } else if (result.getData().getProjectType() == 2) { // 长期
                                    orderCompletedDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_work_type_long);
                                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                    orderCompletedDetailsName.setCompoundDrawables(drawable1, null, null, null);
                                    orderCompletedDetailsQuantity.setVisibility(View.INVISIBLE);
                                    // The long-term type shows a unit price instead of a total, so
                                    // signPrice 300 becomes "300.00元/人/天". The payment amount row
                                    // shows signAmount through plain %s without two-decimal
                                    // formatting.
                                    orderCompletedDetailsCooperationAmount.setText("合作单价");
                                    orderCompletedDetailsCooperationAmountContent.setText(String.format("%s元/人/天",df.format(result.getData().getSignPrice())));
                                    orderCompletedDetailsBeginDuration.setText(String.format("%s",result.getData().getSignDaysStart()));
                                    orderCompletedDetailsCooperationDurationContent.setText(String.format("%s",result.getData().getSignDaysLimit()));
                                    orderCompletedDetailsPaymentAmountContent.setText(String.format("%s元",result.getData().getSignAmount()));
                                    orderCompletedDetailsPaymentAmountAll.setVisibility(View.VISIBLE);
                                    orderCompletedDetailsPaymentAmountLine.setVisibility(View.VISIBLE);
                                    orderCompletedDetailsSigningRemarksAll.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(result.getData().getSignRemark())){
                                        orderCompletedDetailsSigningRemarksContent.setText("无");
                                    }else {
                                        orderCompletedDetailsSigningRemarksContent.setText(result.getData().getSignRemark());
                                    }
                                    // Admins on long-term orders see both the invoice and
                                    // associated-order buttons, and other viewers see neither.
                                    // This is the only type where the associated-order button can
                                    // appear.
                                    if (result.getData().getProjectAdmin()==1){
                                        orderCompletedDetailsDrawBill.setVisibility(View.VISIBLE);
                                        orderCompletedDetailsAssociatedOrder.setVisibility(View.VISIBLE);
                                    }else {
                                        orderCompletedDetailsDrawBill.setVisibility(View.GONE);
                                        orderCompletedDetailsAssociatedOrder.setVisibility(View.GONE);
                                    }
                                    // Unlike EPC, the sign time row here comes from getVipSignTime
                                    // rather than getWorkerSignTime.
                                    orderCompletedDetailsOrderNumber.setText(String.format("订单编号：%s\n\n签约时间：%s\n\n施工时间：%s\n\n验收时间：%s",
                                            result.getData().getId(),TimeUtils.millis2String(result.getData().getVipSignTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getApplyCheckTime(),"yyyy-MM-dd HH:mm")));
                                    orderCompletedDetailsEvaluate.setVisibility(View.VISIBLE);
                                } else if (result.getData().getProjectType() == 3) { // 零星用工
                                    orderCompletedDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_work_type_scattered);
                                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                    orderCompletedDetailsName.setCompoundDrawables(drawable1, null, null, null);
                                    // The scattered-work type shows the quantity line as the sign
                                    // amount in ￥…元 form, for example 200 becomes "￥200.00元". It
                                    // hides both the payment and signing-remark sections.
                                    orderCompletedDetailsQuantity.setVisibility(View.VISIBLE);
                                    orderCompletedDetailsQuantity.setText(df2.format(result.getData().getSignAmount()));
                                    orderCompletedDetailsCooperationAmount.setText("合作金额");
                                    orderCompletedDetailsCooperationAmountContent.setText(String.format("%s元",df.format(result.getData().getSignAmount())));
                                    orderCompletedDetailsBeginDuration.setText(String.format("%s",result.getData().getSignDaysStart()));
                                    orderCompletedDetailsCooperationDurationContent.setText(String.format("%s",result.getData().getSignDaysLimit()));
                                    orderCompletedDetailsPaymentAmountAll.setVisibility(View.GONE);
                                    orderCompletedDetailsPaymentAmountLine.setVisibility(View.GONE);
                                    orderCompletedDetailsSigningRemarksAll.setVisibility(View.GONE);
                                    // Labels the first row "抢单时间". Both the first and the second
                                    // time row are formatted from getConstructionTime, and the
                                    // third row comes from getApplyCheckTime.
                                    orderCompletedDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s\n\n验收时间：%s",
                                            result.getData().getId(),TimeUtils.millis2String(result.getData().getConstructionTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getApplyCheckTime(),"yyyy-MM-dd HH:mm")));
                                    if (result.getData().getProjectAdmin()==1){
                                        orderCompletedDetailsDrawBill.setVisibility(View.VISIBLE);
                                    }else {
                                        orderCompletedDetailsDrawBill.setVisibility(View.GONE);
                                    }
                                    orderCompletedDetailsAssociatedOrder.setVisibility(View.GONE);
                                    orderCompletedDetailsEvaluate.setVisibility(View.VISIBLE);
                                } else if (result.getData().getProjectType() == 4) { // 计时用工
                                    // The hourly type fills the views exactly like the scattered
                                    // type above, except that it uses the hour icon.
                                    orderCompletedDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_work_type_hour);
                                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                    orderCompletedDetailsName.setCompoundDrawables(drawable1, null, null, null);
                                    orderCompletedDetailsQuantity.setVisibility(View.VISIBLE);
                                    orderCompletedDetailsQuantity.setText(df2.format(result.getData().getSignAmount()));
                                    orderCompletedDetailsCooperationAmount.setText("合作金额");
                                    orderCompletedDetailsCooperationAmountContent.setText(String.format("%s元",df.format(result.getData().getSignAmount())));
                                    orderCompletedDetailsBeginDuration.setText(String.format("%s",result.getData().getSignDaysStart()));
                                    orderCompletedDetailsCooperationDurationContent.setText(String.format("%s",result.getData().getSignDaysLimit()));
                                    orderCompletedDetailsPaymentAmountAll.setVisibility(View.GONE);
                                    orderCompletedDetailsPaymentAmountLine.setVisibility(View.GONE);
                                    orderCompletedDetailsSigningRemarksAll.setVisibility(View.GONE);
                                    orderCompletedDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s\n\n验收时间：%s",
                                            result.getData().getId(),TimeUtils.millis2String(result.getData().getConstructionTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getApplyCheckTime(),"yyyy-MM-dd HH:mm")));
                                    if (result.getData().getProjectAdmin()==1){
                                        orderCompletedDetailsDrawBill.setVisibility(View.VISIBLE);
                                    }else {
                                        orderCompletedDetailsDrawBill.setVisibility(View.GONE);
                                    }
                                    orderCompletedDetailsAssociatedOrder.setVisibility(View.GONE);
                                    orderCompletedDetailsEvaluate.setVisibility(View.VISIBLE);
                                } else {
                                    orderCompletedDetailsName.setText(result.getData().getProjectWorkerTitle());
                                    // Any other project type shows no icon. Passing null for all
                                    // four sides also clears an icon left from a previous load;
                                    // otherwise this branch matches the scattered type.
                                    orderCompletedDetailsName.setCompoundDrawables(null, null, null, null);
                                    orderCompletedDetailsQuantity.setVisibility(View.VISIBLE);
                                    orderCompletedDetailsQuantity.setText(df2.format(result.getData().getSignAmount()));
                                    orderCompletedDetailsCooperationAmount.setText("合作金额");
                                    orderCompletedDetailsCooperationAmountContent.setText(String.format("%s元",df.format(result.getData().getSignAmount())));
                                    orderCompletedDetailsBeginDuration.setText(String.format("%s",result.getData().getSignDaysStart()));
                                    orderCompletedDetailsCooperationDurationContent.setText(String.format("%s",result.getData().getSignDaysLimit()));
                                    orderCompletedDetailsPaymentAmountAll.setVisibility(View.GONE);
                                    orderCompletedDetailsPaymentAmountLine.setVisibility(View.GONE);
                                    orderCompletedDetailsSigningRemarksAll.setVisibility(View.GONE);
                                    orderCompletedDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s\n\n验收时间：%s",
                                            result.getData().getId(),TimeUtils.millis2String(result.getData().getConstructionTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getConstructionTime(),"yyyy-MM-dd HH:mm"),
                                            TimeUtils.millis2String(result.getData().getApplyCheckTime(),"yyyy-MM-dd HH:mm")));
                                    if (result.getData().getProjectAdmin()==1){
                                        orderCompletedDetailsDrawBill.setVisibility(View.VISIBLE);
                                    }else {
                                        orderCompletedDetailsDrawBill.setVisibility(View.GONE);
                                    }
                                    orderCompletedDetailsAssociatedOrder.setVisibility(View.GONE);
                                    orderCompletedDetailsEvaluate.setVisibility(View.VISIBLE);
                                }
                                // Applied to every type after the branch. The creation time is
                                // formatted as "yyyy年MM月dd日 HH:mm", and the description gets the
                                // "用工描述：" prefix.
                                orderCompletedDetailsTime.setText(String.format("发布于：%s",TimeUtils.millis2String(result.getData().getCreatedTime(), "yyyy年MM月dd日 HH:mm")));//订单发布时间
                                orderCompletedDetailsDescribe.setText(String.format("用工描述：%s",result.getData().getProjectWorkerContent()));
                                // 加载头像
                                Glide.with(mContext)
                                        .asBitmap()
                                        .load(result.getData().getVipAvatar())
                                        .placeholder(R.drawable.icon_head_portrait)
                                        .error(R.drawable.icon_head_portrait)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new BitmapImageViewTarget(orderCompletedDetailsHeadPortrait) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                // super first shows the raw bitmap, then the view is
                                                // immediately given a round copy from
                                                // ImageUtils.toRound, so the user only ever sees the
                                                // circular avatar.
                                                super.setResource(resource);
                                                orderCompletedDetailsHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                                            }
                                        });
                                orderCompletedDetailsCompany.setText(result.getData().getVipNickName());//公司名称
                                orderCompletedDetailsState.setText("已完成");//订单状态
                                // Admins see the worker's nickname as the partner. Other viewers
                                // see the vip nickname, which also fills the company line above.
                                if (result.getData().getProjectAdmin() == 1) {
                                    orderCompletedDetailsPartnerContent.setText(result.getData().getWorkerVipNickName());
                                } else {
                                    orderCompletedDetailsPartnerContent.setText(result.getData().getVipNickName());
                                }
                                // Re-registered on every load, replacing the previous listener and
                                // capturing this response. The user-info request parses the vipId
                                // string with Long.parseLong, while chat and collection pass the
                                // raw string.
                                ClickUtils.applySingleDebouncing(orderCompletedDetailsHeadPortrait, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EasyHttp.get(OrderCompletedDetailsActivity.this)
                                                .api(new AppVipInfoGetApi()
                                                        .setVipId(Long.parseLong(result.getData().getVipId()))
                                                )
                                                .request(new HttpCallback<HttpData<UserInfoResponse>>(OrderCompletedDetailsActivity.this) {

                                                    @Override
                                                    public void onSucceed(HttpData<UserInfoResponse> data) {
                                                        // Shows the fetched user info with a close button
                                                        // and a listener that offers chat and collection
                                                        // actions for the same vip.
                                                        PersonalInformationDialog.getInstance(mContext, data.getData()).builder()
                                                                .setNegativeButton()
                                                                .setPositiveButton(new PersonalInformationDialog.OnPersonalInformationListener() {
                                                                    @Override
                                                                    public void chat() {
                                                                        if (result.getData() != null) {
                                                                            // Opens a one-to-one chat session whose account is
                                                                            // the vipId string of the captured order.
                                                                            NimUIKit.startP2PSession(mContext, result.getData().getVipId(), null);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void collection() {
                                                                        if (result.getData() != null) {
                                                                            // Posts a collect request for this vip and shows the
                                                                            // server's msg as a toast. The inner callback's
                                                                            // result parameter shadows the outer response, so
                                                                            // getMsg reads from the collection reply.
                                                                            EasyHttp.post(OrderCompletedDetailsActivity.this)
                                                                                    .api(new AppVipCollectionCollectApi()
                                                                                            .setCollectionId(result.getData().getVipId())
                                                                                    )
                                                                                    .request(new HttpCallback<HttpData<AppVipCollectionCollectApi.Bean>>(OrderCompletedDetailsActivity.this) {
                                                                                        @Override
                                                                                        public void onSucceed(HttpData<AppVipCollectionCollectApi.Bean> result) {
                                                                                            ToastUtils.showShort(result.getData().getMsg());
                                                                                        }
                                                                                    });
                                                                        }
                                                                    }
                                                                }).show();
                                                    }
                                                });
                                    }
                                });
                                // For admins, the invoice button label follows hasInvoice, and the
                                // evaluate label and tip follow hasComment. The tip is shown only
                                // while the admin has not yet evaluated.
                                if (result.getData().getProjectAdmin() == 1) {
                                    if (result.getData().getHasInvoice() == 1) { // 开发票
                                        orderCompletedDetailsDrawBill.setText("开票记录");
                                    } else {
                                        orderCompletedDetailsDrawBill.setText("开发票");
                                    }
                                    if (result.getData().getHasComment() == 1) { // 评价
                                        orderCompletedDetailsEvaluate.setText("查看评价");
                                        orderAcceptingDetailsTip.setVisibility(View.GONE);
                                    } else {
                                        orderCompletedDetailsEvaluate.setText("评价");
                                        orderAcceptingDetailsTip.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Non-admins always get the "查看评价" label with the tip hidden.
                                    // Their click handler then shows the evaluation or the toast
                                    // depending on hasComment.
                                    orderCompletedDetailsEvaluate.setText("查看评价");
                                    orderAcceptingDetailsTip.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }
}
