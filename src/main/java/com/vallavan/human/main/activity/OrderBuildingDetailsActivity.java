/*
 * Shows the detail screen for one signed order that is under construction; the order is picked by
 * a sale number passed in the launching intent. appProjectSale loads the order once and lays out
 * the screen from two response values: the project type (1 to 4, with a fallback for any other
 * value) and the projectAdmin flag. Together these decide the labels, the amount formats, which
 * rows are shown and which action links are shown. The handlers set up in registerListeners all
 * read the shared saleNumber field. A successful acceptance application returns RESULT_OK to the
 * caller and closes the screen.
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
import com.vallavan.human.http.api.AppProjectSaleApplyCheckApi;
import com.vallavan.human.http.api.AppProjectSaleRelatedApi;
import com.vallavan.human.http.api.AppVipCollectionCollectApi;
import com.vallavan.human.http.api.AppVipInfoGetApi;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.dialog.ApplicationAcceptanceDialog;
import com.vallavan.human.main.dialog.AssociatedOrderDialog;
import com.vallavan.human.main.dialog.PersonalInformationDialog;

import java.text.DecimalFormat;

/**
 * @描述: 已签约订单-施工中-详情
 */
public class OrderBuildingDetailsActivity extends BaseActivity {

    private ImageView orderBuildingDetailsBack;//返回图标
    private TextView orderBuildingDetailsName;//工作岗位名称
    private TextView orderBuildingDetailsTime;//发布时间
    private TextView orderBuildingDetailsQuantity;//钟点/散工工作数量
    private TextView orderBuildingDetailsDescribe;//用工描述
    private ImageView orderBuildingDetailsHeadPortrait;//雇主头像
    private TextView orderBuildingDetailsCompany;//公司名称
    private TextView orderBuildingDetailsState;//状态
    /**
     * Its text is rewritten per project type: type 2 says unit price, and every other type says
     * total amount.
     */
    private TextView orderBuildingDetailsCooperationAmount;//合作单价 或 合作金额
    private TextView orderBuildingDetailsCooperationAmountContent;//合作单价内容 或 合作金额内容
    private TextView orderBuildingDetailsBeginDuration;//开始施工
    private TextView orderBuildingDetailsCooperationDurationContent;//合作时长内容
    /**
     * Shows the worker side's nickname when projectAdmin is 1 and the employer's nickname
     * otherwise, as set at the end of appProjectSale.
     */
    private TextView orderBuildingDetailsPartnerContent;//合作分包商 或 合作雇主内容
    /**
     * Only project type 2 makes this row and its divider visible; every other type hides both with
     * GONE.
     */
    private LinearLayout orderBuildingDetailsPaymentAmountAll;//支付金额的整个布局
    private TextView orderBuildingDetailsPaymentAmountContent;//支付金额内容
    private View orderBuildingDetailsPaymentAmountLine;//支付金额下面的线
    private LinearLayout orderBuildingDetailsSigningRemarksAll;//签约备注的整个布局
    private TextView orderBuildingDetailsSigningRemarksContent;//签约备注内容
    private TextView orderBuildingDetailsOrderNumber;//订单编号
    /**
     * This container and the link inside it are toggled separately, so type 2 can show the row
     * while hiding the progress link.
     */
    private LinearLayout orderBuildingDetailsConstructionProgressAll;//查看施工进度的整个布局
    private TextView orderBuildingDetailsConstructionProgress;//查看施工进度
    private TextView orderBuildingDetailsAssociatedOrder;//关联订单
    private TextView orderBuildingDetailsEmployeeList;//员工名单
    private TextView orderBuildingDetailsApplicationAcceptance;//申请验收

    /**
     * Set from the intent extra and used by appProjectSale and by every request or screen started
     * from a click. While it stays empty, appProjectSale sends no request and the screen keeps its
     * layout defaults.
     */
    private String saleNumber = "";//工作岗位编号
    /**
     * Always two decimals and at least one integer digit, with no grouping: 350 becomes "350.00"
     * and 0.5 becomes "0.50". It is used for the type 2 unit price.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * Same pattern with a literal 元 suffix, so 1500 becomes "1500.00元". It is used for total and
     * payment amounts.
     */
    private DecimalFormat df1 = new DecimalFormat("##0.00元");
    /**
     * Adds a literal ￥ prefix to the df1 pattern, so 80 becomes "￥80.00元". It is shown in the
     * quantity line for types 3, 4 and the fallback.
     */
    private DecimalFormat df2 = new DecimalFormat("￥##0.00元");

