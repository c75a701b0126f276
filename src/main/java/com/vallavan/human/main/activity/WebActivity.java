/*
 * Shows one web page full screen. start puts the url into the Intent extras. getExtras reads it
 * back, assignViews finds the WebView and sets it up, and doAction loads the page. doAction
 * therefore relies on both assignViews and getExtras having run before it.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.main.R;

/**
 * 网页：全屏显示 url 对应的页面（协议、链接、视频）
 */
public class WebActivity extends BaseActivity {

    private WebView webContent;
    private String url;

    /**
     * The extra key url must match the key that getExtras reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void assignViews() {
        webContent = findViewById(R.id.web_content);
        // JavaScript is turned on for pages that need scripts in order to render or play content.
        webContent.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本页打开，不跳外部浏览器
        webContent.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void getExtras(Bundle extras) {
        url = extras.getString("url");
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void doAction() {
        // Loads the url read in getExtras into the WebView set up in assignViews.
        webContent.loadUrl(url);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
