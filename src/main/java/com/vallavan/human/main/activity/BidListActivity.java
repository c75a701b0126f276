/*
 * Shows the bids placed on one project as a paged list with pull-to-refresh and load-more. The
 * project id arrives as an Intent extra, and doAction loads the first page. The refresh gesture
 * calls AppProjectBid with true and the load-more gesture calls it with false. mPageNo is the
 * shared paging state: a refresh asks for page 0, a load-more asks for mPageNo, and each non-empty
 * reply advances it by one.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectBidApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.BidListAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class BidListActivity extends BaseActivity {

    private ImageView bidListBack;
    private SmartRefreshLayout bidListRefresh;
    private final BidListAdapter bidListAdapter = new BidListAdapter();

    private String projectId;
    /**
     * Zero-based number of the next page a load-more will request; only AppProjectBid changes it.
     */
    private int mPageNo = 0;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, BidListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bid_list;
    }

    @Override
    protected void assignViews() {
        bidListBack = findViewById(R.id.bid_list_back);
        bidListRefresh = findViewById(R.id.bid_list_refresh);
        RecyclerView bidListRecycler = findViewById(R.id.bid_list_recycler);
        bidListRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Items are separated by the project's DividerItemDecoration in colour #F9FBFB, 5 dp tall
        // after conversion to pixels.
        bidListRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(5f)));
        bidListRecycler.setAdapter(bidListAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(bidListBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pulling down reloads from page 0; pulling up fetches the page held in mPageNo.
        bidListRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppProjectBid(true);
            }
        });
        bidListRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AppProjectBid(false);
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // The id is kept as a string and parsed only when a request is built.
        projectId = bundle.getString("id");
    }

    @Override
    protected void doAction() {
        AppProjectBid(true);
    }

    /**
     * type true means refresh and false means load more. For example, a refresh returning 20 bids
     * sets mPageNo to 1; the next load-more requests page 1 and, if it returns bids, appends them
     * and moves mPageNo to 2. projectId must be a decimal string, since Long.parseLong throws
     * NumberFormatException for anything else, null included.
     */
    private void AppProjectBid(boolean type) {
        EasyHttp.get(this)
                .api(new AppProjectBidApi()
                        .setPage(type ? 0 : mPageNo)
                        .setSize(20)
                        .setProjectId(Long.parseLong(projectId)))
                .request(new HttpCallback<HttpData<AppProjectBidApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Both indicators are stopped on failure as on success, so the header or
                        // footer does not keep spinning; mPageNo and the list stay as they were.
                        bidListRefresh.finishRefresh();
                        bidListRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<AppProjectBidApi.Bean> result) {
                        bidListRefresh.finishRefresh();
                        bidListRefresh.finishLoadMore();
                        if (result != null && result.getData().getContent().size() > 0) {
                            // a refresh loaded page 0, so paging restarts from there
                            if (type) {
                                mPageNo = 0;
                            }
                            mPageNo++;
                            if (type) {
                                // A refresh replaces the whole list; a load-more appends to it.
                                bidListAdapter.setList(result.getData().getContent());
                            } else {
                                bidListAdapter.addData(result.getData().getContent());
                            }

                        } else {
                            // An empty load-more leaves the list and mPageNo untouched. Only an
                            // empty refresh clears the list, resets mPageNo and shows the empty view.
                            if (type) {
                                mPageNo = 0;
                                bidListAdapter.setList(new ArrayList<>());
                                bidListAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }
                });

    }
}