    /**
     * Launches with startActivityForResult so the caller can react to requestCode. The caller
     * receives RESULT_OK only after a successful acceptance application; leaving through the back
     * icon sets no result, so Android reports RESULT_CANCELED.
     */
    public static void start(Activity context, String saleNumber, int requestCode) {
        Intent intent = new Intent(context, OrderBuildingDetailsActivity.class);
        // The key "saleNumber" must match the one read in getExtras, or the screen loads nothing.
        intent.putExtra("saleNumber", saleNumber);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_building_details;
    }

    /**
     * Binds every widget field by ID. The click handlers and appProjectSale dereference these
     * fields without null checks, so an ID missing from the layout fails only when that widget is
     * first used.
     */
    @Override
    protected void assignViews() {
        orderBuildingDetailsBack = (ImageView) findViewById(R.id.order_building_details_back);
        orderBuildingDetailsName = (TextView) findViewById(R.id.order_building_details_name);
        orderBuildingDetailsTime = (TextView) findViewById(R.id.order_building_details_time);
        orderBuildingDetailsQuantity = (TextView) findViewById(R.id.order_building_details_quantity);
        orderBuildingDetailsDescribe = (TextView) findViewById(R.id.order_building_details_describe);
        orderBuildingDetailsHeadPortrait = (ImageView) findViewById(R.id.order_building_details_head_portrait);
        orderBuildingDetailsCompany = (TextView) findViewById(R.id.order_building_details_company);
        orderBuildingDetailsState = (TextView) findViewById(R.id.order_building_details_state);
        orderBuildingDetailsCooperationAmount = (TextView) findViewById(R.id.order_building_details_cooperation_amount);
        orderBuildingDetailsCooperationAmountContent = (TextView) findViewById(R.id.order_building_details_cooperation_amount_content);
        orderBuildingDetailsBeginDuration = (TextView) findViewById(R.id.order_building_details_begin_duration);
        orderBuildingDetailsCooperationDurationContent = (TextView) findViewById(R.id.order_building_details_cooperation_duration_content);
        orderBuildingDetailsPartnerContent = (TextView) findViewById(R.id.order_building_details_partner_content);
        orderBuildingDetailsPaymentAmountAll = (LinearLayout) findViewById(R.id.order_building_details_payment_amount_all);
        orderBuildingDetailsPaymentAmountContent = (TextView) findViewById(R.id.order_building_details_payment_amount_content);
        orderBuildingDetailsPaymentAmountLine = (View) findViewById(R.id.order_building_details_payment_amount_line);
        orderBuildingDetailsSigningRemarksAll = (LinearLayout) findViewById(R.id.order_building_details_signing_remarks_all);
        orderBuildingDetailsSigningRemarksContent = (TextView) findViewById(R.id.order_building_details_signing_remarks_content);
        orderBuildingDetailsOrderNumber = (TextView) findViewById(R.id.order_building_details_order_number);
        orderBuildingDetailsConstructionProgressAll = (LinearLayout) findViewById(R.id.order_building_details_construction_progress_all);
        orderBuildingDetailsConstructionProgress = (TextView) findViewById(R.id.order_building_details_construction_progress);
        orderBuildingDetailsAssociatedOrder = (TextView) findViewById(R.id.order_building_details_associated_order);
        orderBuildingDetailsEmployeeList = (TextView) findViewById(R.id.order_building_details_employee_list);
        orderBuildingDetailsApplicationAcceptance = (TextView) findViewById(R.id.order_building_details_application_acceptance);
    }

