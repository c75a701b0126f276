/*
 * Shows a paged, searchable list of long-term employment postings and decides where the publish
 * button leads. AppProjectGet builds the list query from the search box and the filter fields,
 * which onActivityResult fills from the screening page. A refresh restarts at page 0 and replaces
 * the adapter data, while a load-more asks for mPageNo and appends. initAppAuthInfoApi stores the
 * user's type and paid deposit for the publish button: unverified users go to authentication, and
 * others go through appSystemConfig, which compares the paid deposit with the amount required for
 * their type. All requests are asynchronous, so the fields they set only hold server values once
 * their callbacks have run.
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
 * @描述 长期用工
 **/
public class LongTermEmploymentActivity extends BaseActivity {

    private ImageView longTermEmploymentBack;
    /**
     * 输入框
     */
    private EditText longTermEmploymentSearch;
    /**
     * 筛选
     */
    private TextView longTermEmploymentScreen;
    /**
     * 刷新
     */
    private SmartRefreshLayout longTermEmploymentRefresh;
    /**
     * 长期用工列表
     */
    private RecyclerView longTermEmploymentRecycler;
    /**
     * Shared adapter for the list: a refresh replaces its items and a load-more appends to them.
     */
    private CommonEmploymentRecyclerAdapter longTermEmploymentAdapter;
    /**
     * 发布
     */
    private ImageView longTermEmploymentReleaseButton;
    /**
     * 工作省
     */
    private String workerProvince = "";
    /**
     * 工作市
     */
    private String workerCity = "";
    /**
     * 工作区
     */
    private String workerArea = "";
    /**
     * Request code passed to ScreenActivity; onActivityResult reads the filter extras only when
     * the returned code matches it.
     */
    private static final int KEY_SCREEN_CODE = 5002;
    /**
     * 发布单位类型
     */
    private String type = "";
    /**
     * 最小距离
     */
    private String minDistanceKm = "";
    /**
     * 最大距离
     */
    private String maxDistanceKm = "";
    /**
     * 一级工种Id
     */
    private String workerType1Id = "";
    /**
     * 二级工种Id
     */
    private String workerType2Id = "";
    /**
     * 三级工种Id
     */
    private String workerType3Id = "";
    /**
     * Page index the next load-more asks for. It is reset to 0 on a refresh and raised by one
     * after each non-empty page, so after a refresh that returns items it is 1 and the next
     * load-more asks for page 1.
     */
    private int mPageNo = 0;

    /**
     * Search text of the last refresh. Load-more pages keep to it.
     */
    private String mSearchText = "";
    /**
     * 保证金 已缴纳
     */
    private double vipDeposited = 0;
    /**
     * 用户类型（0: 未认证）
     */
    private int mType = 0;

