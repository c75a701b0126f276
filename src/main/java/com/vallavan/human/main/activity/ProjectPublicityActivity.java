/*
 * Shows the project publicity screen: an optional image banner above a paged, searchable list that
 * supports pull-to-refresh and load-more. assignViews builds the list with its adapter,
 * registerListeners ties the search key, refresh and load-more gestures to projectPublicity, and
 * doAction fetches the banner and the first page. projectPublicity is the single list loader;
 * every call goes through it, and it shares two fields between calls. mPageNo counts the non-empty
 * pages received since the last refresh, and mSearchText holds the keyword that every page is
 * filtered by. A refresh always restarts at page 0 and replaces the list, while load-more appends
 * to it.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectPublicityApi;
import com.vallavan.human.http.api.AppProjectPublicityBannerApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.BannerImageClickAdapter;
import com.vallavan.human.main.adapter.ProjectPublicityAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;

/**
 * 项目公示
 */
public class ProjectPublicityActivity extends BaseActivity {


    /**
     * 返回按钮
     */
    private ImageView projectPublicityBack;
    /**
     * 搜索框
     */
    private EditText projectPublicitySearch;
    /**
     * banner
     */
    private Banner projectPublicityBanner;
    /**
     * 渲染列表
     */
    private RecyclerView projectPublicityRecycler;
    /**
     * 下拉刷新
     */
    private SmartRefreshLayout projectPublicityRefresh;
    /**
     * 项目公示adapter
     */
    private ProjectPublicityAdapter projectPublicityAdapter;


    //页码
    private int mPageNo = 0;

    /**
     * Search text of the last refresh. Load-more pages keep to it.
     */
    private String mSearchText = "";


    /**
     * Launches the screen with a bare intent and no extras, which is why getExtras has nothing to
     * read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProjectPublicityActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_project_publicity;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        projectPublicityBack = findViewById(R.id.project_publicity_back);
        projectPublicitySearch = findViewById(R.id.project_publicity_search);
        projectPublicityBanner = findViewById(R.id.project_publicity_banner);
        projectPublicityRefresh = findViewById(R.id.project_publicity_refresh);
        projectPublicityRecycler = findViewById(R.id.project_publicity_recycler);
        // A vertical list with a thin divider under each row; the adapter is created once here and
        // later filled by setList or addData.
        projectPublicityRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        projectPublicityRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#E5E5E7"), 1));
        projectPublicityAdapter = new ProjectPublicityAdapter(mContext);
        projectPublicityRecycler.setAdapter(projectPublicityAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(projectPublicityBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The keyboard search key runs a refresh only when the action is IME_ACTION_SEARCH and the
        // trimmed box is non-empty. Returning true consumes the key; with an empty box it returns
        // false, so the filter can only be cleared by pull-to-refresh.
        projectPublicitySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String etKeyword = projectPublicitySearch.getText().toString().trim();
                if (!TextUtils.isEmpty(etKeyword) && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    projectPublicity(true);
                    return true;
                }
                return false;
            }
        });
        projectPublicityRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                projectPublicity(true);
            }
        });
        projectPublicityRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                projectPublicity(false);
            }
        });
    }

    @Override
    protected void doAction() {
        initProjectPublicityBanner();
        projectPublicity(true);
    }

    /**
     * 首页公示广告
     */
    private void initProjectPublicityBanner() {
        // One request for up to 50 banner items from page 0; the banner is not paged and is loaded
        // only once, from doAction.
        EasyHttp.get(this).api(new AppProjectPublicityBannerApi()
                        .setPage(0)
                        .setSize(50))
                .request(new HttpCallback<HttpData<AppProjectPublicityBannerApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectPublicityBannerApi.Bean> result) {
                        // Needs at least one item to show the banner; otherwise it is set to GONE
                        // so the list moves up into its space.
                        if (result != null && result.getData().getContent().size() > 0) {
                            projectPublicityBanner.setVisibility(View.VISIBLE);
                            // setAdapter returns the banner itself, so the circle indicator is
                            // attached in the same chain.
                            projectPublicityBanner.setAdapter(new BannerImageClickAdapter(mContext, result.getData().getContent()))
                                    .setIndicator(new CircleIndicator(mContext));
                        } else {
                            projectPublicityBanner.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 首页-项目公示
     * @param isRefresh true 从第一页重新加载，false 加载下一页
     */
    private void projectPublicity(boolean isRefresh) {
        // Pull-to-refresh also reads the box, and load-more keeps the keyword of the last
        // refresh, so one keyword filters every page, not only searches.
        if (isRefresh) {
            mSearchText = projectPublicitySearch.getText().toString().trim();
        }
        // Snapshot taken for this request, so typing in the box while it runs cannot change which
        // filter the request uses.
        String etKeyword = mSearchText;
        // Refresh always asks for page 0, and load-more asks for mPageNo. For example, a refresh
        // with results leaves mPageNo at 1, the next load-more requests page 1, and a non-empty
        // answer raises it to 2.
        EasyHttp.get(this).api(new AppProjectPublicityApi()
                        .setPage(isRefresh ? 0 : mPageNo)
                        .setSize(20)
                        .setTitle(etKeyword)
                )
                .request(new HttpCallback<HttpData<AppProjectPublicityApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectPublicityApi.Bean> result) {
                        // The same callback serves both gestures, so both finish calls are made to
                        // stop whichever indicator started this request.
                        projectPublicityRefresh.finishRefresh();
                        projectPublicityRefresh.finishLoadMore();
                        if (isRefresh) {
                            // Reset before the increment below, so a refresh with results always
                            // leaves mPageNo at 1.
                            mPageNo = 0;
                        }
                        // An empty load-more page changes neither the list nor mPageNo, so the
                        // next load-more asks for the same page again.
                        if (result != null && result.getData().getContent().size() > 0) {
                            mPageNo++;
                            if (isRefresh) {
                                projectPublicityAdapter.setList(result.getData().getContent());
                            } else {
                                projectPublicityAdapter.addData(result.getData().getContent());
                            }
                        } else if (isRefresh) {
                            // An empty refresh clears the old rows and shows the empty layout, so
                            // stale results never remain under a new keyword.
                            projectPublicityAdapter.setList(new ArrayList<>());
                            projectPublicityAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Stops both indicators and leaves mPageNo alone, so a retry asks for the
                        // same page.
                        super.onFail(e);
                        projectPublicityRefresh.finishRefresh();
                        projectPublicityRefresh.finishLoadMore();
                    }
                });
    }
}
