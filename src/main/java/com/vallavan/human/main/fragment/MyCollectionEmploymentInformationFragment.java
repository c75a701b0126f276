/*
 * Lists the employment information the user has collected: it requests collection type 2, 20 items
 * per page, filtered by the title typed in the search box. A keyboard search action, a
 * pull-to-refresh and the first load all run a refresh, which reads the box again. Load-more
 * reuses the stored filter and the page counter. One response callback ends both indicators and
 * replaces or appends rows; on an empty refresh it clears the list and shows an empty view.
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
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.MyCollectionEmploymentInformationAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class MyCollectionEmploymentInformationFragment extends BaseFragment {

    private EditText myCollectionEmploymentInformationSearch;
    private SmartRefreshLayout myCollectionEmploymentInformationRefresh;

    private MyCollectionEmploymentInformationAdapter myCollectionEmploymentInformationAdapter;

    /**
     * Next page for load-more. A non-empty refresh sets it to 1 and an empty refresh sets it back
     * to 0; each non-empty load-more moves it on by one.
     */
    private int mPageNo = 0;

    /**
     * Title filter used by the last refresh. Load-more pages use it so they stay on that filter.
     */
    private String mProjectWorkerTitle = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_collection_employment_information;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews(View view) {
        myCollectionEmploymentInformationSearch = view.findViewById(R.id.my_collection_employment_information_search);
        myCollectionEmploymentInformationRefresh = view.findViewById(R.id.my_collection_employment_information_refresh);
        RecyclerView myCollectionEmploymentInformationRecycler = view.findViewById(R.id.my_collection_employment_information_recycler);
        myCollectionEmploymentInformationRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        myCollectionEmploymentInformationRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(5)));
        myCollectionEmploymentInformationAdapter = new MyCollectionEmploymentInformationAdapter();
        myCollectionEmploymentInformationRecycler.setAdapter(myCollectionEmploymentInformationAdapter);
    }

    @Override
    protected void registerListeners() {
        myCollectionEmploymentInformationSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning true consumes that
                // action; other actions return false so their default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(myCollectionEmploymentInformationSearch);
                    vipCollectionList(true);
                    return true;
                }
                return false;
            }
        });
        myCollectionEmploymentInformationRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                vipCollectionList(true);
            }
        });
        myCollectionEmploymentInformationRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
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
     * The search text is read on each refresh. Load-more uses the text of the last refresh, even
     * if the box was edited after the last search.
     */
    private void vipCollectionList(boolean isRefresh) {
        if (isRefresh) {
            // The text is trimmed, so a box holding only spaces searches with an empty title.
            mProjectWorkerTitle = myCollectionEmploymentInformationSearch.getText().toString().trim();
        }
        final String projectWorkerTitle = mProjectWorkerTitle;
        // Example: searching "driver" returns 20 items and mPageNo becomes 1. Load-more then sends
        // page 1 with "driver", even if the box now reads something else. An empty page at that
        // point leaves the list and mPageNo unchanged.
        EasyHttp.get(this)
                .api(new AppVipCollectionApi()
                        .setPage(isRefresh ? 0 : mPageNo)
                        .setSize(20)
                        .setType(2)
                        .setProjectWorkerTitle(projectWorkerTitle))
                .request(new HttpCallback<HttpData<AppVipCollectionApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request only closes the indicators; the rows and the page
                        // counter stay as they were.
                        myCollectionEmploymentInformationRefresh.finishRefresh();
                        myCollectionEmploymentInformationRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<AppVipCollectionApi.Bean> result) {
                        myCollectionEmploymentInformationRefresh.finishRefresh();
                        myCollectionEmploymentInformationRefresh.finishLoadMore();
                        if (result != null && result.getData().getContent().size() > 0) {
                            // a refresh loaded page 0, so the next page is 1
                            mPageNo = isRefresh ? 1 : mPageNo + 1;
                            if (isRefresh) {
                                myCollectionEmploymentInformationAdapter.setList(result.getData().getContent());
                            } else {
                                myCollectionEmploymentInformationAdapter.addData(result.getData().getContent());
                            }
                        } else {
                            // An empty refresh clears the old rows, so a filter with no matches
                            // stops showing earlier results, and it resets the counter. An empty
                            // load-more changes nothing.
                            if (isRefresh) {
                                mPageNo = 0;
                                myCollectionEmploymentInformationAdapter.setList(new ArrayList<>());
                                // The empty view is set after the list has been emptied, so the
                                // placeholder takes the place of the rows.
                                myCollectionEmploymentInformationAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }
                });
    }
}
