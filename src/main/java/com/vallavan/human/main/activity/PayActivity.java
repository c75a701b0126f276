/*
 * Pays a VIP deposit, whose amount comes from the caller, through Alipay or WeChat Pay, and
 * reports success back to the caller with RESULT_OK. walletPayPay asks the server to create an
 * order for the chosen payment type, and the type in the response picks the branch. WeChat
 * payments are handed to the WeChat app, and their outcome arrives later as a WxPayEvent over
 * EventBus. Alipay payments run on a worker thread, and their result is posted back to mHandler on
 * the main thread.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppVipWalletPayDepositPayApi;
import com.vallavan.human.http.bean.WXPayRequest;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.event.WxPayEvent;
import com.vallavan.human.main.listener.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity {

    private static final String KEY_VIP_DEPOSITED = "key_vip_deposited";

    private ImageView payBack;
    private TextView payBalance;
    private RadioGroup payRadio;
    private TextView payConfirmPayment;

    private double vipDeposited = 0;
    /**
     * The pattern has no grouping, so 5 shows as ￥5.00 and 1234.5 as ￥1234.50.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");
    /**
     * 2 means Alipay and 1 means WeChat Pay, as set by the radio listener. The starting value
     * matches Alipay.
     */
    private int paymentType = 2;

    /**
     * Opened for a result: the amount travels as a double extra, and the caller's requestCode
     * comes back with RESULT_OK once payment succeeds.
     */
    public static void start(Activity context, double vipDeposited, int requestCode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(KEY_VIP_DEPOSITED, vipDeposited);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing extra gives 0. payBalance is used here, so assignViews must already have run.
        vipDeposited = extras.getDouble(KEY_VIP_DEPOSITED, 0);
        payBalance.setText(df.format(vipDeposited));
    }

    @Override
    protected void assignViews() {
        payBack = findViewById(R.id.pay_back);
        payBalance = findViewById(R.id.pay_balance);
        payRadio = findViewById(R.id.pay_radio);
        payConfirmPayment = findViewById(R.id.pay_confirm_payment);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(payBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.pay_alipay) {
                    paymentType = 2;
                } else if (checkedId == R.id.pay_wechat) {
                    paymentType = 1;
                }
            }
        });

        ClickUtils.applySingleDebouncing(payConfirmPayment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletPayPay();
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is needed so onWechatPayEvent receives WeChat payment results.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(WxPayEvent event) {
        // Any WxPayEvent closes the screen with RESULT_OK. The event's contents are not read.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Sends vipDeposited and paymentType as they stand at tap time, so the radio choice made last
     * is the one used.
     */
    private void walletPayPay() {
        EasyHttp.post(this)
                .api(new AppVipWalletPayDepositPayApi()
                        .setPayTotal(vipDeposited)
                        .setPaymentType(paymentType)
                )
                .request(new HttpCallback<HttpData<AppVipWalletPayDepositPayApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppVipWalletPayDepositPayApi.Bean> result) {
                        // The payment type in the response decides the branch. A value other than
                        // 1 or 2 does nothing.
                        if (result.getData().getPaymentType() == 1) {
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
                            if (msgApi.isWXAppInstalled()) {
                                // The order body is JSON. Its fields are copied into the WeChat
                                // PayReq, and the package value is fixed to Sign=WXPay.
                                WXPayRequest wxPayRequest = GsonUtils.fromJson(result.getData().getAppPayBody(), WXPayRequest.class);
                                PayReq request = new PayReq();
                                request.appId = wxPayRequest.getAppid();
                                request.partnerId = wxPayRequest.getPartnerid();
                                request.prepayId = wxPayRequest.getPrepayid();
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = wxPayRequest.getNoncestr();
                                request.timeStamp = wxPayRequest.getTimestamp();
                                request.sign = wxPayRequest.getSign();
                                msgApi.sendReq(request);
                            } else {
                                ToastUtils.showShort("请安装微信客户端");
                            }
                        } else if (result.getData().getPaymentType() == 2) {
                            final String orderInfo = result.getData().getAppPayBody();
                            // Alipay's payV2 blocks, so it runs off the main thread
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.obj = result;
                                    // The result map goes to mHandler so it is read on the main
                                    // thread, where toasts and finish can run.
                                    mHandler.sendMessage(msg);
                                }
                            };
                            new Thread(payRunnable).start();
                        }
                    }
                });
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only resultStatus 9000 is treated as success and finishes with RESULT_OK. Any other
            // status shows the failure toast with the memo and keeps the screen open for another
            // try.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.showShort("支付成功" + payResult.getMemo());
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                ToastUtils.showShort("支付失败" + payResult.getMemo());
            }
        }
    };

}
