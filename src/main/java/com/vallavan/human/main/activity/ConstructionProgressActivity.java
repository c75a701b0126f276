/*
 * Shows a paged list of progress entries for one project sale, identified by the sale number
 * passed through start. The first load comes from doAction, pull-to-refresh reloads from page 0,
 * and load-more asks for the page held in mPageNo; each reply either replaces or extends the
 * adapter's list. mPageNo and saleNumber are the state shared between these requests. saleNumber
 * is filled in getExtras, so it must be read before doAction runs or the query goes out with an
 * empty sale number. Tapping a media entry in the adapter calls back into show, and the upload
 * button opens the update screen for the same sale.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectSaleProgressApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.ConstructionProgressAdapter;
import com.vallavan.human.main.dialog.ShowPictureDialog;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @Description 项目进度
 */

public class ConstructionProgressActivity extends BaseActivity implements ConstructionProgressAdapter.OnShowClick {

    private ImageView constructionProgressBack;
    private ImageView constructionProgressUpdateUpload;
    private SmartRefreshLayout constructionProgressRefresh;

    /**
     * Empty until getExtras reads it; while it is empty the upload button ignores taps.
     */
    private String saleNumber = "";
    private ConstructionProgressAdapter constructionProgressAdapter = new ConstructionProgressAdapter();
    /**
     * Index of the next page a load-more requests: 0 after an empty refresh, 1 after a refresh
     * that returned entries, and one higher after each load-more that returned entries.
     */
    private int mPageNo = 0;

    /**
     * The extra goes under the key "saleNumber", which getExtras reads back; the two keys must
     * stay the same or the screen loads with an empty number.
     */
    public static void start(Context context, String saleNo) {
        Intent intent = new Intent(context, ConstructionProgressActivity.class);
        intent.putExtra("saleNumber", saleNo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_construction_progress;
    }

    @Override
    protected void assignViews() {
        constructionProgressBack = findViewById(R.id.construction_progress_back);
        constructionProgressUpdateUpload = findViewById(R.id.construction_progress_update_upload);
        constructionProgressRefresh = findViewById(R.id.construction_progress_refresh);

        RecyclerView recyclerView = findViewById(R.id.construction_progress_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // #00000000 has alpha zero, so the divider is drawn fully transparent; the decoration is
        // given 8 as its size.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#00000000"), 8));
        // Routes the adapter's show taps to the show method of this activity.
        constructionProgressAdapter.setOnShowClick(this);
        recyclerView.setAdapter(constructionProgressAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(constructionProgressBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(constructionProgressUpdateUpload, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(saleNumber)) {
                    return;
                }
                UpdateConstructionProgressActivity.start(mContext, saleNumber);
            }
        });
        // Refresh always restarts at page 0, while load-more continues from mPageNo, so the two
        // gestures share one request method told apart by the flag.
        constructionProgressRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                appProjectSaleProgress(true);
            }
        });
        constructionProgressRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                appProjectSaleProgress(false);
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        saleNumber = bundle.getString("saleNumber", "");
    }

    @Override
    protected void doAction() {
        appProjectSaleProgress(true);
    }

    /**
     * Requests up to 20 entries per page for saleNumber. Trace: a refresh asks for page 0 and, if
     * entries come back, sets mPageNo to 1; the next load-more asks for page 1 and raises it to 2.
     * A failed request leaves mPageNo and the list untouched, so retrying asks for the same page.
     */
    private void appProjectSaleProgress(boolean isRefresh) {
        EasyHttp.get(this)
                .api(new AppProjectSaleProgressApi()
                        .setPage(isRefresh ? 0 : mPageNo)
                        .setSize(20)
                        .setProjectSaleNo(saleNumber))
                .request(new HttpCallback<HttpData<AppProjectSaleProgressApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectSaleProgressApi.Bean> bean) {
                        // Both indicators are stopped whatever gesture started the request, since
                        // one callback serves refresh and load-more alike.
                        constructionProgressRefresh.finishRefresh();
                        constructionProgressRefresh.finishLoadMore();
                        // An empty load-more leaves mPageNo as it is, so the next load-more asks
                        // for the same page again. Only a refresh resets it, clears the list and
                        // shows the empty view; an empty load-more changes nothing on screen.
                        if (null != bean && bean.getData().getContent().size() > 0) {
                            // a refresh loaded page 0, so the next page to load is 1
                            mPageNo = isRefresh ? 1 : mPageNo + 1;
                            if (isRefresh) {
                                constructionProgressAdapter.setList(bean.getData().getContent());
                            } else {
                                constructionProgressAdapter.addData(bean.getData().getContent());
                            }
                        } else {
                            if (isRefresh) {
                                mPageNo = 0;
                                constructionProgressAdapter.setList(new ArrayList<>());
                                constructionProgressAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // super.onFail keeps the failure handling of HttpCallback; the indicators
                        // are then stopped so the spinner does not stay up.
                        super.onFail(e);
                        constructionProgressRefresh.finishRefresh();
                        constructionProgressRefresh.finishLoadMore();
                    }
                });
    }

    @Override
    public void show(String path) {
        // Any path containing ".mp4" anywhere, such as "clip.mp4?x=1", opens in WebActivity; every
        // other path, such as "photo.jpg", is shown in the picture dialog.
        if (path.contains(".mp4")) {
            WebActivity.start(mActivity, path);
        } else {
            ShowPictureDialog.getInstance(mActivity, path).builder().setNegativeButton().show();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