    /**
     * Attaches debounced listeners to five widgets, so a fast double tap triggers one action. The
     * avatar listener is added later in appProjectSale, because it needs the employer id from the
     * loaded order.
     */
    @Override
    protected void registerListeners() {
        //返回图标
        ClickUtils.applySingleDebouncing(orderBuildingDetailsBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller sees the order as unchanged.
                finish();
            }
        });

        //查看施工进度
        ClickUtils.applySingleDebouncing(orderBuildingDetailsConstructionProgress, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes only the sale number; the progress screen works out everything else
                // itself.
                ConstructionProgressActivity.start(mActivity, saleNumber);
            }
        });

        //关联订单
        ClickUtils.applySingleDebouncing(orderBuildingDetailsAssociatedOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requests the related-order text from the server on every tap. Nothing is cached,
                // so repeated taps show the current server message.
                EasyHttp.get(OrderBuildingDetailsActivity.this)
                        .api(new AppProjectSaleRelatedApi()
                                .setSaleNo(saleNumber))
                        .request(new HttpCallback<HttpData<AppProjectSaleRelatedApi.Bean>>(OrderBuildingDetailsActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppProjectSaleRelatedApi.Bean> data) {
                                // The dialog shows only the msg string from the response, with a
                                // single negative (dismiss) button.
                                AssociatedOrderDialog.getInstance(mActivity, data.getData().getMsg()).builder()
                                        .setNegativeButton().show();
                            }

                        });
            }
        });

        //员工名单
        ClickUtils.applySingleDebouncing(orderBuildingDetailsEmployeeList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the sale number to the employee list screen, which loads its own data.
                EmployeeListActivity.start(mContext, saleNumber);
            }
        });

        //申请验收
        ClickUtils.applySingleDebouncing(orderBuildingDetailsApplicationAcceptance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog collects an amount and a message as raw strings. The request below is
                // sent only when its positive button calls BidButton.
                ApplicationAcceptanceDialog.getInstance(mContext).builder()
                        .setNegativeButton()
                        .setPositiveButton(new ApplicationAcceptanceDialog.OnPositiveListener() {
                            @Override
                            public void BidButton(String amount, String message) {
                                // Posts the application with amount and remark exactly as typed;
                                // no parsing or range check happens in this class.
                                EasyHttp.post(OrderBuildingDetailsActivity.this)
                                        .api(new AppProjectSaleApplyCheckApi()
                                                .setSaleNo(saleNumber)
                                                .setApplyCheckAmount(amount)
                                                .setApplyCheckRemark(message))
                                        .request(new HttpCallback<HttpData<AppProjectSaleApplyCheckApi.Bean>>(OrderBuildingDetailsActivity.this) {
                                            @Override
                                            public void onSucceed(HttpData<AppProjectSaleApplyCheckApi.Bean> data) {
                                                // Shows the server's message text in a toast rather
                                                // than a fixed string.
                                                ToastUtils.showShort(data.getData().getMsg());
                                                // -1 is Activity.RESULT_OK; it tells the caller from
                                                // start() that the order's state changed.
                                                setResult(-1, new Intent());
                                                // Closes this screen after a successful application,
                                                // so a second application cannot be sent from here.
                                                finish();
                                            }

                                        });
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {

        // Falls back to "" when the extra is absent, which makes appProjectSale skip its request.
        saleNumber = extras.getString("saleNumber", "");
    }

    @Override
    protected void doAction() {

        // Only the order details are loaded here; every other request waits for a user tap.
        appProjectSale();

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 工作岗位详情
     */
    private void appProjectSale() {
        if (!TextUtils.isEmpty(saleNumber)) {
            EasyHttp.get(this)
                    .api(new AppProjectSaleApi()
                            .setSaleNo(saleNumber))
                    .request(new HttpCallback<HttpData<ReleaseOrderResponse.BeanInfo>>(this) {
                        @Override
                        public void onSucceed(HttpData<ReleaseOrderResponse.BeanInfo> data) {
                            // Both levels are checked, so an empty envelope or a missing data
                            // object leaves the screen untouched and registers no avatar listener.
                            if (data != null) {
                                if (data.getData() != null) {
                                    // Type 1 shows a total amount with no payment row but with
                                    // remarks, and its info block uses the worker sign time.
                                    if (data.getData().getProjectType() == 1) {//1-EPC
                                        orderBuildingDetailsName.setText(data.getData().getProjectWorkerTitle());
                                        // setCompoundDrawables draws with the bounds already on
                                        // the drawable, so setBounds to the drawable's minimum
                                        // size is needed for the icon to appear.
                                        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_work_type_epc);
                                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                                        orderBuildingDetailsName.setCompoundDrawables(drawableLeft, null, null, null);
                                        // INVISIBLE rather than GONE keeps the quantity line's
                                        // space, so the header layout does not shift between
                                        // types.
                                        orderBuildingDetailsQuantity.setVisibility(View.INVISIBLE);
                                        orderBuildingDetailsCooperationAmount.setText("合作金额");
                                        // Total amount through df1: a signAmount of 1500 reads
                                        // "1500.00元".
                                        orderBuildingDetailsCooperationAmountContent.setText(df1.format(data.getData().getSignAmount()));
                                        // Formatting with %s turns any value into text, and a null
                                        // becomes the literal string "null".
                                        orderBuildingDetailsBeginDuration.setText(String.format("%s", data.getData().getSignDaysStart()));
                                        orderBuildingDetailsCooperationDurationContent.setText(String.format("%s", data.getData().getSignDaysLimit()));
                                        orderBuildingDetailsPaymentAmountAll.setVisibility(View.GONE);
                                        orderBuildingDetailsPaymentAmountLine.setVisibility(View.GONE);
                                        orderBuildingDetailsSigningRemarksAll.setVisibility(View.VISIBLE);
                                        // An empty or null remark is replaced with 无 so the row
                                        // never looks blank.
                                        if (TextUtils.isEmpty(data.getData().getSignRemark())) {
                                            orderBuildingDetailsSigningRemarksContent.setText("无");
                                        } else {
                                            orderBuildingDetailsSigningRemarksContent.setText(data.getData().getSignRemark());
                                        }
                                        // Three lines separated by blank lines: order id, signing
                                        // time from getWorkerSignTime, and construction time, both
                                        // as yyyy-MM-dd HH:mm, for example "2023-05-01 08:30".
                                        orderBuildingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n签约时间：%s\n\n施工时间：%s", data.getData().getId(), TimeUtils.millis2String(data.getData().getWorkerSignTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(data.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                        // Admin view for type 1 shows the progress link and hides
                                        // the related-order and acceptance links.
                                        if (data.getData().getProjectAdmin() == 1) {//1-机构作为项目管理员
                                            orderBuildingDetailsConstructionProgressAll.setVisibility(View.VISIBLE);
                                            orderBuildingDetailsConstructionProgress.setVisibility(View.VISIBLE);
                                            orderBuildingDetailsAssociatedOrder.setVisibility(View.GONE);
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.GONE);
                                        } else {
                                            // Non-admin view for type 1 shows progress, employee
                                            // list and acceptance, and hides the related-order
                                            // link.
                                            orderBuildingDetailsConstructionProgressAll.setVisibility(View.VISIBLE);
                                            orderBuildingDetailsConstructionProgress.setVisibility(View.VISIBLE);
                                            orderBuildingDetailsAssociatedOrder.setVisibility(View.GONE);
                                            orderBuildingDetailsEmployeeList.setVisibility(View.VISIBLE);
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.VISIBLE);
                                        }
                                    } else if (data.getData().getProjectType() == 2) {//2-长期
                                        orderBuildingDetailsName.setText(data.getData().getProjectWorkerTitle());
                                        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_work_type_long);
                                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                                        orderBuildingDetailsName.setCompoundDrawables(drawableLeft, null, null, null);
                                        orderBuildingDetailsQuantity.setVisibility(View.INVISIBLE);
                                        // Type 2 is priced per person per day, so this label and
                                        // value differ from every other branch.
                                        orderBuildingDetailsCooperationAmount.setText("合作单价");
                                        // For example a signPrice of 350 reads "350.00元/人/天".
                                        orderBuildingDetailsCooperationAmountContent.setText(String.format("%s元/人/天", df.format(data.getData().getSignPrice())));
                                        orderBuildingDetailsBeginDuration.setText(String.format("%s", data.getData().getSignDaysStart()));
                                        orderBuildingDetailsCooperationDurationContent.setText(String.format("%s", data.getData().getSignDaysLimit()));
                                        // Only type 2 fills and shows the payment row; here the
                                        // total signAmount goes to the payment row, not the
                                        // cooperation row.
                                        orderBuildingDetailsPaymentAmountContent.setText(df1.format(data.getData().getSignAmount()));
                                        orderBuildingDetailsPaymentAmountAll.setVisibility(View.VISIBLE);
                                        orderBuildingDetailsPaymentAmountLine.setVisibility(View.VISIBLE);
                                        orderBuildingDetailsSigningRemarksAll.setVisibility(View.VISIBLE);
                                        if (TextUtils.isEmpty(data.getData().getSignRemark())) {
                                            orderBuildingDetailsSigningRemarksContent.setText("无");
                                        } else {
                                            orderBuildingDetailsSigningRemarksContent.setText(data.getData().getSignRemark());
                                        }
                                        // Same three-line block as type 1, but the signing time
                                        // comes from getVipSignTime.
                                        orderBuildingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n签约时间：%s\n\n施工时间：%s", data.getData().getId(), TimeUtils.millis2String(data.getData().getVipSignTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(data.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                        if (data.getData().getProjectAdmin() == 1) {//1-机构作为项目管理员
                                            orderBuildingDetailsConstructionProgressAll.setVisibility(View.VISIBLE);
                                            // The progress row container stays visible while its
                                            // link is hidden, so the row can still hold the other
                                            // links.
                                            orderBuildingDetailsConstructionProgress.setVisibility(View.GONE);
                                            // Across all branches, this is the only place that
                                            // makes the related-order link visible: type 2 with
                                            // projectAdmin equal to 1.
                                            orderBuildingDetailsAssociatedOrder.setVisibility(View.VISIBLE);
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.GONE);
                                        } else {
                                            orderBuildingDetailsConstructionProgressAll.setVisibility(View.VISIBLE);
                                            orderBuildingDetailsConstructionProgress.setVisibility(View.GONE);
                                            orderBuildingDetailsAssociatedOrder.setVisibility(View.GONE);
                                            orderBuildingDetailsEmployeeList.setVisibility(View.GONE);
                                            // Non-admin view for type 2 leaves acceptance as the
                                            // only visible action link.
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.VISIBLE);
                                        }
                                    } else if (data.getData().getProjectType() == 3) {//3-散工
                                        // Type 3 shows the amount in the quantity line and hides
                                        // the payment and remarks rows.
                                        orderBuildingDetailsName.setText(data.getData().getProjectWorkerTitle());
                                        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_work_type_scattered);
                                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                                        orderBuildingDetailsName.setCompoundDrawables(drawableLeft, null, null, null);
                                        orderBuildingDetailsQuantity.setVisibility(View.VISIBLE);
                                        // For example a signAmount of 80 reads "￥80.00元" here and
                                        // "80.00元" in the cooperation row below.
                                        orderBuildingDetailsQuantity.setText(df2.format(data.getData().getSignAmount()));
                                        orderBuildingDetailsCooperationAmount.setText("合作金额");
                                        orderBuildingDetailsCooperationAmountContent.setText(df1.format(data.getData().getSignAmount()));
                                        orderBuildingDetailsBeginDuration.setText(String.format("%s", data.getData().getSignDaysStart()));
                                        orderBuildingDetailsCooperationDurationContent.setText(String.format("%s", data.getData().getSignDaysLimit()));
                                        orderBuildingDetailsPaymentAmountAll.setVisibility(View.GONE);
                                        orderBuildingDetailsPaymentAmountLine.setVisibility(View.GONE);
                                        orderBuildingDetailsSigningRemarksAll.setVisibility(View.GONE);
                                        // Types 3, 4 and the fallback label the second line 抢单时间
                                        // instead of 签约时间 and fill both time lines from
                                        // getConstructionTime.
                                        orderBuildingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s", data.getData().getId(), TimeUtils.millis2String(data.getData().getConstructionTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(data.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                        if (data.getData().getProjectAdmin() == 1) {//1-机构作为项目管理员
                                            // Admin view hides the whole progress section and the
                                            // acceptance link. The related-order and employee-list
                                            // links are not set in this branch and keep their
                                            // earlier state.
                                            orderBuildingDetailsConstructionProgressAll.setVisibility(View.GONE);
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.GONE);
                                        } else {
                                            // Non-admin view hides every link except acceptance.
                                            orderBuildingDetailsConstructionProgress.setVisibility(View.GONE);
                                            orderBuildingDetailsAssociatedOrder.setVisibility(View.GONE);
                                            orderBuildingDetailsEmployeeList.setVisibility(View.GONE);
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.VISIBLE);
                                        }
                                    } else if (data.getData().getProjectType() == 4) {//4-钟点
                                        // Type 4 lays out the screen the same way as type 3 and
                                        // differs only in its icon.
                                        orderBuildingDetailsName.setText(data.getData().getProjectWorkerTitle());
                                        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_work_type_hour);
                                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                                        orderBuildingDetailsName.setCompoundDrawables(drawableLeft, null, null, null);
                                        orderBuildingDetailsQuantity.setVisibility(View.VISIBLE);
                                        orderBuildingDetailsQuantity.setText(df2.format(data.getData().getSignAmount()));
                                        orderBuildingDetailsCooperationAmount.setText("合作金额");
                                        orderBuildingDetailsCooperationAmountContent.setText(df1.format(data.getData().getSignAmount()));
                                        orderBuildingDetailsBeginDuration.setText(String.format("%s", data.getData().getSignDaysStart()));
                                        orderBuildingDetailsCooperationDurationContent.setText(String.format("%s", data.getData().getSignDaysLimit()));
                                        orderBuildingDetailsPaymentAmountAll.setVisibility(View.GONE);
                                        orderBuildingDetailsPaymentAmountLine.setVisibility(View.GONE);
                                        orderBuildingDetailsSigningRemarksAll.setVisibility(View.GONE);
                                        orderBuildingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s", data.getData().getId(), TimeUtils.millis2String(data.getData().getConstructionTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(data.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                        if (data.getData().getProjectAdmin() == 1) {//1-机构作为项目管理员
                                            orderBuildingDetailsConstructionProgressAll.setVisibility(View.GONE);
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.GONE);
                                        } else {
                                            orderBuildingDetailsConstructionProgress.setVisibility(View.GONE);
                                            orderBuildingDetailsAssociatedOrder.setVisibility(View.GONE);
                                            orderBuildingDetailsEmployeeList.setVisibility(View.GONE);
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Any other type value clears the title icon with null
                                        // drawables and otherwise follows the type 3 layout.
                                        orderBuildingDetailsName.setText(data.getData().getProjectWorkerTitle());
                                        orderBuildingDetailsName.setCompoundDrawables(null, null, null, null);
                                        orderBuildingDetailsQuantity.setVisibility(View.VISIBLE);
                                        orderBuildingDetailsQuantity.setText(df2.format(data.getData().getSignAmount()));
                                        orderBuildingDetailsCooperationAmount.setText("合作金额");
                                        orderBuildingDetailsCooperationAmountContent.setText(df1.format(data.getData().getSignAmount()));
                                        orderBuildingDetailsBeginDuration.setText(String.format("%s", data.getData().getSignDaysStart()));
                                        orderBuildingDetailsCooperationDurationContent.setText(String.format("%s", data.getData().getSignDaysLimit()));
                                        orderBuildingDetailsPaymentAmountAll.setVisibility(View.GONE);
                                        orderBuildingDetailsPaymentAmountLine.setVisibility(View.GONE);
                                        orderBuildingDetailsSigningRemarksAll.setVisibility(View.GONE);
                                        orderBuildingDetailsOrderNumber.setText(String.format("订单编号：%s\n\n抢单时间：%s\n\n施工时间：%s", data.getData().getId(), TimeUtils.millis2String(data.getData().getConstructionTime(), "yyyy-MM-dd HH:mm"), TimeUtils.millis2String(data.getData().getConstructionTime(), "yyyy-MM-dd HH:mm")));
                                        if (data.getData().getProjectAdmin() == 1) {//1-机构作为项目管理员
                                            orderBuildingDetailsConstructionProgressAll.setVisibility(View.GONE);
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.GONE);
                                        } else {
                                            orderBuildingDetailsConstructionProgress.setVisibility(View.GONE);
                                            orderBuildingDetailsAssociatedOrder.setVisibility(View.GONE);
                                            orderBuildingDetailsEmployeeList.setVisibility(View.GONE);
                                            orderBuildingDetailsApplicationAcceptance.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Publish time uses a Chinese date pattern, for example
                                    // "发布于：2023年05月01日 08:30".
                                    orderBuildingDetailsTime.setText(String.format("发布于：%s", TimeUtils.millis2String(data.getData().getCreatedTime(), "yyyy年MM月dd日 HH:mm")));
                                    // The description is prefixed with its label; a null
                                    // description shows as "null".
                                    orderBuildingDetailsDescribe.setText(String.format("用工描述：%s",data.getData().getProjectWorkerContent()));


                                    // Loads the employer avatar as a Bitmap so it can be cropped
                                    // to a circle. The default head icon is shown while loading
                                    // and on error, and the disk cache keeps both the source and
                                    // the decoded result.
                                    Glide.with((Context) mContext)
                                            .asBitmap()//强制Glide返回一个Bitmap对象
                                            .load(data.getData().getVipAvatar()).placeholder(R.drawable.icon_head_portrait)
                                            .error(R.drawable.icon_head_portrait)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(orderBuildingDetailsHeadPortrait) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            // The target sets the square bitmap first, then it is
                                            // replaced with the circular copy. Only loaded bitmaps
                                            // pass through setResource, so the placeholder and
                                            // error icons are not rounded.
                                            orderBuildingDetailsHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                                        }
                                    });

                                    //头像
                                    ClickUtils.applySingleDebouncing(orderBuildingDetailsHeadPortrait, new View.OnClickListener() {
                                        // Registered inside the success callback, so each reload
                                        // of the details attaches a fresh listener that holds that
                                        // response's data.
                                        @Override
                                        public void onClick(View v) {

                                            // The info API takes the employer id as a long parsed
                                            // from the string vipId; the chat and collect calls
                                            // below pass the string unchanged.
                                            EasyHttp.get(OrderBuildingDetailsActivity.this)
                                                    .api(new AppVipInfoGetApi()
                                                            .setVipId(Long.parseLong(data.getData().getVipId())))
                                                    .request(new HttpCallback<HttpData<UserInfoResponse>>(OrderBuildingDetailsActivity.this) {
                                                        @Override
                                                        public void onSucceed(HttpData<UserInfoResponse> result) {
                                                            // Shows the employer's profile. Its two actions
                                                            // reuse the order response captured from the outer
                                                            // callback, not the profile result.
                                                            PersonalInformationDialog.getInstance(mContext, result.getData()).builder()
                                                                    .setNegativeButton()
                                                                    .setPositiveButton(new PersonalInformationDialog.OnPersonalInformationListener() {
                                                                        @Override
                                                                        public void chat() {
                                                                            if (data.getData() != null) {
                                                                                // Opens a one-to-one chat using the employer's vipId
                                                                                // string as the chat account.
                                                                                NimUIKit.startP2PSession(mContext, data.getData().getVipId(), null);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void collection() {
                                                                            if (data.getData() != null) {
                                                                                // Adds the employer to the user's collection by
                                                                                // vipId and reports the server's reply in a toast.
                                                                                EasyHttp.post(OrderBuildingDetailsActivity.this)
                                                                                        .api(new AppVipCollectionCollectApi()
                                                                                                .setCollectionId(data.getData().getVipId()))
                                                                                        .request(new HttpCallback<HttpData<AppVipCollectionCollectApi.Bean>>(OrderBuildingDetailsActivity.this) {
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

                                    // The company line shows the employer's nickname from the
                                    // order, whatever the project type.
                                    orderBuildingDetailsCompany.setText(data.getData().getVipNickName());

                                    // The state text is fixed, because this screen only handles
                                    // orders under construction.
                                    orderBuildingDetailsState.setText("施工中");
                                    // Picks the partner nickname by role: the worker side's when
                                    // projectAdmin is 1, otherwise the employer's, matching the
                                    // admin split used for the links above.
                                    if (data.getData().getProjectAdmin() == 1) {//1-机构作为项目管理员
                                        orderBuildingDetailsPartnerContent.setText(data.getData().getWorkerVipNickName());
                                    } else {
                                        orderBuildingDetailsPartnerContent.setText(data.getData().getVipNickName());
                                    }
                                }
                            }
                        }
                    });
        }
    }

}
