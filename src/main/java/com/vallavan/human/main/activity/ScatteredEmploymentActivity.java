/*
 * Shows a paged, filterable list of employment postings fetched from AppProjectGetApi with type 3,
 * and controls where the release button leads based on the user's auth info and deposit. doAction
 * starts two independent requests: initAppAuthInfoApi stores the user's type and paid deposit, and
 * AppProjectGet loads page 0. Filters come back from ScreenActivity through onActivityResult and
 * are kept in fields that each later list request sends. Tapping release sends a user of type 0 to
 * authentication. Otherwise appSystemConfig compares the paid deposit with the one required for
 * that type and opens either the deposit screen or the release form.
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

public class ScatteredEmploymentActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScatteredEmploymentActivity.class));
    }

    /**
     * Request code for ScreenActivity; onActivityResult reads filters only for a result carrying
     * this code.
     */
    private final static int KEY_SCREEN_CODE = 5002;

    private ImageView scatteredEmploymentBack;
    private EditText scatteredEmploymentSearch;
    private TextView scatteredEmploymentScreen;
    private SmartRefreshLayout scatteredEmploymentRefresh;
    private RecyclerView scatteredEmploymentRecycler;
    private ImageView scatteredEmploymentReleaseButton;
    private CommonEmploymentRecyclerAdapter scatteredEmploymentAdapter;

    /**
     * Region values, passed as they stand to every list request.
     */
    private String workerProvince = "";
    private String workerCity = "";
    private String workerArea = "";
    /**
     * Filters from ScreenActivity, kept as text. A null or empty value leaves the matching setter
     * uncalled. Any other value must parse as a number when the list is requested.
     */
    private String type = "";
    private String minDistanceKm = "";
    private String maxDistanceKm = "";
    private String workerType1Id = "";
    private String workerType2Id = "";
    private String workerType3Id = "";

    private int mPageNo = 0;

    /**
     * Search text of the last refresh. Load-more pages keep to it.
     */
    private String mSearchText = "";

    /**
     * Deposit the user has already paid, taken from initAppAuthInfoApi and compared with the
     * required deposit in appSystemConfig.
     */
    private double vipDeposited = 0;
    /**
     * User type from initAppAuthInfoApi. The release button sends 0 to authentication, while 1, 2
     * and 3 each select a different required deposit.
     */
    private int mType = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scattered_employment;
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
        scatteredEmploymentBack = findViewById(R.id.scattered_employment_back);
        scatteredEmploymentSearch = findViewById(R.id.scattered_employment_search);
        scatteredEmploymentScreen = findViewById(R.id.scattered_employment_screen);
        scatteredEmploymentRefresh = findViewById(R.id.scattered_employment_refresh);
        scatteredEmploymentRecycler = findViewById(R.id.scattered_employment_recycler);
        scatteredEmploymentReleaseButton = findViewById(R.id.scattered_employment_release_button);

        scatteredEmploymentRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Gap of 5dp, converted to pixels, between postings.
        scatteredEmploymentRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(5)));
        scatteredEmploymentAdapter = new CommonEmploymentRecyclerAdapter();
        scatteredEmploymentRecycler.setAdapter(scatteredEmploymentAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(scatteredEmploymentBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scatteredEmploymentSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any search action reloads, even with an empty field, which drops the title
                // filter. The keyboard is hidden first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(scatteredEmploymentSearch);
                    AppProjectGet(true);
                    return true;
                }
                return false;
            }
        });

        ClickUtils.applySingleDebouncing(scatteredEmploymentScreen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter screen for a result under KEY_SCREEN_CODE, passing 3, the same
                // value given to setType in AppProjectGet.
                ScreenActivity.start(mActivity, KEY_SCREEN_CODE, 3);
            }
        });

        scatteredEmploymentRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppProjectGet(true);
            }
        });

        scatteredEmploymentRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AppProjectGet(false);
            }
        });

        ClickUtils.applySingleDebouncing(scatteredEmploymentReleaseButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mType is still 0 until initAppAuthInfoApi succeeds, so a tap before that
                // response also goes to authentication.
                if (mType == 0) {
                    AuthenticationActivity.start(mContext, false);
                } else {
                    appSystemConfig();
                }
            }
        });
    }

    @Override
    protected void doAction() {
        initAppAuthInfoApi();
        AppProjectGet(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filters are replaced only for an OK result from the filter screen that carries data. A
        // missing extra comes back null, and later checks treat it like empty.
        if (resultCode == Activity.RESULT_OK && requestCode == KEY_SCREEN_CODE) {
            if (data != null) {
                type = data.getStringExtra("type");
                minDistanceKm = data.getStringExtra("minDistanceKm");
                maxDistanceKm = data.getStringExtra("maxDistanceKm");
                workerType1Id = data.getStringExtra("workerType1Id");
                workerType2Id = data.getStringExtra("workerType2Id");
                workerType3Id = data.getStringExtra("workerType3Id");
            }
        }
        // The list reloads from page 0 after any returned result, including a cancelled one, using
        // whatever filters are stored.
        AppProjectGet(true);
    }

    /**
     * 获取列表
     */
    private void AppProjectGet(boolean isRefresh) {
        if (isRefresh) {
            mSearchText = scatteredEmploymentSearch.getText().toString().trim();
        }
        String s = mSearchText;
        // Type 3 is the default; a type chosen on the filter screen overrides it below.
        AppProjectGetApi api = new AppProjectGetApi().
                setPage(isRefresh ? 0 : mPageNo).
                setSize(20).
                setType(3).
                setWorkerTitle(s).
                setWorkerProvince(workerProvince).
                setWorkerCity(workerCity).
                setWorkerArea(workerArea);

        // Each filter setter is called only for a non-empty value. The text is parsed on every
        // request, so Integer.parseInt or Long.parseLong throws NumberFormatException if a stored
        // value is not numeric.
        if (!TextUtils.isEmpty(type))
            api.setType(Integer.parseInt(type));

        if (!TextUtils.isEmpty(minDistanceKm))
            api.setMinDistanceKm(Integer.parseInt(minDistanceKm));

        if (!TextUtils.isEmpty(maxDistanceKm))
            api.setMaxDistanceKm(Integer.parseInt(maxDistanceKm));

        if (!TextUtils.isEmpty(workerType1Id))
            api.setWorkerType1Id(Long.parseLong(workerType1Id));

        if (!TextUtils.isEmpty(workerType2Id))
            api.setWorkerType2Id(Long.parseLong(workerType2Id));

        if (!TextUtils.isEmpty(workerType3Id))
            api.setWorkerType3Id(Long.parseLong(workerType3Id));

        EasyHttp.get(this).api(api).
                request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> data) {
                        // Both indicators finish on every response, whichever one started the
                        // request.
                        scatteredEmploymentRefresh.finishRefresh();
                        scatteredEmploymentRefresh.finishLoadMore();

                        // mPageNo is the next page and moves only on a page with rows. An empty
                        // refresh resets it, clears the list and shows the empty view, while an
                        // empty load-more changes nothing.
                        if (data != null && data.getData().getContent().size() > 0) {
                            // a refresh loaded page 0, so the next page is 1
                            mPageNo = isRefresh ? 1 : mPageNo + 1;
                            if (isRefresh) {
                                scatteredEmploymentAdapter.setList(data.getData().getContent());
                            } else {
                                scatteredEmploymentAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            if (isRefresh) {
                                mPageNo = 0;
                                scatteredEmploymentAdapter.setList(new ArrayList<>());
                                scatteredEmploymentAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Default failure handling runs first, then the indicators stop. The list
                        // and mPageNo stay unchanged.
                        super.onFail(e);
                        scatteredEmploymentRefresh.finishRefresh();
                        scatteredEmploymentRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * 判断是否有保证金
     */
    private void appSystemConfig() {
        EasyHttp.get(this).
                api(new AppSystemConfigApi()).
                request(new HttpCallback<HttpData<AppSystemConfigApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppSystemConfigApi.Bean> data) {
                        // Nothing happens if the config response carries no data.
                        if (data != null && data.getData() != null) {

                            // The required deposit stays 0 for any type other than 1, 2 or 3. Such
                            // users, with a non-negative paid deposit, go straight to the release
                            // form.
                            double vipDeposit = 0;

                            if (mType == 1) {
                                vipDeposit = data.getData().getVipDepositInstitution();
                            } else if (mType == 2) {
                                vipDeposit = data.getData().getVipDepositConstruction();
                            } else if (mType == 3) {
                                vipDeposit = data.getData().getVipDepositPerson();
                            }

                            // Example: paid 100 against a required 300 gives -200, so the deposit
                            // screen opens with the 100 already paid. Paying 300 or more gives 0
                            // or above and opens the release form with 3.
                            double temp = vipDeposited - vipDeposit;

                            if (temp < 0) {
                                DepositActivity.start(mContext, vipDeposited);
                            } else {
                                ReleaseEmploymentInformationActivity.start(mContext, 3);
                            }
                        }
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void initAppAuthInfoApi() {
        // Runs alongside the first list load. The release button's choice depends on this result
        // having arrived.
        EasyHttp.get(this).
                api(new AppAuthInfoApi()).
                request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> data) {
                        if (data != null && data.getData() != null) {
                            // Stored for the release button and appSystemConfig. If this request
                            // fails or returns no data, both keep their defaults of 0.
                            vipDeposited = data.getData().getDeposit();
                            mType = data.getData().getType();
                        }
                    }
                });
    }
}
