/*
 * Runs the entry screen, which skips straight to MainActivity when a stored "loginInfo" record
 * exists and otherwise offers password login, registration, WeChat login and Alipay login. On a
 * first launch it shows an agreement dialog, and accepting it starts the map, instant-messaging
 * and push SDKs and sets a flag. Before this, that flag is unset and the dialog returns on every
 * launch. WeChat login exchanges the authorization code from a WxLoginEvent for an openid on
 * ChatRequestServer, then posts it to the app server. Alipay login fetches an auth string,
 * authorizes on a worker thread and hands the result to mHandler on the main thread. Both paths
 * log in to the messaging SDK, persist the record and route onward; the global EasyConfig server
 * is the shared state switched between the two servers.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.AuthTask;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.ChatRequestServer;
import com.vallavan.human.http.RequestServer;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppThirdAliInfoStrApi;
import com.vallavan.human.http.api.AppThirdLoginApi;
import com.vallavan.human.http.api.ChatOpenIdApi;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.util.DemoCache;
import com.vallavan.human.main.chat.viewholder.MsgViewHolderTip;
import com.vallavan.human.main.dialog.UseAgreementDialog;
import com.vallavan.human.main.event.WxLoginEvent;
import com.vallavan.human.main.listener.AuthResult;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    private ImageView splashWechat;
    private ImageView splashZhifubao;
    private TextView splashRegister;
    private TextView splashLogin;
    /**
     * Holds the record most recently read by getLoginInfo; it is overwritten on every call.
     */
    private LoginInfoResponse response;

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, SplashActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        splashWechat = findViewById(R.id.splash_wechat);
        splashZhifubao = findViewById(R.id.splash_zhifubao);
        splashRegister = findViewById(R.id.splash_register);
        splashLogin = findViewById(R.id.splash_login);
        // The record is written only after a successful messaging login in either third-party
        // path, so its presence means the user is already signed in and the splash closes at once.
        LoginInfoResponse loginInfoResponse = kv.decodeParcelable("loginInfo", LoginInfoResponse.class);
        if(loginInfoResponse != null) {
            MainActivity.start(mActivity);
            finish();
        }
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(splashLogin, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server is reset before each request, because the WeChat path switches the
                // global EasyConfig to ChatRequestServer and may leave it there.
                EasyConfig.getInstance().setServer(new RequestServer());
                LoginPasswordActivity.start(mActivity);
            }
        });
        ClickUtils.applySingleDebouncing(splashRegister, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyConfig.getInstance().setServer(new RequestServer());
                RegisterActivity.start(mActivity);
            }
        });

        ClickUtils.applySingleDebouncing(splashWechat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The third argument asks the SDK to check the app signature. The authorization
                // code from this request is handled in onWechatLoginEvent, not in this listener.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", true);
                if (wxapi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope requests access to the user's profile, and state
                    // is a value the WeChat reply carries back unchanged.
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_login_clear";
                    wxapi.sendReq(req);
                } else {
                    ToastUtils.showShort("请安装微信客户端");
                }
            }
        });

        ClickUtils.applySingleDebouncing(splashZhifubao, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Alipay flow is two-step: first the app server supplies the signed info
                // string, then the Alipay SDK is asked to authorize with it.
                EasyConfig.getInstance().setServer(new RequestServer());
                EasyHttp.post(SplashActivity.this)
                        .api(new AppThirdAliInfoStrApi())
                        .request(new HttpCallback<HttpData<AppThirdAliInfoStrApi.Bean>>(SplashActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppThirdAliInfoStrApi.Bean> result) {
                                if(result != null && result.getData() != null) {

                                    String infoStr = result.getData().getInfoStr();
                                    // authV2 blocks until the user finishes in Alipay, so it must
                                    // not run on the UI thread. The result map travels as
                                    // Message.obj to mHandler, which runs on the main looper.
                                    Runnable authRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            //构造AuthTask对象
                                            AuthTask authTask = new AuthTask(SplashActivity.this);
                                            //调用授权接口，获取授权结果
                                            Map<String, String> result = authTask.authV2(infoStr, true);

                                            Message msg = new Message();
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    // 在子线程中授权，结果交给 mHandler 处理
                                    Thread authThread = new Thread(authRunnable);
                                    authThread.start();

                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void doAction() {
        //第一次登录弹框
        boolean isShow = kv.decodeBool("isShowDialog", false);
        if(!isShow) {
            UseAgreementDialog.getInstance(mActivity)
                    .builder()
                    .setAgreementListener(new UseAgreementDialog.OnAgreementListener() {
                        @Override
                        public void userAgreement() {
                            // Asks the server for the article URL under a fixed code and opens it
                            // in WebActivity. Nothing opens when the response carries no data.
                            EasyHttp.get(SplashActivity.this)
                                    .api(new AppArticleCodeApi().setCode("ptyhxy"))
                                    .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(SplashActivity.this) {
                                        @Override
                                        public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                            if(result != null && result.getData() != null) {
                                                WebActivity.start(mActivity, result.getData().getUrl());
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void privacyAgreement() {
                            EasyHttp.get(SplashActivity.this)
                                    .api(new AppArticleCodeApi().setCode("ptyszc"))
                                    .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(SplashActivity.this) {
                                        @Override
                                        public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                            if(result != null && result.getData() != null) {
                                                WebActivity.start(mActivity, result.getData().getUrl());
                                            }
                                        }
                                    });
                        }
                    })
                    .setPositiveButton(new UseAgreementDialog.OnPositiveListener() {
                        @Override
                        public void positiveButton() {
                            //百度地图
                            SDKInitializer.initialize(getApplicationContext());
                            // The coordinate type is set only after initialize, so map results
                            // from this point use BD09LL latitude/longitude.
                            SDKInitializer.setCoordType(CoordType.BD09LL);

                            //网易云信
                            NIMClient.init(SplashActivity.this.getApplicationContext(), getLoginInfo(), options());

                            // The UI kit and its tip-message view holder are set up only in the
                            // main process, while NIMClient.init above runs in every process that
                            // reaches this code.
                            if (NIMUtil.isMainProcess(SplashActivity.this.getApplicationContext())) {
                                NimUIKit.init(SplashActivity.this.getApplicationContext());
                                NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);//注册提示消息类型
                            }

                            //极光推送
                            JPushInterface.setDebugMode(true);
                            JPushInterface.init(SplashActivity.this.getApplicationContext());
                            // The flag is written last, after all SDK initialisation calls have
                            // returned.
                            kv.encode("isShowDialog", true);
                        }
                    })
                    .setNegativeButton(new UseAgreementDialog.OnNegativeListener() {
                        @Override
                        public void negativeButton() {
                            finish();
                        }
                    })
                    .show();
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is needed for onWechatLoginEvent to receive WxLoginEvent posts.
        return true;
    }

    /**
     * Builds the messaging SDK options passed to NIMClient.init; only attachment preloading is
     * changed from the defaults.
     */
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();
        //开启预加载附件
        options.preloadAttach = true;
        return options;
    }

    /**
     * 微信登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginEvent(WxLoginEvent wechatEvent) {
        // The openid exchange goes to ChatRequestServer. The success callback switches back to
        // RequestServer, and onFail below does the same when a request fails.
        EasyConfig.getInstance().setServer(new ChatRequestServer());
            EasyHttp.get(this)
                    .api(new ChatOpenIdApi()
                    .setAppid("YOUR_WX_APP_ID")
                    .setSecret("YOUR_WX_APP_SECRET")
                    .setCode(wechatEvent.getCode())
                    .setGrant_type("authorization_code")
            ).request(new HttpCallback<ChatOpenIdApi.Bean>(this) {
                @Override
                public void onSucceed(ChatOpenIdApi.Bean result) {
                    EasyConfig.getInstance().setServer(new RequestServer());
                    // The same openid is sent as both the WeChat open id and the WeChat account.
                    EasyHttp.post(SplashActivity.this)
                            .api(new AppThirdLoginApi()
                                    .setThirdWxOpenId(result.getOpenid())
                                    .setThirdWxAccount(result.getOpenid())
                            ).request(new HttpCallback<HttpData<LoginInfoResponse>>(SplashActivity.this) {
                        @Override
                        public void onSucceed(HttpData<LoginInfoResponse> result) {
                            // The messaging account is the numeric user id in string form, for
                            // example id 42 gives "42", and the token comes from the same
                            // response.
                            String account = String.valueOf(result.getData().getId());
                            String token = result.getData().getNeteaseImToken();
                            NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                                @Override
                                public void onSuccess(LoginInfo param) {
                                    // The record is saved only after the messaging login succeeds,
                                    // which is what assignViews checks on the next start.
                                    DemoCache.setAccount(account);
                                    kv.encode("loginInfo", result.getData());
                                    // When bindThirdUserName is 1, BindAccountActivity opens and
                                    // this screen stays. Otherwise a realNameStatus of 0 leads to
                                    // AuthenticationActivity and any other value to MainActivity,
                                    // and finishAllActivities then closes the stacked activities,
                                    // including this one.
                                    if(result.getData().getBindThirdUserName() == 1) {
                                        BindAccountActivity.start(mContext);
                                    } else {
                                        ToastUtils.showShort("登录成功");
                                        if(result.getData().getRealNameStatus() == 0) {
                                            AuthenticationActivity.start(mContext, true);
                                        } else {
                                            MainActivity.start(mContext);
                                        }
                                        ActivityUtils.finishAllActivities();
                                    }
                                }

                                @Override
                                public void onFailed(int code) {
                                    // Only the numeric failure code is shown; nothing is stored
                                    // and the user stays on the splash screen.
                                    ToastUtils.showShort(String.valueOf(code));
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    ToastUtils.showShort(exception.getMessage());

                                }
                            });
                        }
                    });
                }
            });
    }

    /**
     * Returns null when no record is stored or either string is empty. Otherwise it caches the
     * account in lower case and wraps the id and token for NIMClient.init.
     */
    private LoginInfo getLoginInfo() {
        response = kv.decodeParcelable("loginInfo", LoginInfoResponse.class);
        if (response != null) {
            String account = String.valueOf(response.getId());
            String token = response.getNeteaseImToken();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                DemoCache.setAccount(account.toLowerCase());
                return new LoginInfo(account, token);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Receives only the messages sent by the Alipay auth runnable, so msg.obj is always the result
     * map from authV2.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
            String resultStatus = authResult.getResultStatus();
            // resultStatus 为“9000”且 result_code 为“200”代表授权成功
            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                // No server switch happens here, because the Alipay click already set
                // RequestServer before fetching the info string. The response is handled the same
                // way as in the WeChat path.
                EasyHttp.post(SplashActivity.this)
                        .api(new AppThirdLoginApi()
                                .setThirdAliOpenId(authResult.getAlipayOpenId())
                        ).request(new HttpCallback<HttpData<LoginInfoResponse>>(SplashActivity.this) {
                    @Override
                    public void onSucceed(HttpData<LoginInfoResponse> result) {
                        String account = String.valueOf(result.getData().getId());
                        String token = result.getData().getNeteaseImToken();
                        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo param) {
                                DemoCache.setAccount(account);
                                kv.encode("loginInfo", result.getData());
                                if(result.getData().getBindThirdUserName() == 1) {
                                    BindAccountActivity.start(mContext);
                                } else {
                                    ToastUtils.showShort("登录成功");
                                    if(result.getData().getRealNameStatus() == 0) {
                                        AuthenticationActivity.start(mContext, true);
                                    } else {
                                        MainActivity.start(mContext);
                                    }
                                    ActivityUtils.finishAllActivities();
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                ToastUtils.showShort(String.valueOf(code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                ToastUtils.showShort(exception.getMessage());

                            }
                        });
                    }
                });
            } else {
                // The toast appends the string form of the whole AuthResult, so the status fields
                // are visible when authorization does not succeed.
                ToastUtils.showShort("登录失败" + authResult);
            }
        }
    };

    /**
     * Any failed request, including the ChatRequestServer openid exchange, restores RequestServer
     * here, so later app requests do not go to the wrong host.
     */
    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        EasyConfig.getInstance().setServer(new RequestServer());
    }

}
