/*
 * Shows system messages in a paged list with pull-to-refresh and load-more. Both gestures call
 * AppMessage, which requests pages of 20 from AppMessageApi. A refresh asks for page 0 and
 * replaces the list, while load-more asks for mPageNo and appends. mPageNo is advanced only when a
 * non-empty page arrives, so it always holds the next page to fetch.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppMessageApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.SystemMessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class SystemMessageActivity extends BaseActivity {

    private ImageView systemMessageBack;
    private SmartRefreshLayout systemMessageRefresh;
    /**
     * Zero-based index of the next page that load-more requests. It stays 0 until a non-empty page
     * has loaded.
     */
    private int mPageNo = 0;
    private SystemMessageAdapter systemMessageAdapter;


    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemMessageActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        systemMessageBack = findViewById(R.id.system_message_back);
        systemMessageRefresh = findViewById(R.id.system_message_refresh);
        RecyclerView systemMessageRecycler = findViewById(R.id.system_message_recycler);
        systemMessageRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is kept in a field because AppMessage replaces or appends its data.
        systemMessageRecycler.setAdapter(systemMessageAdapter = new SystemMessageAdapter());

    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(systemMessageBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        systemMessageRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppMessage(true);
            }
        });
        systemMessageRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AppMessage(false);
            }
        });
    }

    @Override
    protected void doAction() {
        // The first load is a refresh, so it requests page 0 and fills the list.
        AppMessage(true);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Both the refresh and load-more indicators are finished on every response, whichever gesture
     * started the request.
     */
    private void AppMessage(boolean isRefresh) {

        EasyHttp.get(this)
                .api(new AppMessageApi()
                        .setPage(isRefresh ? 0 : mPageNo)
                        .setSize(20))
                .request(new HttpCallback<HttpData<AppMessageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppMessageApi.Bean> result) {
                        systemMessageRefresh.finishRefresh();
                        systemMessageRefresh.finishLoadMore();
                        // For example, after a refresh mPageNo is 1, so load-more requests page 1
                        // and a non-empty reply sets it to 2.
                        if(result != null && result.getData().getContent().size() > 0) {
                            // a refresh loads page 0, so the next page is 1
                            mPageNo = isRefresh ? 1 : mPageNo + 1;
                            if(isRefresh) {
                                systemMessageAdapter.setList(result.getData().getContent());
                            } else {
                                systemMessageAdapter.addData(result.getData().getContent());
                            }
                        } else {
                            // An empty refresh clears the list, resets the page index and shows
                            // the empty layout. An empty load-more changes nothing, so the next
                            // load-more requests the same page again.
                            if(isRefresh) {
                                mPageNo = 0;
                                systemMessageAdapter.setList(new ArrayList<>());
                                systemMessageAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only stops the indicators; the list and mPageNo stay as they
                        // were, so a retry requests the same page.
                        super.onFail(e);
                        systemMessageRefresh.finishRefresh();
                        systemMessageRefresh.finishLoadMore();
                    }
                });
    }
}
