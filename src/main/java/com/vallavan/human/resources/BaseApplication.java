/*
 * Sets up process-wide libraries when the application starts. MMKV is initialized first because
 * the startup flag, the IM login and the request headers all read from it. A stored isShowDialog
 * flag decides whether the Baidu map SDK, the NetEase IM client (logged in from the stored
 * loginInfo record) and JPush are started. The HTTP client and the pull-to-refresh defaults are
 * configured on every start. The request interceptor re-reads loginInfo for each request, so a
 * login saved after startup is still used.
 */
package com.vallavan.human.resources;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.vallavan.human.http.RequestServer;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.model.RequestHandler;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.util.DemoCache;
import com.vallavan.human.main.chat.viewholder.MsgViewHolderTip;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {
    /**
     * Default MMKV store, assigned in onCreate; getLoginInfo reads through it, so it must be set
     * before the IM client is initialized.
     */
    private MMKV initKv;
    /**
     * Last loginInfo record read from MMKV; both getLoginInfo and the request interceptor
     * overwrite it.
     */
    private LoginInfoResponse response;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化MMKV
        MMKV.initialize(this);
        initKv = MMKV.defaultMMKV();
        // Defaults to false when the key has never been stored, so on a fresh install the map, IM
        // and push SDKs are not started at launch.
        boolean isShowDialog = initKv.decodeBool("isShowDialog", false);
        if (isShowDialog) {
            SDKInitializer.initialize(this);
            //百度地图SDK接口支持百度坐标和国测局坐标，用此方法设置您使用的坐标类型.
            //包括BD09LL和GCJ02两种坐标，默认是BD09LL坐标。
            SDKInitializer.setCoordType(CoordType.BD09LL);
            // getLoginInfo returns null when no usable login is stored, and that null is passed
            // straight into NIMClient.init.
            NIMClient.init(this, getLoginInfo(), options());
            // IM相关
            if (NIMUtil.isMainProcess(this)) {
                // 初始化UIKit模块
                NimUIKit.init(BaseApplication.this);
                //注册相关的UI自定义消息
                NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
            }
            //极光初始化
            initJiGuang();
        }
        //网络请求框架初始化
        initEasyConfig();
        // Like initEasyConfig, this runs whatever the isShowDialog flag says.
        initRefreshLayout();
    }

    /**
     * Builds the IM login from the stored record, using the user id as the account and the NetEase
     * IM token. It returns null when nothing is stored or when either value is empty. For example,
     * id 42 with token "t" gives account "42".
     */
    private LoginInfo getLoginInfo() {
        response = initKv.decodeParcelable("loginInfo", LoginInfoResponse.class);
        LoginInfo info = null;
        if (response != null) {
            String account = String.valueOf(response.getId());
            String token = response.getNeteaseImToken();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                // The cache gets a lower-cased copy while LoginInfo keeps the original text; for a
                // numeric id the two are identical.
                DemoCache.setAccount(account.toLowerCase());
                info = new LoginInfo(account, token);
            }
        }
        return info;
    }


    private SDKOptions options() {
        SDKOptions options = new SDKOptions();
        options.preloadAttach = true;  // 设置附件默认下载状态.
        return options;
    }

    /**
     * Registers the global HTTP setup: a new OkHttpClient, the RequestServer address, a
     * RequestHandler bound to this application, and an interceptor that adds an Authorization
     * header.
     */
    private void initEasyConfig() {
        RequestServer server = new RequestServer();
        // 初始化请求框架
        EasyConfig.with(new OkHttpClient.Builder().build())
                // 配置服务器地址
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(this))
                // 设置请求参数拦截器
                .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {
                        // Reads storage on every request instead of caching the token, so a login
                        // or logout applies from the next request on.
                        MMKV defaultMmkv = MMKV.defaultMMKV();
                        response = defaultMmkv.decodeParcelable("loginInfo", LoginInfoResponse.class);
                        // With no stored login the header is still sent, with an empty string as
                        // its value.
                        headers.put("Authorization", response == null?"":response.getToken());
                    }
                })
                // 设置请求重试次数
                .setRetryCount(0)
                // 设置请求重试时间
                .setRetryTime(8000)
                .into();
    }

    /**
     * Debug logging is switched on before init; this runs only when isShowDialog is true.
     */
    private void initJiGuang() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initRefreshLayout() {
        //设置使用矢量图兼容
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                //全局设置（优先级最低）
                layout.setEnableFooterFollowWhenNoMoreData(true); //没有更多数据时Footer跟随内容
                layout.setEnableFooterTranslationContent(true); //启用上拉加载更多和内容同步偏移
                layout.setEnableScrollContentWhenRefreshed(false); //刷新完成时是否滚动列表显示新的内容
                layout.setEnableScrollContentWhenLoaded(true); //启用新列表数据加载完毕后是否自动滚动到新数据的位置
                layout.setEnableAutoLoadMore(true);
                layout.setEnableOverScrollDrag(false); //开启或者禁止越界拖动（形成仿IOS的弹簧效果）
                layout.setEnableOverScrollBounce(false); //仿越界回弹动画
                layout.setEnableLoadMoreWhenContentNotFull(false); //内容不满一页时不能开启上拉加载功能
                layout.setPrimaryColorsId(R.color.color_0B7D6C);//设置全局主题颜色,优先级低于layout单独设置
                // Gives the root view of every refresh layout the same fixed tag string.
                layout.getLayout().setTag("close egg");
            }
        });
        //设置默认的下拉刷新头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Used for any refresh layout without a header of its own, giving each one a new
                // classic header.
                return new ClassicsHeader(context);
            }
        });
        //设置默认的上拉加载底部
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }
}