    /**
     * Opens the list from any context; getExtras reads nothing, so no extras are needed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LongTermEmploymentActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_long_term_employment;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    /**
     * Sets up the list with a vertical layout, a 5 dp light divider between cards and an empty
     * adapter that the first request fills.
     */
    @Override
    protected void assignViews() {
        longTermEmploymentBack = findViewById(R.id.long_term_employment_back);
        longTermEmploymentSearch = findViewById(R.id.long_term_employment_search);
        longTermEmploymentScreen = findViewById(R.id.long_term_employment_screen);
        longTermEmploymentRefresh = findViewById(R.id.long_term_employment_refresh);
        longTermEmploymentRecycler = findViewById(R.id.long_term_employment_recycler);
        longTermEmploymentReleaseButton = findViewById(R.id.long_term_employment_release_button);
        // 创建一个线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // 绑定布局管理器
        longTermEmploymentRecycler.setLayoutManager(linearLayoutManager);
        // 添加卡片之间的分隔
        longTermEmploymentRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(5)));
        // 创建适配器
        longTermEmploymentAdapter = new CommonEmploymentRecyclerAdapter();
        // 绑定适配器
        longTermEmploymentRecycler.setAdapter(longTermEmploymentAdapter);
    }

    @Override
    protected void registerListeners() {
        // 返回
        ClickUtils.applySingleDebouncing(longTermEmploymentBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the keyboard's search action searches: it hides the keyboard and refreshes from
        // page 0 with the current text. Returning true consumes that action, and other actions
        // return false for default handling.
        longTermEmploymentSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(longTermEmploymentSearch);
                    AppProjectGet(true);
                    return true;
                }
                return false;
            }
        });

        // 筛选
        ClickUtils.applySingleDebouncing(longTermEmploymentScreen, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same request code that onActivityResult checks; the 2 matches the
                // default type sent with list requests.
                ScreenActivity.start(mActivity, KEY_SCREEN_CODE, 2);
            }
        });

        // 下拉刷新
        longTermEmploymentRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppProjectGet(true);
            }
        });
        // 加载更多
        longTermEmploymentRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passes false so the stored search text and mPageNo are reused instead of
                // whatever is now in the search box.
                AppProjectGet(false);
            }
        });

        // 跳转发布
        ClickUtils.applySingleDebouncing(longTermEmploymentReleaseButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mType stays 0 until initAppAuthInfoApi's response arrives, so a tap before then
                // opens authentication, just as it does for an unverified user.
                if (mType == 0) {
                    AuthenticationActivity.start(mContext, false);
                } else {
                    appSystemConfig();
                }
            }
        });
    }

    /**
     * Both requests are sent at once. The user info result only sets fields the publish button
     * reads, so the list does not wait for it.
     */
    @Override
    protected void doAction() {
        // api-请求弟-获取用户信息
        initAppAuthInfoApi();
        AppProjectGet(true);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed for every returned result, including cancelled ones, but the
        // filters change only on RESULT_OK from the screening page with data. A missing extra
        // comes back null, which the TextUtils.isEmpty checks in AppProjectGet treat like empty,
        // so that filter is left out of the query.
        if (Activity.RESULT_OK == resultCode) {
            if (KEY_SCREEN_CODE == requestCode) {
                if (data != null) {
                    type = data.getStringExtra("type");
                    minDistanceKm = data.getStringExtra("minDistanceKm");
                    maxDistanceKm = data.getStringExtra("maxDistanceKm");
                    workerType1Id = data.getStringExtra("workerType1Id");
                    workerType2Id = data.getStringExtra("workerType2Id");
                    workerType3Id = data.getStringExtra("workerType3Id");
                }
            }
        }
        AppProjectGet(true);
    }

    /**
     * 接口 - 长期用工
     */
    private void AppProjectGet(boolean isRefresh) {
        // Only a refresh reads the search box. Load-more pages reuse the text captured then, so
        // text typed without searching is not mixed into a page sequence.
        if (isRefresh) {
            mSearchText = longTermEmploymentSearch.getText().toString().trim();
        }
        String projectName = mSearchText;
        // Type 2 is the default, and a non-empty filter type replaces it below. The region fields
        // are sent as held, starting as empty strings.
        AppProjectGetApi appProjectGetApi = new AppProjectGetApi()
                .setPage(isRefresh ? 0 : mPageNo)
                .setSize(20)
                .setType(2)
                .setWorkerTitle(projectName)
                .setWorkerProvince(workerProvince)
                .setWorkerCity(workerCity)
                .setWorkerArea(workerArea);
        // Each filter is sent only when non-empty and is parsed from its string form: int for the
        // type and distances, long for the three work type ids.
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
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> result) {
                        // 关闭刷新
                        longTermEmploymentRefresh.finishRefresh();
                        // 关闭加载
                        longTermEmploymentRefresh.finishLoadMore();
                        // 刷新从第一页重新计页
                        if (isRefresh) {
                            // Reset before the increment below, so a refreshed first page with
                            // items leaves mPageNo at 1.
                            mPageNo = 0;
                        }
                        // A non-empty page advances mPageNo. An empty load-more page changes
                        // nothing, so the next load-more asks for the same page again, while an
                        // empty refresh clears the list and shows the empty view.
                        if (result != null && result.getData().getContent().size() > 0) {
                            mPageNo++;
                            if (isRefresh) {
                                longTermEmploymentAdapter.setList(result.getData().getContent());
                            } else {
                                longTermEmploymentAdapter.addData(result.getData().getContent());
                            }
                        } else {
                            if (isRefresh) {
                                longTermEmploymentAdapter.setList(new ArrayList<>());
                                longTermEmploymentAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    // Both indicators are stopped and the adapter data and mPageNo stay as they
                    // were, so a later load-more asks for the same page.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // 关闭刷新
                        longTermEmploymentRefresh.finishRefresh();
                        // 关闭加载
                        longTermEmploymentRefresh.finishLoadMore();
                    }

                });
    }

    /**
     * 系统配置
     */
    private void appSystemConfig() {
        EasyHttp.get(this)
                .api(new AppSystemConfigApi())
                .request(new HttpCallback<HttpData<AppSystemConfigApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<AppSystemConfigApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // The required deposit depends on user type 1, 2 or 3. Any other type
                            // keeps 0, so the check passes whenever the paid amount is not
                            // negative.
                            double deposit = 0;
                            if (mType == 1) {
                                deposit = result.getData().getVipDepositInstitution();
                            } else if (mType == 2) {
                                deposit = result.getData().getVipDepositConstruction();
                            } else if (mType == 3) {
                                deposit = result.getData().getVipDepositPerson();
                            }
                            // 保证金相减 calculationResult
                            double calculationResult = vipDeposited - deposit;
                            // Example: paid 500 against a required 1000 gives -500, so the deposit
                            // page opens with 500 paid; paying 1000 or more opens the publishing
                            // page with type 2.
                            if (calculationResult < 0) {
                                DepositActivity.start(mContext, vipDeposited);
                            } else {
                                ReleaseEmploymentInformationActivity.start(mContext, 2);
                            }
                        }
                    }

                });
    }

    /**
     * api-请求弟-获取用户信息
     */
    private void initAppAuthInfoApi() {
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        // Sets the paid deposit and user type that the publish button reads. If
                        // the data is missing, both keep their earlier values.
                        if (result != null && result.getData() != null) {
                            vipDeposited = result.getData().getDeposit();
                            mType = result.getData().getType();
                        }
                    }

                });
    }
}
