/*
 * An Activity that the payment SDK launches with a result intent. onCreate and onNewIntent pass
 * that intent to handleIntent, which calls onResp. onResp acts only on pay responses: success
 * posts the event, while a cancel or any other error shows a toast. It finishes the Activity after
 * every response.
 */
package com.vallavan.human.resources.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallavan.human.main.event.WxPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The WeChat SDK delivers payment results here. A successful payment posts WxPayEvent, which the
 * recharge and deposit screens wait for; the wallet itself is credited by the server's notice.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // An exception from handleIntent is printed instead of propagating out of onCreate.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest result intent rather than the one that first
        // started the Activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new WxPayEvent());
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showShort("支付已取消");
            } else {
                ToastUtils.showShort("支付失败");
            }
        }
        // finish is called for every response type, not only pay responses, so the Activity closes
        // once a callback arrives.
        finish();
    }
}
