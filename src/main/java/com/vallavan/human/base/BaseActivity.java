/*
 * Gives each screen one lifecycle template and one HTTP listener. onCreate fills the context
 * fields and the default MMKV store before any subclass hook runs. It registers with EventBus
 * before doAction, so events posted during that work can reach the screen. A request counter
 * shared by onStart and onEnd keeps one non-cancelable dialog up while any request started with
 * this listener is still running. onDestroy dismisses the dialog and unregisters from EventBus
 * before handing over to the superclass.
 */
package com.vallavan.human.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * Activity 基类: setContentView(getLayoutResId()), then assignViews → getExtras → registerListeners → doAction.
 * Requests started with this activity as listener show a loading dialog until they end; a failure is toasted.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnHttpListener<Object> {

    protected Activity mActivity;
    protected Context mContext;
    protected MMKV kv;
    private ProgressDialog progressDialog;
    /**
     * Counts requests begun but not yet ended. For two overlapping calls it reads 1, then 2, then
     * 1 after the first ends, and the dialog closes only when it is back at 0.
     */
    private int requestCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mActivity = this;
        mContext = this;
        kv = MMKV.defaultMMKV();
        // Runs after setContentView, so the views that assignViews looks up already exist.
        assignViews();
        // 没有传参时不调用 getExtras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getExtras(extras);
        }
        registerListeners();
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        doAction();
    }

    /**
     * 布局
     */
    protected abstract int getLayoutResId();

    /**
     * 传参
     */
    protected abstract void getExtras(Bundle extras);

    /**
     * 控件
     */
    protected abstract void assignViews();

    /**
     * 监听
     */
    protected abstract void registerListeners();

    /**
     * 业务
     */
    protected abstract void doAction();

    /**
     * 是否注册 EventBus
     */
    protected abstract boolean isRegisterEventBus();

    @Override
    public void onStart(Call call) {
        requestCount++;
        // A finishing or destroyed activity cannot show a new window, so the count still rises but
        // no dialog appears.
        if (!isFinishing() && !isDestroyed()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("加载中...");
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        // Clamped at 0 so an extra onEnd cannot leave the count negative. A negative count would
        // never return to 0, and the dialog would stay up after later requests.
        requestCount = Math.max(0, requestCount - 1);
        if (requestCount == 0 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive its activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
