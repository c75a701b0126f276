/*
 * Shows a searchable, filterable, paged list of turnkey-project postings (list category 1) and
 * only lets authenticated users with enough deposit publish a new one. doAction fires two
 * independent requests. AppAuthInfoApi saves the deposit balance and auth type, and AppProjectGet
 * loads page 0. A submitted search, pull-to-refresh or any return from another screen restarts the
 * list, while load-more appends the next page with the search text captured at the last refresh.
 * The release button depends on the info request having succeeded; before that, mType is 0 and the
 * user is sent to authentication.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppAuthInfoApi;
import com.vallavan.human.http.api.AppProjectGetApi;
import com.vallavan.human.http.api.AppSystemConfigApi;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.CommonEmploymentRecyclerAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 交钥匙工程
 */
public class TurnkeyServicesActivity extends BaseActivity {
    //返回按钮
    private ImageView turnkeyServicesBack;
    //搜索框
    private EditText turnkeyServicesSearch;
    //筛选
    private TextView turnkeyServicesScreen;
    //刷新控件
    private SmartRefreshLayout turnkeyServicesRefresh;
    //列表
    private RecyclerView turnkeyServicesRecycler;
    //发布
    private ImageView turnkeyServicesReleaseButton;

    /**
     * Single adapter for all loads; refresh replaces its rows and load-more appends to them.
     */
    private CommonEmploymentRecyclerAdapter turnkeyServicesAdapter;
    //筛选省份
    private String workerProvince = "";
    //筛选城市
    private String workerCity = "";
    //筛选区
    private String workerArea = "";
    //筛选类型
    private String type = "";
    //筛选 距离范围最小 单位公里
    private String minDistanceKm = "";
    //筛选 距离范围最大 单位公里
    private String maxDistanceKm = "";
    //筛选 工种一级分类id
    private String workerType1Id = "";
    //筛选 工种二级分类id
    private String workerType2Id = "";
    //筛选 工种三级分类id
    private String workerType3Id = "";
    //列表页数
    private int mPageNo = 0;

    /**
     * Search text of the last refresh. Load-more pages keep to it.
     */
    private String mSearchText = "";
    //押金余额
    private double vipDeposited = 0;
    //认证类型，0为未认证
    private int mType = 0;
    /**
     * Request code used when opening the filter screen; only results with this code update the
     * filter fields.
     */
    private static final int KEY_SCREEN_CODE = 5002;

