/*
 * Shows the signing details of one project sale order and lets the user act on it. The screen is
 * launched for a result with a "saleNumber" extra, as start() does, and getExtras stores that
 * extra. doAction then fetches the order, and the success callback fills the views and only then
 * attaches click handlers for the avatar, refuse, associated-order and main sign buttons. The
 * labels, tip and buttons shown, and the request the main button sends, depend on the order's
 * projectAdmin, status and projectType values. After a successful reject, confirm or cancel, the
 * screen sets RESULT_OK and finishes so the calling screen can react.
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
import com.vallavan.human.http.api.AppProjectSaleCancelSignApi;
import com.vallavan.human.http.api.AppProjectSaleConfirmSignApi;
import com.vallavan.human.http.api.AppProjectSaleRejectSignApi;
import com.vallavan.human.http.api.AppProjectSaleRelatedApi;
import com.vallavan.human.http.api.AppVipCollectionCollectApi;
import com.vallavan.human.http.api.AppVipInfoGetApi;
import com.vallavan.human.http.api.AppVipWalletBalanceApi;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.dialog.AssociatedOrderDialog;
import com.vallavan.human.main.dialog.InsufficientFundsDialog;
import com.vallavan.human.main.dialog.PersonalInformationDialog;

import java.text.DecimalFormat;

/**
 * Before doAction runs, assignViews must have bound the view fields and getExtras must have set
 * saleNumber, because the load callback writes to those views and the action requests send
 * saleNumber.
 */
