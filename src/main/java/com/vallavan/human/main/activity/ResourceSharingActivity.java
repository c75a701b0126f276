/*
 * Shows a paged, searchable list of suppliers fetched from AppSupplierApi. The first page loads in
 * doAction, and pull-to-refresh, the keyboard search action and load-more all go through supplier,
 * which either replaces or appends the adapter's rows. mPageNo and mSearchText are the shared
 * paging state: a refresh resets them from page 0 and the current field text, and later load-more
 * calls reuse them until the next refresh.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppSupplierApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.ResourceSharingAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class ResourceSharingActivity extends BaseActivity {

    /**
     * Starts the list with no extras, which is why getExtras has nothing to read.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ResourceSharingActivity.class));
    }

    private ImageView resourceSharingBack;
    private EditText resourceSharingSearch;
    private SmartRefreshLayout resourceSharingRefresh;
    private ResourceSharingAdapter resourceSharingAdapter;

    /**
     * Index of the next page to ask for on load-more. Pages start at 0, and the index only moves
     * after a page with rows comes back.
     */
    private int mPageNo = 0;

    /**
     * Search text of the last refresh. Load-more pages keep to it.
     */
    private String mSearchText = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_resource_sharing;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        resourceSharingBack = findViewById(R.id.resource_sharing_back);
        resourceSharingSearch = findViewById(R.id.resource_sharing_search);
        resourceSharingRefresh = findViewById(R.id.resource_sharing_refresh);
        RecyclerView resourceSharingRecycler = findViewById(R.id.resource_sharing_recycler);
        resourceSharingRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Divider between supplier rows, built with a size argument of 1.
        resourceSharingRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#E5E5E7"), 1));
        resourceSharingAdapter = new ResourceSharingAdapter(mContext);
        resourceSharingRecycler.setAdapter(resourceSharingAdapter);
    }

    @Override
    protected void registerListeners() {
        // Debounced, so a rapid double tap on back calls finish only once.
        ClickUtils.applySingleDebouncing(resourceSharingBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resourceSharingSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key reloads only when the trimmed text is non-empty. With an empty
                // field the listener returns false and the keyboard keeps its default behaviour. A
                // filter is cleared through pull-to-refresh instead, which reads the empty field.
                if (!TextUtils.isEmpty(resourceSharingSearch.getText().toString().trim())) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        supplier(true);
                        return true;
                    }
                }
                return false;
            }
        });

        resourceSharingRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again at page 0 and re-reads the search field.
                supplier(true);
            }
        });

        resourceSharingRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the last refresh's search text, so appended rows match the
                // filter of the rows already shown.
                supplier(false);
            }
        });
    }

    @Override
    protected void doAction() {
        // The first load runs once views and listeners are set up, as a refresh with whatever text
        // the field holds.
        supplier(true);
    }

    /**
     * Refresh asks for page 0 and replaces the list; load-more asks for mPageNo and appends. The
     * search text is read on each refresh and kept for load-more, and an empty field means no
     * name filter.
     */
    private void supplier(boolean isRefresh) {
        if (isRefresh) {
            mSearchText = resourceSharingSearch.getText().toString().trim();
        }
        String s = mSearchText;
        // Page size is 20. A refresh always asks for page 0, whatever mPageNo holds.
        EasyHttp.get(this).api(new AppSupplierApi().
                setPage(isRefresh ? 0 : mPageNo).
                setSize(20).
                setName(s)).
                request(new HttpCallback<HttpData<AppSupplierApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppSupplierApi.Bean> data) {
                        // Both finish calls run on every response, so neither the refresh header
                        // nor the load-more footer keeps spinning, whichever one started the
                        // request.
                        resourceSharingRefresh.finishRefresh();
                        resourceSharingRefresh.finishLoadMore();

                        // A null envelope and an empty content list both count as no rows.
                        // Example: a refresh with rows sets mPageNo to 1, and two load-mores with
                        // rows take it to 3. A third load-more with zero rows leaves it at 3 and
                        // leaves the list as it was.
                        if (data != null && data.getData().getContent().size() > 0) {
                            // a refresh loaded page 0, so the next page is 1
                            mPageNo = isRefresh ? 1 : mPageNo + 1;
                            if (isRefresh) {
                                resourceSharingAdapter.setList(data.getData().getContent());
                            } else {
                                resourceSharingAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            // Only an empty refresh clears the list and swaps in the empty layout.
                            // An empty load-more keeps the rows and mPageNo as they are.
                            if (isRefresh) {
                                mPageNo = 0;
                                resourceSharingAdapter.setList(new ArrayList<AppSupplierApi.BeanInfo>());
                                resourceSharingAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // super.onFail keeps the callback's default failure handling. After that
                        // the spinners stop, and the list and paging state stay unchanged.
                        super.onFail(e);
                        resourceSharingRefresh.finishRefresh();
                        resourceSharingRefresh.finishLoadMore();
                    }
                });
    }
}