    public static void start(Context context) {
        Intent intent = new Intent(context, TurnkeyServicesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_turnkey_services;
    }

    @Override
    protected void assignViews() {
        turnkeyServicesBack = findViewById(R.id.turnkey_services_back);
        turnkeyServicesSearch = findViewById(R.id.turnkey_services_search);
        turnkeyServicesScreen = findViewById(R.id.turnkey_services_screen);
        turnkeyServicesRefresh = findViewById(R.id.turnkey_services_refresh);
        turnkeyServicesRecycler = findViewById(R.id.turnkey_services_recycler);
        turnkeyServicesReleaseButton = findViewById(R.id.turnkey_services_release_button);

        // Vertical list with 5 dp light-coloured gaps between rows.
        turnkeyServicesRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        turnkeyServicesRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(5)));
        turnkeyServicesAdapter = new CommonEmploymentRecyclerAdapter();
        turnkeyServicesRecycler.setAdapter(turnkeyServicesAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(turnkeyServicesBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        turnkeyServicesSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action; returning false for other actions
                // lets the EditText handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(turnkeyServicesSearch);
                    // Refresh, not load-more, so the box text is saved into mSearchText and paging
                    // starts again at page 0.
                    AppProjectGet(true);
                    return true;
                }
                return false;
            }
        });
        ClickUtils.applySingleDebouncing(turnkeyServicesScreen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter screen for category 1; the chosen values come back through
                // onActivityResult.
                ScreenActivity.start(mActivity, KEY_SCREEN_CODE, 1);
            }
        });
        turnkeyServicesRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppProjectGet(true);
            }
        });
        turnkeyServicesRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests page mPageNo using the saved search text, so unsubmitted typing does
                // not alter later pages.
                AppProjectGet(false);
            }
        });
        ClickUtils.applySingleDebouncing(turnkeyServicesReleaseButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mType is set only when initAppAuthInfoApi succeeds; until then it is 0 and this
                // branch sends the user to authentication.
                if (mType == 0) {
                    //没有认证不能发布
                    AuthenticationActivity.start(mContext, false);
                } else {
                    // Loads the current deposit rules before deciding whether publishing is
                    // allowed.
                    appSystemConfig();
                }
            }
        });
    }

    @Override
    protected void doAction() {
        //获取会员信息
        initAppAuthInfoApi();
        //获取列表
        AppProjectGet(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filter fields change only for RESULT_OK under KEY_SCREEN_CODE with non-null data;
        // missing extras become null, which TextUtils.isEmpty later treats as no filter.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case KEY_SCREEN_CODE:
                    if (data != null) {
                        type = data.getStringExtra("type");
                        minDistanceKm = data.getStringExtra("minDistanceKm");
                        maxDistanceKm = data.getStringExtra("maxDistanceKm");
                        workerType1Id = data.getStringExtra("workerType1Id");
                        workerType2Id = data.getStringExtra("workerType2Id");
                        workerType3Id = data.getStringExtra("workerType3Id");
                    }

                    break;
            }
        }
        // Called for every returned result, even a cancelled one, so the list reloads from page 0
        // with the stored filters.
        AppProjectGet(true);
    }

    /**
     * Sends one request for 20 rows. A refresh re-reads the search box, asks for page 0 and
     * replaces the list; a load-more asks for page mPageNo and appends.
     */
    private void AppProjectGet(boolean isRefresh) {
        if (isRefresh) {
            mSearchText = turnkeyServicesSearch.getText().toString().trim();
        }
        String workerTitle = mSearchText;
        // Category 1 is set by default; each optional filter below is added only when non-empty.
        AppProjectGetApi appProjectGetApi = new AppProjectGetApi()
                .setPage(isRefresh ? 0 : mPageNo)
                .setSize(20)
                .setType(1)
                .setWorkerTitle(workerTitle)
                .setWorkerProvince(workerProvince)
                .setWorkerCity(workerCity)
                .setWorkerArea(workerArea);
        // A type from the filter screen overrides the category 1 set above; each non-empty filter
        // must be numeric, otherwise parseInt/parseLong throws NumberFormatException.
        if (!TextUtils.isEmpty(type)) {
            appProjectGetApi.setType(Integer.parseInt(type));
        }
        if (!TextUtils.isEmpty(minDistanceKm)) {
            appProjectGetApi.setMinDistanceKm(Integer.parseInt(minDistanceKm));
        }
        if (!TextUtils.isEmpty(maxDistanceKm)) {
            appProjectGetApi.setMaxDistanceKm(Integer.parseInt(maxDistanceKm));
        }
        if (!TextUtils.isEmpty(workerType1Id)) {
            appProjectGetApi.setWorkerType1Id(Long.parseLong(workerType1Id));
        }
        if (!TextUtils.isEmpty(workerType2Id)) {
            appProjectGetApi.setWorkerType2Id(Long.parseLong(workerType2Id));
        }
        if (!TextUtils.isEmpty(workerType3Id)) {
            appProjectGetApi.setWorkerType3Id(Long.parseLong(workerType3Id));
        }
        EasyHttp.get(this)
                .api(appProjectGetApi)
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> data) {
                        turnkeyServicesRefresh.finishRefresh();
                        turnkeyServicesRefresh.finishLoadMore();
                        // Zeroed first so a refresh with rows always ends at mPageNo 1. Example:
                        // mPageNo is 3 after two load-mores; a refresh resets it to 0 and a
                        // non-empty reply makes it 1, so the next load-more asks for page 1 again.
                        if (isRefresh) {
                            //刷新后从第一页重新计数
                            mPageNo = 0;
                        }
                        if (data != null && data.getData().getContent().size() > 0) {
                            // Advances only when rows arrive, so an empty load-more retries the
                            // same page next time.
                            mPageNo += 1;
                            if (isRefresh) {
                                turnkeyServicesAdapter.setList(data.getData().getContent());
                            } else {
                                turnkeyServicesAdapter.addData(data.getData().getContent());
                            }
                        } else if (isRefresh) {
                            turnkeyServicesAdapter.setList(new ArrayList<>());
                            turnkeyServicesAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Keeps the base callback's failure handling, then stops both spinners so
                        // the user can retry.
                        super.onFail(e);
                        turnkeyServicesRefresh.finishRefresh();
                        turnkeyServicesRefresh.finishLoadMore();
                    }
                });
    }

    private void appSystemConfig() {
        EasyHttp.get(this)
                .api(new AppSystemConfigApi())
                .request(new HttpCallback<HttpData<AppSystemConfigApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppSystemConfigApi.Bean> data) {
                        if (data != null && data.getData() != null) {
                            // Local required deposit that shadows the balance field (read as
                            // TurnkeyServicesActivity.this.vipDeposited). Auth types 1, 2 and 3
                            // map to institution, construction and person amounts; any other type
                            // requires 0.
                            double vipDeposited = 0;
                            if (mType == 1) {
                                vipDeposited = data.getData().getVipDepositInstitution();
                            } else if (mType == 2) {
                                vipDeposited = data.getData().getVipDepositConstruction();
                            } else if (mType == 3) {
                                vipDeposited = data.getData().getVipDepositPerson();
                            }
                            // A negative difference means too little deposit and opens
                            // DepositActivity with the balance. Example: a balance of 200 against
                            // a requirement of 200 gives 0, so the category 1 release form opens;
                            // a balance of 150 gives -50 and the deposit screen opens.
                            if (TurnkeyServicesActivity.this.vipDeposited - vipDeposited < 0) {
                                //押金余额不足
                                DepositActivity.start(mContext, TurnkeyServicesActivity.this.vipDeposited);
                            } else {
                                //发布
                                ReleaseEmploymentInformationActivity.start(mContext, 1);
                            }
                        }
                    }
                });
    }

    /**
     * Saves the deposit balance and auth type that the release button checks; on failure or no
     * data the previous values (0 at start) stay.
     */
    private void initAppAuthInfoApi() {
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> data) {
                        if (data != null && data.getData() != null) {
                            UserInfoResponse userInfo = data.getData();
                            vipDeposited = userInfo.getDeposit();
                            mType = userInfo.getType();
                        }
                    }
                });
    }

    /**
     * Nothing to read; start adds no extras.
     */
    @Override
    protected void getExtras(@NonNull Bundle data) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
