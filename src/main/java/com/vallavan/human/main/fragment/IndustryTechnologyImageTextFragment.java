/*
 * Loads a paged list of image-text items (type 2) from AppIndustryTechnologyApi into a
 * RecyclerView, filtered by the title typed in the search box. The search key, a pull-down refresh
 * and the first display all reload from page 0. Load-more asks for the page held in mPageNo.
 * mPageNo and mSearchText are shared between these calls, so load-more continues from the last
 * refresh with the same filter. When a request ends, the refresh and load-more spinners are
 * stopped, and an empty view is shown if the adapter holds no rows.
 */
package com.vallavan.human.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppIndustryTechnologyApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.IndustryTechnologyImageTextAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import okhttp3.Call;

public class IndustryTechnologyImageTextFragment extends BaseFragment {

    private EditText industryTechnologyImageTextSearch;
    private SmartRefreshLayout industryTechnologyImageTextRefresh;
    private IndustryTechnologyImageTextAdapter industryTechnologyImageTextAdapter;
    /**
     * Page index the next load-more requests. A refresh always asks for page 0, so a non-empty
     * refresh sets this to 1. Each non-empty load-more adds 1, and an empty refresh resets it to
     * 0. For example, refresh returns rows (1), load-more returns rows (2), and the next load-more
     * asks for page 2.
     */
    private int mPageNo = 0;

    /**
     * Search text of the last refresh. Load-more pages keep to it.
     */
    private String mSearchText = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_industry_technology_image_text;
    }

    @Override
    protected void assignViews(View mView) {
        industryTechnologyImageTextSearch = mView.findViewById(R.id.industry_technology_image_text_search);
        industryTechnologyImageTextRefresh = mView.findViewById(R.id.industry_technology_image_text_refresh);
        RecyclerView industryTechnologyImageTextRecycler = mView.findViewById(R.id.industry_technology_image_text_recycler);
        industryTechnologyImageTextRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws a 1-unit divider in a fixed light colour between rows.
        industryTechnologyImageTextRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), 1));
        industryTechnologyImageTextAdapter = new IndustryTechnologyImageTextAdapter(mActivity);
        industryTechnologyImageTextRecycler.setAdapter(industryTechnologyImageTextAdapter);
    }

    @Override
    protected void registerListeners() {
        //软键盘的搜索按钮点击事件
        industryTechnologyImageTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: {
                        // The search key acts only when the trimmed text is non-empty. Otherwise
                        // control reaches the default branch and the method returns false, so the
                        // editor handles the action as usual.
                        if (!TextUtils.isEmpty(industryTechnologyImageTextSearch.getText().toString().trim())) {
                            industryTechnology(true);
                            return true;
                        }
                    }
                    default:
                        break;
                }
                return false;
            }
        });
        //刷新
        industryTechnologyImageTextRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                industryTechnology(true);
            }
        });
        //下一页
        industryTechnologyImageTextRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                industryTechnology(false);
            }
        });
    }

    @Override
    protected void doAction() {
        industryTechnology(true);
    }

    /**
     * Runs when a request started with this fragment as its listener begins, so every list request
     * shows the progress dialog.
     */
    @Override
    public void onStart(@NonNull Call call) {
        showProgressDialog();
    }

    @Override
    public void onEnd(@NonNull Call call) {
        // Ends each request, successful or not, by hiding the dialog and stopping both spinners,
        // so a failed load does not leave the list stuck in the loading state.
        super.onEnd(call);
        dismissProgressDialog();
        industryTechnologyImageTextRefresh.finishRefresh();
        industryTechnologyImageTextRefresh.finishLoadMore();
        // Covers the case where a failed first load leaves the adapter with no rows; the success
        // path sets the empty view only for an empty refresh.
        if (industryTechnologyImageTextAdapter.getData().size() <= 0) {
            industryTechnologyImageTextAdapter.setEmptyView(R.layout.empty_view_layout);
        }
    }

    /**
     * 图文列表-分页
     *
     * @param isRefresh true 从第一页重新加载  false 加载下一页
     */
    private void industryTechnology(boolean isRefresh) {
        // A refresh reads the search text and load-more keeps it. Clearing the box and pulling
        // down reloads the list without a title filter.
        if (isRefresh) {
            mSearchText = industryTechnologyImageTextSearch.getText().toString().trim();
        }
        String title = mSearchText;
        // Sends 20 rows per page, type 2 and the stored title. The page is 0 on refresh and
        // mPageNo on load-more.
        EasyHttp.get(this)
                .api(new AppIndustryTechnologyApi()
                        .setPage(isRefresh ? 0 : mPageNo)
                        .setSize(20)
                        .setType(2)
                        .setTitle(title))
                .request(new HttpCallback<HttpData<AppIndustryTechnologyApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppIndustryTechnologyApi.Bean> data) {
                        industryTechnologyImageTextRefresh.finishRefresh();
                        industryTechnologyImageTextRefresh.finishLoadMore();
                        // Only a non-empty page changes the list or moves mPageNo forward.
                        if (data != null && data.getData().getContent().size() > 0) {
                            mPageNo = isRefresh ? 1 : mPageNo + 1;
                            if (isRefresh) {
                                // A refresh replaces the whole list, while a next page is appended
                                // after the rows already shown.
                                industryTechnologyImageTextAdapter.setList(data.getData().getContent());
                            } else {
                                industryTechnologyImageTextAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            // An empty load-more leaves both the list and mPageNo unchanged, so
                            // the next load-more asks for the same page again. An empty refresh
                            // clears the list and shows the empty view.
                            if (isRefresh) {
                                mPageNo = 0;
                                industryTechnologyImageTextAdapter.setList(new ArrayList<>());
                                industryTechnologyImageTextAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // This fragment does not subscribe to the event bus.
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }
}
