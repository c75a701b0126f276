/*
 * Runs a search screen for project listings. At startup it shows the saved search history in a
 * header above a recommended list. A query from the keyboard, or a tapped history word, fills a
 * second list that overlays the first. The keyboard search saves the term, reloads the history and
 * fetches results; a tapped history word only fetches results. Both list loaders share mPageNo:
 * each refresh resets it to 0, and each non-empty page adds one. The back button first closes the
 * results overlay and only finishes the activity on a later press.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectGetApi;
import com.vallavan.human.http.api.AppVipSearchAddApi;
import com.vallavan.human.http.api.AppVipSearchDeleteApi;
import com.vallavan.human.http.api.AppVipSearchLogApi;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.SearchAdapter;
import com.vallavan.human.main.adapter.SearchHistoryAdapter;
import com.vallavan.human.main.view.TBFoldLayout;
import com.vallavan.human.recyclerview.DividerItemDecoration;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements SearchHistoryAdapter.OnChoiceClick {

    /**
     * Opens the screen with a bare intent and no extras, which matches the empty getExtras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    private ImageView searchBack;
    private EditText searchInputWord;
    private RecyclerView searchRecycler;
    private LinearLayout searchResultRecyclerAll;
    private RecyclerView searchResultRecycler;

    /**
     * Two adapters of the same type: this one backs the recommended list and also carries the
     * history header; the next one backs the search results.
     */
    private SearchAdapter searchAdapter = new SearchAdapter();
    private SearchAdapter searchResultAdapter = new SearchAdapter();

    /**
     * One page counter serves both the recommended and the result requests, so a search refresh
     * also moves the counter the recommended loader reads.
     */
    private int mPageNo = 0;
    private TextView searchHeadHistory;
    private ImageView searchHeadDelete;
    private TBFoldLayout searchHeadFold;
    private SearchHistoryAdapter searchHistoryAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        // Both lists get the same vertical layout and a 10dp divider in the same color.
        searchBack = (ImageView) findViewById(R.id.search_back);
        searchInputWord = (EditText) findViewById(R.id.search_input_word);
        searchRecycler = (RecyclerView) findViewById(R.id.search_recycler);
        searchResultRecyclerAll = (LinearLayout) findViewById(R.id.search_result_recycler_all);
        searchResultRecycler = (RecyclerView) findViewById(R.id.search_result_recycler);
        searchRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        searchRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(10)));
        searchRecycler.setAdapter(searchAdapter);
        searchResultRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        searchResultRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(10)));
        searchResultRecycler.setAdapter(searchResultAdapter);

        // The history header fields are only assigned inside this call, and every history callback
        // dereferences them.
        searchHeaderView();
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(searchBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the results overlay is showing, back only hides it and the recommended
                // list shows again; otherwise the activity closes.
                if (searchResultRecyclerAll.getVisibility() == View.VISIBLE) {
                    searchResultRecyclerAll.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

        searchInputWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The text is trimmed before use, and the trimmed value, even if empty, is both
                // saved to history and searched.
                String workerTitle = searchInputWord.getText().toString().trim();
                // Only the keyboard's search action is handled and consumed by returning true; any
                // other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(searchInputWord);
                    // Saving the term and fetching results are two separate requests; the save's
                    // success reloads the history header on its own.
                    AppVipSearchAdd(workerTitle);
                    AppProjectGetResult(true, workerTitle);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        // Requests the history header and the first recommended page (refresh resets the counter
        // to 0).
        initAppVipSearchLog();
        AppProjectGet(true);
    }

    private void searchHeaderView() {
        // The header is inflated with no parent and then attached to searchAdapter, so it scrolls
        // with the recommended list.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_search, null, false);
        searchHeadHistory = (TextView) headView.findViewById(R.id.search_head_history);
        searchHeadDelete = (ImageView) headView.findViewById(R.id.search_head_delete);
        searchHeadFold = (TBFoldLayout) headView.findViewById(R.id.search_head_fold);
        searchAdapter.addHeaderView(headView);

        searchHistoryAdapter = new SearchHistoryAdapter();
        // Registering the activity as the listener routes each tapped history word to choice.
        searchHistoryAdapter.setOnChoiceClick(this);
        searchHeadFold.setAdapter(searchHistoryAdapter);

        ClickUtils.applySingleDebouncing(searchHeadDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppVipSearchDelete();
            }
        });
    }

    private void initAppVipSearchLog() {
        EasyHttp.get(this)
                .api(new AppVipSearchLogApi())
                .request(new HttpCallback<HttpData<AppVipSearchLogApi.Bean>>(SearchActivity.this) {

                    @Override
                    public void onSucceed(HttpData<AppVipSearchLogApi.Bean> data) {
                        // The history section is shown only when the response has at least one
                        // entry; a null body or an empty list hides the title, delete icon and
                        // word layout together.
                        if (data.getData() != null && data.getData().getContent().size() > 0) {
                            searchHeadHistory.setVisibility(View.VISIBLE);
                            searchHeadDelete.setVisibility(View.VISIBLE);
                            searchHeadFold.setVisibility(View.VISIBLE);
                            // setNewData replaces the whole history list with the server's content
                            // rather than appending to it.
                            searchHistoryAdapter.setNewData(data.getData().getContent());
                        } else {
                            searchHeadHistory.setVisibility(View.GONE);
                            searchHeadDelete.setVisibility(View.GONE);
                            searchHeadFold.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void AppVipSearchAdd(String content) {
        EasyHttp.post(this)
                .api(new AppVipSearchAddApi()
                        .setContent(content))
                .request(new HttpCallback<HttpData<AppVipSearchAddApi.Bean>>(SearchActivity.this) {

                    @Override
                    public void onSucceed(HttpData<AppVipSearchAddApi.Bean> data) {
                        // Instead of inserting the new term locally, the full history is fetched
                        // again.
                        initAppVipSearchLog();
                    }
                });
    }

    private void AppVipSearchDelete() {
        // The request carries no term. On success the whole history section is hidden without
        // fetching the history again.
        EasyHttp.delete(this)
                .api(new AppVipSearchDeleteApi())
                .request(new HttpCallback<HttpData<AppVipSearchDeleteApi.Bean>>(SearchActivity.this) {

                    @Override
                    public void onSucceed(HttpData<AppVipSearchDeleteApi.Bean> data) {
                        searchHeadHistory.setVisibility(View.GONE);
                        searchHeadDelete.setVisibility(View.GONE);
                        searchHeadFold.setVisibility(View.GONE);
                    }
                });
    }

    private void AppProjectGet(boolean isRefresh) {
        EasyHttp.get(this)
                .api(new AppProjectGetApi()
                        .setPage(isRefresh ? mPageNo = 0 : mPageNo).setSize(20).setRecommend(1))
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(SearchActivity.this) {

                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> data) {
                        // isRefresh 判断是否是加载更多
                        if (data != null && data.getData().getContent().size() > 0) {
                            // The counter advances only after a non-empty page, so an empty reply
                            // leaves the next request on the same page.
                            mPageNo++;
                            if (isRefresh) {
                                searchAdapter.setList(data.getData().getContent());
                            } else {
                                searchAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            // An empty reply only sets the empty view; any items already shown
                            // stay in the adapter.
                            searchAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }
                });
    }

    /**
     * Same paging scheme as AppProjectGet, but filtered by the searched title instead of the
     * recommend flag, and it feeds the results overlay.
     */
    private void AppProjectGetResult(boolean isRefresh, String workerTitle) {
        EasyHttp.get(this)
                .api(new AppProjectGetApi()
                        .setPage(isRefresh ? mPageNo = 0 : mPageNo).setSize(20).setWorkerTitle(workerTitle))
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(SearchActivity.this) {

                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> data) {
                        // isRefresh 判断是否是加载更多
                        searchResultRecyclerAll.setVisibility(View.VISIBLE);
                        // The overlay is made visible before the content is checked, so an empty
                        // search still opens it.
                        if (data != null && data.getData().getContent().size() > 0) {
                            mPageNo++;
                            if (isRefresh) {
                                searchResultAdapter.setList(data.getData().getContent());
                            } else {
                                searchResultAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            // On a refresh with no hits the old results are cleared, so the empty
                            // view shows instead of a previous query's items; a load-more with no
                            // hits keeps what is listed.
                            if (isRefresh) searchResultAdapter.setList(null);
                            searchResultAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }
                });
    }

    @Override
    public void choice(String word) {
        KeyboardUtils.hideSoftInput(searchInputWord);
        searchInputWord.setText(word);
        searchInputWord.setSelection(searchInputWord.length());
        AppProjectGetResult(true, word);
    }

}
