/*
 * Shows the user's saved collection list as a pull-to-refresh, load-more list fed by a paged
 * server request, and lets each row be un-collected. Views are bound in assignViews and listeners
 * in registerListeners, and doAction starts the first refresh. Refresh and load-more both go
 * through vipCollectionList, which shares the mPageNo counter with its callback. Un-collect taps
 * arrive from the adapter through collection and go to the server. Only on success is the row
 * removed, with the empty view shown once the list runs out.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppVipCollectionApi;
import com.vallavan.human.http.api.AppVipCollectionUnCollectApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.MyCollectionUserAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class MyCollectionOneActivity extends BaseActivity implements MyCollectionUserAdapter.OnCollectionOnclick {

    private ImageView myCollectionOneBack;
    private SmartRefreshLayout myCollectionOneRefresh;
    /**
     * Next page to request on load-more, counted from zero. It is reset on each successful refresh
     * and advanced only when a page comes back with items.
     */
    private int mPageNo = 0;
    private MyCollectionUserAdapter myCollectionAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectionOneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_collection_one;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        myCollectionOneBack = findViewById(R.id.my_collection_one_back);
        myCollectionOneRefresh = findViewById(R.id.my_collection_one_refresh);
        RecyclerView recyclerView = findViewById(R.id.my_collection_one_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Divider in a fixed light grey with thickness 1. The last two arguments are dp values
        // converted to pixels for the current screen.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#EEEFEF"), 1, SizeUtils.dp2px(65), SizeUtils.dp2px(15)));
        myCollectionAdapter = new MyCollectionUserAdapter();
        // The adapter calls back into collection when a row's un-collect control is used.
        myCollectionAdapter.setOnCollectionOnclick(this);
        recyclerView.setAdapter(myCollectionAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(myCollectionOneBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myCollectionOneRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                vipCollectionList(true);
            }
        });

        myCollectionOneRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                vipCollectionList(false);
            }
        });
    }

    @Override
    protected void doAction() {
        vipCollectionList(true);
    }

    /**
     * Fetches one page of 20 items: page 0 when refresh is true, otherwise mPageNo. Example: the
     * first refresh returns items, so mPageNo becomes 1. Load-more then asks for page 1 and, if it
     * returns items, appends them and moves the counter to 2. A later empty page leaves both the
     * list and the counter unchanged.
     */
    private void vipCollectionList(boolean refresh) {
        EasyHttp.get(this)
                .api(new AppVipCollectionApi()
                        .setPage(refresh ? 0 : mPageNo)
                        .setSize(20)
                )
                .request(new HttpCallback<HttpData<AppVipCollectionApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppVipCollectionApi.Bean> result) {
                        // Both indicators are closed whichever gesture started the request, so
                        // neither the header nor the footer keeps spinning.
                        myCollectionOneRefresh.finishRefresh();
                        myCollectionOneRefresh.finishLoadMore();
                        if (refresh) {
                            mPageNo = 0;
                        }
                        // An empty page on refresh clears stale rows and shows the empty layout.
                        // An empty page on load-more is ignored.
                        if (result != null && result.getData().getContent().size() > 0) {
                            mPageNo += 1;
                            if (refresh) {
                                myCollectionAdapter.setList(result.getData().getContent());
                            } else {
                                myCollectionAdapter.addData(result.getData().getContent());
                            }
                        } else {
                            if (refresh) {
                                myCollectionAdapter.setList(new ArrayList<>());
                                myCollectionAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The indicators are also closed on failure, after the base callback's own
                        // handling, so the user can pull again.
                        super.onFail(e);
                        myCollectionOneRefresh.finishRefresh();
                        myCollectionOneRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * Asks the server to drop one collected item, sending its id with type 1. The position is the
     * adapter index captured at tap time, and the row is removed only after the call succeeds, so
     * on failure it stays.
     */
    private void vipCollectionUnCollect(String collectionId, int position) {
        EasyHttp.post(this)
                .api(new AppVipCollectionUnCollectApi()
                        .setCollectionId(collectionId)
                        .setType(1)
                )
                .request(new HttpCallback<HttpData<AppVipCollectionUnCollectApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppVipCollectionUnCollectApi.Bean> result) {
                        myCollectionAdapter.remove(position);
                        // Removing the last row switches the list to the empty layout, the same as
                        // an empty refresh.
                        if (myCollectionAdapter.getData().size() <= 0) {
                            myCollectionAdapter.setList(new ArrayList<>());
                            myCollectionAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }
                });
    }

    @Override
    public void collection(String collectionId, int position) {
        vipCollectionUnCollect(collectionId, position);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
