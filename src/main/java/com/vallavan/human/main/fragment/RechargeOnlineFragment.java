/*
 * Takes a recharge amount, remark and payment channel, asks the server to create a payment, and
 * hands the returned pay body to the WeChat or Alipay SDK. walletPayPay validates the amount and
 * posts it together with paymentType. The response's own payment type picks the branch: for 1 the
 * JSON body fills a WeChat PayReq, and for 2 the order string is paid on a worker thread. That
 * thread's result is posted to mHandler. Success finishes the activity, through mHandler for
 * Alipay or through the WxPayEvent subscription for WeChat.
 */
package com.vallavan.human.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppVipWalletPayPayApi;
import com.vallavan.human.http.bean.WXPayRequest;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.event.WxPayEvent;
import com.vallavan.human.main.listener.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeOnlineFragment extends BaseFragment {
    private EditText rechargeOnlineAmount;
    private EditText rechargeOnlineRemarks;
    private RadioGroup rechargeOnlineRadio;
    private TextView rechargeOnlineConfirmPayment;
    /**
     * Channel code sent with the order. 2 matches the Alipay button and is the default; 1 is set
     * by the WeChat button.
     */
    private int paymentType = 2;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recharge_online;
    }

    @Override
    protected void assignViews(View v) {
        rechargeOnlineAmount = v.findViewById(R.id.recharge_online_amount);
        rechargeOnlineRemarks = v.findViewById(R.id.recharge_online_remarks);
        rechargeOnlineRadio = v.findViewById(R.id.recharge_online_radio);
        rechargeOnlineConfirmPayment = v.findViewById(R.id.recharge_online_confirm_payment);
        rechargeOnlineAmount.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void registerListeners() {
        // setFilters replaces any filters from the layout with these two, applied in order: the
        // decimal filter, then a 9-character limit on total length.
        rechargeOnlineAmount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String orgStr = dest.toString();
                // A dot typed into an empty field becomes "0.", so the text never starts with a
                // bare dot.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (orgStr.contains(".")) {
                    int index = orgStr.indexOf(".");
                    // len counts the dot plus every character after it, so 8 decimal digits give
                    // 9. From then on every further keystroke is dropped, wherever the cursor is.
                    int len= orgStr.substring(index).length();
                    //返回空字符串，舍弃用户输入的字符
                    if (len == 9) {
                        // 小数点后最多输入8位
                        return "";
                    }
                }
                //返回null表示接收输入的字符
                return null;
            }
        },new InputFilter.LengthFilter(9)});

        rechargeOnlineRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids change paymentType; any other id leaves the last
                // value in place.
                if (checkedId == R.id.recharge_online_alipay){
                    paymentType = 2;
                } else if (checkedId == R.id.recharge_online_wechat){
                    paymentType = 1;
                }
            }
        });
        ClickUtils.applySingleDebouncing(rechargeOnlineConfirmPayment, new View.OnClickListener() {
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
    protected void getExtras(Bundle bundle) {

    }
    /**
     * Runs on the main thread and finishes the host activity when a WxPayEvent arrives, which is
     * how the WeChat path closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(WxPayEvent event){
        if (getActivity() != null){
            getActivity().finish();
        }
    }



    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void walletPayPay(){
        String amountStr = rechargeOnlineAmount.getText().toString().trim();
        String remarksStr = rechargeOnlineRemarks.getText().toString().trim();
        // A lone "." passes the emptiness check but cannot be parsed, so it is rejected here with
        // the same message before parseDouble runs.
        if (TextUtils.isEmpty(amountStr) || ".".equals(amountStr)){
            ToastUtils.showShort("充值金额不能为空");
            return;
        }
        // Amounts below 0.01 are refused. For example, "0.001" parses to 0.001 and stops here,
        // while "0.01" goes on to the request.
        if (Double.parseDouble(amountStr) < 0.01){
            ToastUtils.showShort("充值金额不能小于0.01");
            return;
        }
        EasyHttp.post(getActivity()).api(new AppVipWalletPayPayApi().setPayTotal(Double.parseDouble(amountStr)).setPaymentType(paymentType).setRemark(remarksStr)).request(new HttpCallback<HttpData<AppVipWalletPayPayApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<AppVipWalletPayPayApi.Bean> result) {
                if (result != null && result.getData() != null){
                    // The branch follows the payment type in the response, not the local
                    // paymentType, so the server's value decides which SDK is used.
                    if (result.getData().getPaymentType() == 1){
                        // 1是微信、2是支付宝
                        final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
                        //判断微信是否安装
                        // 检测是否安装微信
                        boolean wxAppInstalled = msgApi.isWXAppInstalled();
                        if (wxAppInstalled) {
                            // The pay body is a JSON string whose fields map one to one onto
                            // PayReq; packageValue is the only field set from a constant.
                            WXPayRequest wxPayRequest = GsonUtils.fromJson(result.getData().getAppPayBody(), WXPayRequest.class);
                            PayReq req = new PayReq();
                            req.appId = wxPayRequest.getAppid();
                            req.partnerId = wxPayRequest.getPartnerid();
                            req.prepayId = wxPayRequest.getPrepayid();
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = wxPayRequest.getNoncestr();
                            req.timeStamp = wxPayRequest.getTimestamp();
                            req.sign = wxPayRequest.getSign();
                            // Nothing here waits for the outcome; this fragment closes the
                            // activity only when a WxPayEvent later reaches onWechatPayEvent.
                            msgApi.sendReq(req);
                        } else {
                            ToastUtils.showShort("请安装微信客户端");
                        }
                    }else if (result.getData().getPaymentType() == 2){
                        final String orderInfo = result.getData().getAppPayBody();
                        // payV2 runs on a new thread. Its result map is handed to mHandler rather
                        // than used here, so the toasts and finish() happen on the main thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            }
        });

    }
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though its messages
     * come from the payment thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResultStatus();   // 同步返回需要验证的信息
            // Only the status string "9000" is treated as success and closes the activity. Any
            // other status, including null, shows a failure toast with the memo.
            if (TextUtils.equals(resultInfo, "9000")) {
                ToastUtils.showShort("支付成功"+payResult.getMemo());
                if (getActivity() != null){
                    getActivity().finish();
                }
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                ToastUtils.showShort("支付失败" + payResult.getMemo());
            }
        }
    };
}
