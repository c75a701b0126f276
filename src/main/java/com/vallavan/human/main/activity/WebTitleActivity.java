/*
 * Shows a web page below a title bar. start passes both the title and the url as Intent extras.
 * assignViews finds the views and sets up the WebView. getExtras fills in the title and keeps the
 * url. registerListeners makes the back icon close the screen, and doAction loads the page.
 * getExtras writes to the title view, and doAction uses the WebView, so both rely on assignViews
 * having run first.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.main.R;

/**
 * 带标题栏的网页：标题由调用方给出（关于平台、隐私政策）
 */
public class WebTitleActivity extends BaseActivity {

    private ImageView webTitleBack;
    private TextView webTitleTitle;
    private WebView webTitleContent;
    private String url;

    /**
     * The title and url travel as the extras title and url, which getExtras reads back.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebTitleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_title;
    }

    @Override
    protected void assignViews() {
        webTitleBack = findViewById(R.id.web_title_back);
        webTitleTitle = findViewById(R.id.web_title_title);
        webTitleContent = findViewById(R.id.web_title_content);
        webTitleContent.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本页打开，不跳外部浏览器
        webTitleContent.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Sets the text right away, so webTitleTitle must already have been found in assignViews.
        webTitleTitle.setText(extras.getString("title"));
        url = extras.getString("url");
    }

    @Override
    protected void registerListeners() {
        // applySingleDebouncing ignores taps that follow too quickly after the first, so a double
        // tap on back finishes the screen only once.
        ClickUtils.applySingleDebouncing(webTitleBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the previous one; it does not step back
                // through the page's own browsing history.
                finish();
            }
        });
    }

    @Override
    protected void doAction() {
        // Loads the url kept by getExtras into the WebView set up in assignViews.
        webTitleContent.loadUrl(url);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
