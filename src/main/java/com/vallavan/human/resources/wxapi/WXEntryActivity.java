/*
 * Receives WeChat SDK callbacks: the intent that launched the activity is handled in onCreate and
 * any later one in onNewIntent. For authorization responses, the state string tells a login apart
 * from a binding. The activity then shows the matching toast, posts a WxLoginEvent with the code
 * on success, and finishes. Incoming requests from WeChat are only logged.
 */
package com.vallavan.human.resources.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.vallavan.human.main.R;
import com.vallavan.human.main.event.WxLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;


public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    // 微信登录授权返回的类型
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    /**
     * Created in onCreate; onNewIntent calls it and relies on it already being set.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // If handling the launching intent throws, the stack trace is printed and the activity
        // stays open.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("Wx=====", "errStr:");

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // state echoes the value sent with the authorization request. Only "wx_login_clear" and
        // "carjob_wx_login" are handled; any other state leaves the activity open.
        SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
        if (resp.state.equals("wx_login_clear")) {
            // Type 1 is the SendAuth command type; any other response type takes no action and the
            // activity is not finished.
            if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
                switch (baseResp.errCode) {
                    // resp.code is the one-time authorization code; every branch shows a toast and
                    // then finishes the activity.
                    case BaseResp.ErrCode.ERR_OK:
                        // 发送事件，获取TOKEN
                        EventBus.getDefault().post(new WxLoginEvent(resp.code, 1));
                        ToastUtils.showShort(getString(R.string.login_code_success));
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtils.showShort(getString(R.string.login_code_cancel));
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToastUtils.showShort(getString(R.string.login_code_deny));
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        ToastUtils.showShort(getString(R.string.login_code_unsupported));
                        finish();
                        break;
                    default:
                        ToastUtils.showShort(getString(R.string.login_code_unknown));
                        finish();
                        break;
                }
            }
        } else if (resp.state.equals("carjob_wx_login")) {
            // Binding makes the same type and error-code checks and posts the same WxLoginEvent
            // with 1 as login does; only the toast strings differ.
            if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // 发送事件，获取TOKEN
                        EventBus.getDefault().post(new WxLoginEvent(resp.code, 1));
                        ToastUtils.showShort(getString(R.string.bind_code_success));
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtils.showShort(getString(R.string.bind_code_cancel));
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToastUtils.showShort(getString(R.string.bind_code_deny));
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        ToastUtils.showShort(getString(R.string.bind_code_unsupported));
                        finish();
                        break;
                    // Any other error code, such as a send failure, shows the generic
                    // unknown-result message.
                    default:
                        ToastUtils.showShort(getString(R.string.bind_code_unknown));
                        finish();
                        break;
                }
            }
        }

    }

}