public class OrderSigningDetailsActivity extends BaseActivity {
    /**
     * These view references are bound once in assignViews and then written by the load callback in
     * appProjectSale.
     */
    private ImageView orderDetailsBack;
    private TextView orderDetailsName;
    private TextView orderDetailsTime;
    private TextView orderDetailsDescribe;
    private ImageView orderDetailsHeadPortrait;
    private TextView orderDetailsCompany;
    private TextView orderDetailsState;
    private TextView orderDetailsCooperationAmount;
    private TextView orderDetailsCooperationAmountContent;
    private TextView orderDetailsBeginDuration;
    private TextView orderDetailsCooperationDurationContent;
    private TextView orderDetailsPartner;
    private TextView orderDetailsPartnerContent;
    private TextView orderDetailsPaymentMethod;
    private TextView orderDetailsPaymentMethodContent;
    private LinearLayout orderDetailsPaymentAmountAll;
    private TextView orderDetailsPaymentAmountContent;
    private View orderDetailsPaymentAmountLine;
    private TextView orderDetailsSigningRemarks;
    private TextView orderDetailsSigningRemarksContent;
    private TextView orderDetailsOrderNumber;
    private TextView orderDetailsOrderState;
    private TextView orderDetailsOrderStatus;
    private TextView orderDetailsOrderTip;
    private TextView orderDetailsRefuseSign;
    private TextView orderDetailsSignContract;
    private TextView orderDetailsAssociatedOrder;
    /**
     * The sale number identifies the order for the load, reject, related, confirm and cancel
     * requests. It defaults to "", and an empty value makes appProjectSale send no request at all.
     */
    private String saleNumber = "";
    /**
     * Formats a per-person, per-day unit price with two decimals and at least one integer digit,
     * with no grouping separator; for example, 12.5 becomes "12.50元/人/天" and 0.5 becomes
     * "0.50元/人/天".
     */
    private DecimalFormat df = new DecimalFormat("##0.00元/人/天");
    /**
     * Formats a total amount with two decimals and no grouping; for example, 3000 becomes
     * "3000.00元".
     */
    private DecimalFormat df1 = new DecimalFormat("##0.00元");
    /**
     * Opens this screen for a result under the given request code. The caller gets RESULT_OK back
     * only after a reject, confirm or cancel request succeeds. The extra key must match the one
     * read in getExtras.
     */
    public static void start(Activity activity,String saleNo,int code){
        Intent intent = new Intent(activity,OrderSigningDetailsActivity.class);
        intent.putExtra("saleNumber",saleNo);
        activity.startActivityForResult(intent,code);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void assignViews() {
        // Each lookup must find a view of the declared type in activity_order_details. Otherwise
        // the later setText and setVisibility calls fail.
        orderDetailsBack = findViewById(R.id.order_details_back);
        orderDetailsName = findViewById(R.id.order_details_name);
        orderDetailsTime = findViewById(R.id.order_details_time);
        orderDetailsDescribe = findViewById(R.id.order_details_describe);
        orderDetailsHeadPortrait = findViewById(R.id.order_details_head_portrait);
        orderDetailsCompany = findViewById(R.id.order_details_company);
        orderDetailsState = findViewById(R.id.order_details_state);
        orderDetailsCooperationAmount = findViewById(R.id.order_details_cooperation_amount);
        orderDetailsCooperationAmountContent = findViewById(R.id.order_details_cooperation_amount_content);
        orderDetailsBeginDuration = findViewById(R.id.order_details_begin_duration);
        orderDetailsCooperationDurationContent = findViewById(R.id.order_details_cooperation_duration_content);
        orderDetailsPartner = findViewById(R.id.order_details_partner);
        orderDetailsPartnerContent = findViewById(R.id.order_details_partner_content);
        orderDetailsPaymentMethod = findViewById(R.id.order_details_payment_method);
        orderDetailsPaymentMethodContent = findViewById(R.id.order_details_payment_method_content);
        orderDetailsPaymentAmountAll = findViewById(R.id.order_details_payment_amount_all);
        orderDetailsPaymentAmountContent = findViewById(R.id.order_details_payment_amount_content);
        orderDetailsPaymentAmountLine = findViewById(R.id.order_details_payment_amount_line);
        orderDetailsSigningRemarks = findViewById(R.id.order_details_signing_remarks);
        orderDetailsSigningRemarksContent = findViewById(R.id.order_details_signing_remarks_content);
        orderDetailsOrderNumber = findViewById(R.id.order_details_order_number);
        orderDetailsOrderState = findViewById(R.id.order_details_order_state);
        orderDetailsOrderStatus = findViewById(R.id.order_details_order_status);
        orderDetailsOrderTip = findViewById(R.id.order_details_order_tip);
        orderDetailsRefuseSign = findViewById(R.id.order_details_refuse_sign);
        orderDetailsSignContract = findViewById(R.id.order_details_sign_contract);
        orderDetailsAssociatedOrder = findViewById(R.id.order_details_associated_order);
    }

    @Override
    protected void registerListeners() {
        // Single debouncing ignores rapid repeat taps, so a double tap does not call finish twice.
        ClickUtils.applySingleDebouncing(orderDetailsBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // If the key is absent, the value falls back to "". The screen then loads nothing, and the
        // action buttons never get listeners.
        saleNumber = bundle.getString("saleNumber","");
    }

    @Override
    protected void doAction() {
        // Starts the single order load. Nothing refreshes the screen afterwards. Each action
        // instead finishes the activity on success.
        appProjectSale();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Loads the order by sale number, populates the detail views, and then installs the action
     * handlers. All of this happens inside the success callback. When the request fails, the
     * screen keeps its layout defaults and only the back button responds.
     */
    private void appProjectSale() {
        if (!TextUtils.isEmpty(saleNumber)) {
            EasyHttp.get(this)
                    .api(new AppProjectSaleApi()
                            .setSaleNo(saleNumber))
                    .request(new HttpCallback<HttpData<ReleaseOrderResponse.BeanInfo>>(this) {
                        @Override
                        public void onSucceed(HttpData<ReleaseOrderResponse.BeanInfo> result) {
                            // If either the response or its data is null, the method makes no view
                            // changes and attaches no listeners.
                            if (result != null) {
                                if (result.getData() != null) {
                                    // For projectType 1, the amount row shows the total sign
                                    // amount labelled "合作金额", and the separate payment amount row
                                    // and its divider are hidden.
                                    if (result.getData().getProjectType() == 1) {
                                        orderDetailsName.setText(result.getData().getProjectWorkerTitle());
                                        // The bounds must be set because setCompoundDrawables
                                        // draws a drawable at its current bounds. Without them,
                                        // the icon would have zero size and stay invisible.
                                        Drawable drawable1= getResources().getDrawable(R.drawable.icon_work_type_epc);
                                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                        orderDetailsName.setCompoundDrawables(drawable1,null,null,null);
                                        orderDetailsCooperationAmount.setText("合作金额");
                                        orderDetailsCooperationAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                        orderDetailsPaymentAmountAll.setVisibility(View.GONE);
                                        orderDetailsPaymentAmountLine.setVisibility(View.GONE);
                                    }else if(result.getData().getProjectType() == 2){
                                        orderDetailsName.setText(result.getData().getProjectWorkerTitle());
                                        Drawable drawable1= getResources().getDrawable(R.drawable.icon_work_type_long);
                                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                        orderDetailsName.setCompoundDrawables(drawable1,null,null,null);
                                        orderDetailsCooperationAmount.setText("合作单价");
                                        orderDetailsCooperationAmountContent.setText(df.format(result.getData().getSignPrice()));
                                        orderDetailsPaymentAmountContent.setText(df1.format(result.getData().getSignAmount()));
                                        orderDetailsPaymentAmountAll.setVisibility(View.VISIBLE);
                                        orderDetailsPaymentAmountLine.setVisibility(View.VISIBLE);
                                    }
                                    // createdTime is treated as epoch milliseconds and is rendered
                                    // with the year-month-day pattern plus hours and minutes after
                                    // the "发布于：" prefix.
                                    orderDetailsTime.setText(String.format("发布于：%s", TimeUtils.millis2String(result.getData().getCreatedTime(),"yyyy年MM月dd日 HH:mm")));
                                    orderDetailsDescribe.setText(String.format("用工描述：%s",result.getData().getProjectWorkerContent()));
                                    // The avatar is loaded as a Bitmap so it can be cropped round.
                                    // The default head icon stands in while the image loads and
                                    // when loading fails, and both the source and the decoded
                                    // result are kept in the disk cache.
                                    Glide.with(mContext).asBitmap()
                                            .load(result.getData().getVipAvatar())
                                            .placeholder(R.drawable.icon_head_portrait)
                                            .error(R.drawable.icon_head_portrait)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(new BitmapImageViewTarget(orderDetailsHeadPortrait) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    // The super call sets the square bitmap first. The
                                                    // next line replaces it with the rounded copy, so
                                                    // the round version is what stays displayed.
                                                    super.setResource(resource);
                                                    orderDetailsHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                                                }
                                            });
                                    orderDetailsCompany.setText(result.getData().getVipNickName());
                                    // The state label is the same "签约中" text whatever the order's
                                    // status is.
                                    orderDetailsState.setText("签约中");
                                    // The start day and the duration limit are converted to text
                                    // as they are, without units or formatting.
                                    orderDetailsBeginDuration.setText(String.format("%s",result.getData().getSignDaysStart()));
                                    orderDetailsCooperationDurationContent.setText(String.format("%s",result.getData().getSignDaysLimit()));
                                    // The partner row depends on projectAdmin. When projectAdmin
                                    // is 1, it shows the worker's nickname. Otherwise it repeats
                                    // the publisher nickname already shown in the company row.
                                    if (result.getData().getProjectAdmin() == 1){
                                        orderDetailsPartnerContent.setText(result.getData().getWorkerVipNickName());
                                    }else {
                                        orderDetailsPartnerContent.setText(result.getData().getVipNickName());
                                    }
                                    // An empty or null remark is shown as "无" so the row is never
                                    // blank.
                                    if (TextUtils.isEmpty(result.getData().getSignRemark())) {
                                        orderDetailsSigningRemarksContent.setText("无");
                                    }else {
                                        orderDetailsSigningRemarksContent.setText(result.getData().getSignRemark());
                                    }
                                    // The order number shown comes from the order's id, not from
                                    // the saleNumber passed in.
                                    orderDetailsOrderNumber.setText(String.format("订单编号：%s",result.getData().getId()));


                                    // The tip and buttons follow a matrix. With projectAdmin 1 and
                                    // status 3, the tip is hidden, refuse is shown, and the main
                                    // button reads "确认签约". With projectAdmin 1 and status 4, the
                                    // tip reads "等待对方签约", refuse is hidden, and the main button
                                    // reads "取消签约". Any other status keeps the layout defaults.
                                    if (result.getData().getProjectAdmin() == 1) {
                                        if (result.getData().getStatus() == 3) {
                                            orderDetailsOrderTip.setVisibility(View.GONE);
                                            orderDetailsRefuseSign.setVisibility(View.VISIBLE);
                                            orderDetailsSignContract.setText("确认签约");
                                        }else if (result.getData().getStatus() == 4){
                                            orderDetailsOrderTip.setText("等待对方签约");
                                            orderDetailsRefuseSign.setVisibility(View.GONE);
                                            orderDetailsOrderTip.setVisibility(View.VISIBLE);
                                            orderDetailsSignContract.setText("取消签约");
                                        }
                                        // The associated-order button appears only when
                                        // projectAdmin is 1 and projectType is 2. It is hidden for
                                        // type 1, and other types keep the layout default.
                                        if (result.getData().getProjectType() == 1){
                                            orderDetailsAssociatedOrder.setVisibility(View.GONE);
                                        }else if (result.getData().getProjectType() == 2){
                                            orderDetailsAssociatedOrder.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        // When projectAdmin is not 1, refuse is always hidden.
                                        // Status 3 gives "取消签约", and the tip is hidden for type 2
                                        // but shows "等待对方签约" otherwise. Status 4 shows the tip
                                        // "对方发起签约合作" and the button "确认签约".
                                        orderDetailsAssociatedOrder.setVisibility(View.GONE);
                                        if (result.getData().getStatus() == 3) {
                                            if (result.getData().getProjectType() == 2){
                                                orderDetailsOrderTip.setVisibility(View.GONE);
                                            }else {
                                                orderDetailsOrderTip.setText("等待对方签约");
                                                orderDetailsOrderTip.setVisibility(View.VISIBLE);
                                            }
                                            orderDetailsRefuseSign.setVisibility(View.GONE);
                                            orderDetailsSignContract.setText("取消签约");
                                        }else if (result.getData().getStatus() == 4){
                                            orderDetailsOrderTip.setText("对方发起签约合作");
                                            orderDetailsOrderTip.setVisibility(View.VISIBLE);
                                            orderDetailsRefuseSign.setVisibility(View.GONE);
                                            orderDetailsSignContract.setText("确认签约");
                                        }
                                    }
                                    // Tapping the avatar fetches the publisher's profile and shows
                                    // it in a dialog that offers chat and collection. The listener
                                    // captures this callback's result, so it always acts on the
                                    // order as it was loaded. vipId must parse as a long, or the
                                    // click throws NumberFormatException before any request is
                                    // made.
                                    ClickUtils.applySingleDebouncing(orderDetailsHeadPortrait, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EasyHttp.get(OrderSigningDetailsActivity.this)
                                                    .api(new AppVipInfoGetApi()
                                                            .setVipId(Long.parseLong(result.getData().getVipId())))
                                                    .request(new HttpCallback<HttpData<UserInfoResponse>>(OrderSigningDetailsActivity.this) {
                                                        @Override
                                                        public void onSucceed(HttpData<UserInfoResponse> data) {
                                                            PersonalInformationDialog.getInstance(mContext,data.getData()).builder()
                                                                    .setNegativeButton()
                                                                    .setPositiveButton(new PersonalInformationDialog.OnPersonalInformationListener() {
                                                                        @Override
                                                                        public void chat() {
                                                                            if (result.getData() != null) {
                                                                                // The chat session is opened with the raw vipId
                                                                                // string as the peer account, not the parsed long.
                                                                                NimUIKit.startP2PSession(mContext,result.getData().getVipId(),null);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void collection() {
                                                                            if (result.getData() != null) {
                                                                                // Sends a collect request for the publisher's vipId
                                                                                // and shows the server's message. This inner
                                                                                // callback's parameter shadows the outer result, so
                                                                                // the toast reads the collect response.
                                                                                EasyHttp.post(OrderSigningDetailsActivity.this)
                                                                                        .api(new AppVipCollectionCollectApi()
                                                                                                .setCollectionId(result.getData().getVipId()))
                                                                                        .request(new HttpCallback<HttpData<AppVipCollectionCollectApi.Bean>>(OrderSigningDetailsActivity.this) {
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
                                    // Refuse sends a reject request for this sale number. On
                                    // success, it returns RESULT_OK and closes the screen so the
                                    // caller can refresh its list. The button is visible only when
                                    // projectAdmin is 1 and status is 3.
                                    ClickUtils.applySingleDebouncing(orderDetailsRefuseSign, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EasyHttp.post(OrderSigningDetailsActivity.this)
                                                    .api(new AppProjectSaleRejectSignApi()
                                                            .setSaleNo(saleNumber))
                                                    .request(new HttpCallback<HttpData<AppProjectSaleRejectSignApi.Bean>>(OrderSigningDetailsActivity.this) {
                                                        @Override
                                                        public void onSucceed(HttpData<AppProjectSaleRejectSignApi.Bean> result) {
                                                            ToastUtils.showShort(result.getData().getMsg());
                                                            setResult(Activity.RESULT_OK,new Intent());
                                                            finish();
                                                        }
                                                    });
                                        }
                                    });
                                    // Fetches the order related to this sale number and shows the
                                    // server's message in a dialog. No result is set, and the
                                    // screen stays open.
                                    ClickUtils.applySingleDebouncing(orderDetailsAssociatedOrder, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EasyHttp.get(OrderSigningDetailsActivity.this)
                                                    .api(new AppProjectSaleRelatedApi()
                                                            .setSaleNo(saleNumber))
                                                    .request(new HttpCallback<HttpData<AppProjectSaleRelatedApi.Bean>>(OrderSigningDetailsActivity.this) {
                                                        @Override
                                                        public void onSucceed(HttpData<AppProjectSaleRelatedApi.Bean> result) {
                                                            AssociatedOrderDialog.getInstance(mActivity,result.getData().getMsg()).builder()
                                                                    .setNegativeButton()
                                                                    .show();
                                                        }
                                                    });
                                        }
                                    });
                                    // The main button repeats the label matrix's checks on the
                                    // captured order, so the request always matches the text it
                                    // shows. Any status other than 3 or 4 sends nothing.
                                    ClickUtils.applySingleDebouncing(orderDetailsSignContract, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (result.getData().getProjectAdmin() == 1) {
                                                if (result.getData().getStatus() == 3) {
                                                    // When projectAdmin is 1 and status is 3, the wallet
                                                    // balance is checked before confirming, and the
                                                    // confirm request is sent only when the balance
                                                    // covers the sign amount.
                                                    EasyHttp.get(OrderSigningDetailsActivity.this)
                                                            .api(new AppVipWalletBalanceApi())
                                                            .request(new HttpCallback<HttpData<AppVipWalletBalanceApi.Bean>>(OrderSigningDetailsActivity.this) {
                                                                @Override
                                                                public void onSucceed(HttpData<AppVipWalletBalanceApi.Bean> resultWallet) {
                                                                    // For example, a wallet of 500.00 against a sign
                                                                    // amount of 480.00 passes and posts the confirm. A
                                                                    // wallet of 400.00 fails and shows the insufficient
                                                                    // funds dialog without sending any request. An equal
                                                                    // amount passes.
                                                                    if (resultWallet.getData().getWalletAmount() >= result.getData().getSignAmount()) {
                                                                        EasyHttp.post(OrderSigningDetailsActivity.this)
                                                                                .api(new AppProjectSaleConfirmSignApi()
                                                                                        .setSaleNo(saleNumber))
                                                                                .request(new HttpCallback<HttpData<AppProjectSaleConfirmSignApi.Bean>>(OrderSigningDetailsActivity.this) {
                                                                                    @Override
                                                                                    public void onSucceed(HttpData<AppProjectSaleConfirmSignApi.Bean> result) {
                                                                                        ToastUtils.showShort(result.getData().getMsg());
                                                                                        setResult(Activity.RESULT_OK,new Intent());
                                                                                        finish();
                                                                                    }
                                                                                });
                                                                    }else{
                                                                        InsufficientFundsDialog.getInstance(mActivity).builder()
                                                                                .setNegativeButton()
                                                                                .setPositiveButton()
                                                                                .show();
                                                                    }
                                                                }
                                                            });
                                                }else if (result.getData().getStatus() == 4){
                                                    // When projectAdmin is 1 and status is 4, the button
                                                    // cancels the pending signing.
                                                    EasyHttp.post(OrderSigningDetailsActivity.this)
                                                            .api(new AppProjectSaleCancelSignApi()
                                                                    .setSaleNo(saleNumber))
                                                            .request(new HttpCallback<HttpData<AppProjectSaleCancelSignApi.Bean>>(OrderSigningDetailsActivity.this) {
                                                                @Override
                                                                public void onSucceed(HttpData<AppProjectSaleCancelSignApi.Bean> result) {
                                                                    ToastUtils.showShort(result.getData().getMsg());
                                                                    setResult(Activity.RESULT_OK,new Intent());
                                                                    finish();
                                                                }
                                                            });
                                                }
                                            }else {
                                                // When projectAdmin is not 1 and status is 3, the
                                                // button sends the same cancel request.
                                                if (result.getData().getStatus() == 3) {
                                                    EasyHttp.post(OrderSigningDetailsActivity.this)
                                                            .api(new AppProjectSaleCancelSignApi()
                                                                    .setSaleNo(saleNumber))
                                                            .request(new HttpCallback<HttpData<AppProjectSaleCancelSignApi.Bean>>(OrderSigningDetailsActivity.this) {
                                                                @Override
                                                                public void onSucceed(HttpData<AppProjectSaleCancelSignApi.Bean> result) {
                                                                    ToastUtils.showShort(result.getData().getMsg());
                                                                    setResult(Activity.RESULT_OK,new Intent());
                                                                    finish();
                                                                }
                                                            });
                                                }else if (result.getData().getStatus() == 4){
                                                    // When projectAdmin is not 1 and status is 4, the
                                                    // confirm request is sent directly, with no wallet
                                                    // balance check, unlike the projectAdmin 1 path.
                                                    EasyHttp.post(OrderSigningDetailsActivity.this)
                                                            .api(new AppProjectSaleConfirmSignApi()
                                                                    .setSaleNo(saleNumber))
                                                            .request(new HttpCallback<HttpData<AppProjectSaleConfirmSignApi.Bean>>(OrderSigningDetailsActivity.this) {
                                                                @Override
                                                                public void onSucceed(HttpData<AppProjectSaleConfirmSignApi.Bean> result) {
                                                                    ToastUtils.showShort(result.getData().getMsg());
                                                                    setResult(Activity.RESULT_OK,new Intent());
                                                                    finish();
                                                                }
                                                            });
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }
}
