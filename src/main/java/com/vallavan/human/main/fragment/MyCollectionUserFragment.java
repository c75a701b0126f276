/*
 * Lists the users the current user has collected: it requests collection type 1, 20 per page,
 * filtered by a name typed in the search box, and lets a row be uncollected. A keyboard search
 * action, a pull-to-refresh and the first load run a refresh that reads the box again. Load-more
 * reuses the stored name and mPageNo. The adapter calls collection with a collection id and a row
 * position; that posts an uncollect request and removes the row once it succeeds. When the last
 * row goes, the empty view is shown.
 */
package com.vallavan.human.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseFragment;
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

/**
 * Set as the adapter's collection callback in assignViews, so requests from rows arrive at
 * collection here.
 */
public class MyCollectionUserFragment extends BaseFragment implements MyCollectionUserAdapter.OnCollectionOnclick {

    private EditText myCollectionUserSearch;
    private SmartRefreshLayout myCollectionUserRefresh;

    private MyCollectionUserAdapter myCollectionUserAdapter;

    /**
     * Next page for load-more. A non-empty refresh sets it to 1 and an empty refresh sets it to 0;
     * each non-empty load-more adds one. Uncollecting a row does not change it.
     */
    private int mPageNo = 0;

    /**
     * Search text of the last refresh. Load-more pages keep to it.
     */
    private String mSearchText = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_collection_user;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews(View view) {
        myCollectionUserSearch = view.findViewById(R.id.my_collection_user_search);
        myCollectionUserRefresh = view.findViewById(R.id.my_collection_user_refresh);
        RecyclerView myCollectionUserRecycler = view.findViewById(R.id.my_collection_user_recycler);
        myCollectionUserRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        myCollectionUserRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#EEEFEF"), 1, SizeUtils.dp2px(65), SizeUtils.dp2px(15)));
        myCollectionUserAdapter = new MyCollectionUserAdapter();
        myCollectionUserAdapter.setOnCollectionOnclick(this);
        myCollectionUserRecycler.setAdapter(myCollectionUserAdapter);
    }

    @Override
    protected void registerListeners() {
        myCollectionUserSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning true consumes that
                // action; other actions fall through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(myCollectionUserSearch);
                    vipCollectionList(true);
                    return true;
                }
                return false;
            }
        });
        myCollectionUserRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                vipCollectionList(true);
            }
        });
        myCollectionUserRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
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

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * The name filter is read on each refresh. Load-more uses the text of the last refresh, even if
     * the box was edited after it.
     */
    private void vipCollectionList(boolean isRefresh) {
        if (isRefresh) {
            // The text is trimmed, so a box holding only spaces sends an empty name.
            mSearchText = myCollectionUserSearch.getText().toString().trim();
        }
        final String vipName = mSearchText;
        // Example: a refresh for "Li" returns 20 users and mPageNo becomes 1. Load-more sends page
        // 1 with "Li", even if the box was edited since. If it returns 6 users, they are appended
        // and mPageNo becomes 2.
        EasyHttp.get(this)
                .api(new AppVipCollectionApi()
                        .setPage(isRefresh ? 0 : mPageNo)
                        .setSize(20)
                        .setType(1)
                        .setVipName(vipName))
                .request(new HttpCallback<HttpData<AppVipCollectionApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppVipCollectionApi.Bean> result) {
                        myCollectionUserRefresh.finishRefresh();
                        myCollectionUserRefresh.finishLoadMore();
                        // Both indicators were finished just above whichever one was active. A
                        // non-empty page then replaces rows on refresh or appends them on
                        // load-more.
                        if (result != null && result.getData().getContent().size() > 0) {
                            // a refresh loaded page 0, so the next page is 1
                            mPageNo = isRefresh ? 1 : mPageNo + 1;
                            if (isRefresh) {
                                myCollectionUserAdapter.setList(result.getData().getContent());
                            } else {
                                myCollectionUserAdapter.addData(result.getData().getContent());
                            }
                        } else {
                            // An empty refresh clears the rows, resets the counter and shows the
                            // placeholder. An empty load-more leaves the list and the counter as
                            // they were.
                            if (isRefresh) {
                                mPageNo = 0;
                                myCollectionUserAdapter.setList(new ArrayList<>());
                                myCollectionUserAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request only closes the indicators; the rows and mPageNo are
                        // kept.
                        myCollectionUserRefresh.finishRefresh();
                        myCollectionUserRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * Entry point from the adapter; it passes the id and position straight on to the uncollect
     * request.
     */
    @Override
    public void collection(String collectionId, int position) {
        vipCollectionUnCollect(collectionId, position);
    }

    /**
     * The row at the position is captured when the request is sent and removed after it succeeds.
     * A failed request leaves the row in place.
     */
    private void vipCollectionUnCollect(String collectionId, final int position) {
        // Removal later goes by this object, not by the position, so rows that move while the
        // request is pending do not change which row is removed.
        final AppVipCollectionApi.BeanInfo item = myCollectionUserAdapter.getItem(position);
        EasyHttp.post(this)
                .api(new AppVipCollectionUnCollectApi()
                        .setCollectionId(collectionId)
                        .setType(1))
                .request(new HttpCallback<HttpData<AppVipCollectionUnCollectApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppVipCollectionUnCollectApi.Bean> result) {
                        myCollectionUserAdapter.remove(item);
                        // Once the last row has gone, the list is set empty and the empty view
                        // shown, the same state an empty refresh leaves.
                        if (myCollectionUserAdapter.getData().size() <= 0) {
                            myCollectionUserAdapter.setList(new ArrayList<>());
                            myCollectionUserAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }
                });
    }
}
