/*
 * Pages through project listings of type 5, filtered by an optional search text, with
 * pull-to-refresh and load-more. Both gestures and the keyboard search action go through
 * AppProjectGet. A refresh reads the search box and starts again at page 0; load-more keeps the
 * last search text and moves the page counter on. The release button depends on the user's type
 * and deposit, fetched once by initAppAuthInfoApi. Type 0 goes to authentication. Any other type
 * fetches the system config and goes either to the deposit screen or to the release screen.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class BusinessServicesActivity extends BaseActivity {

    private ImageView businessServicesBack;
    private EditText businessServicesSearch;
    private SmartRefreshLayout businessServicesRefresh;
    private RecyclerView businessServicesRecycler;
    private ImageView businessServicesReleaseButton;

    private CommonEmploymentRecyclerAdapter businessServicesAdapter;

    /**
     * Next page to request on load-more. It is 1 after a non-empty refresh and goes up by one for
     * each non-empty extra page.
     */
    private int mPageNo = 0;

    /**
     * Search text of the last refresh. Load-more pages keep to it.
     */
    private String mSearchText = "";

    //补缴会员信息
    private double vipDeposited = 0.00d;
    /**
     * User type from the auth info reply. While it is 0, including before the reply arrives, the
     * release button opens AuthenticationActivity; values 1 to 3 choose which deposit threshold
     * applies.
     */
    private int mType = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BusinessServicesActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_business_services;
    }

    @Override
    protected void assignViews() {
        businessServicesBack = findViewById(R.id.business_services_back);
        businessServicesSearch = findViewById(R.id.business_services_search);
        businessServicesRefresh = findViewById(R.id.business_services_refresh);
        businessServicesRecycler = findViewById(R.id.business_services_recycler);
        businessServicesReleaseButton = findViewById(R.id.business_services_release_button);
        businessServicesRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        businessServicesRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"),
                SizeUtils.dp2px(5f)));
        businessServicesAdapter = new CommonEmploymentRecyclerAdapter();
        businessServicesRecycler.setAdapter(businessServicesAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(businessServicesBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        businessServicesSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(businessServicesSearch);
                    AppProjectGet(true);
                    return true;
                }
                return false;
            }
        });
        businessServicesRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppProjectGet(true);
            }
        });
        businessServicesRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AppProjectGet(false);
            }
        });
        ClickUtils.applySingleDebouncing(businessServicesReleaseButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 is sent to authentication with false; any other type checks the deposit
                // against the config first.
                if (mType == 0) {
                    AuthenticationActivity.start(mContext, false);
                } else {
                    appSystemConfig();
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void doAction() {
        // The two requests are sent one after the other without waiting, so the listing can load
        // before mType and vipDeposited are known.
        initAppAuthInfoApi();
        AppProjectGet(true);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    private void AppProjectGet(boolean isRefresh) {
        // A refresh reads the search text; load-more pages send the text of the last refresh.
        if (isRefresh) {
            mSearchText = businessServicesSearch.getText().toString().trim();
        }
        String workerTitle = mSearchText;
        // A refresh always asks for page 0 and load-more asks for mPageNo, 20 items each, type 5.
        EasyHttp.get(this)
                .api(new AppProjectGetApi().setPage(isRefresh ? 0 : mPageNo).setSize(20).setType(5).setWorkerTitle(workerTitle))
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> result) {
                        // Both indicators are stopped whichever gesture started the request, so
                        // neither one is left spinning.
                        businessServicesRefresh.finishRefresh();
                        businessServicesRefresh.finishLoadMore();
                        if (result != null && result.getData().getContent().size() > 0) {
                            // Example: a refresh gets page 0 and sets mPageNo to 1; the next
                            // load-more asks for page 1 and sets it to 2.
                            mPageNo = isRefresh ? 1 : mPageNo + 1;
                            if (isRefresh) {
                                businessServicesAdapter.setList(result.getData().getContent());
                            } else {
                                businessServicesAdapter.addData(result.getData().getContent());
                            }
                        } else {
                            // An empty load-more page changes neither the list nor mPageNo, so the
                            // next load-more asks for the same page again. An empty refresh clears
                            // the list, resets the page and shows the empty layout.
                            if (isRefresh) {
                                mPageNo = 0;
                                businessServicesAdapter.setList(new ArrayList<>());
                                businessServicesAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The inherited failure handling runs first, then the refresh and
                        // load-more indicators are stopped.
                        super.onFail(e);
                        businessServicesRefresh.finishRefresh();
                        businessServicesRefresh.finishLoadMore();
                    }
                });
    }

    private void appSystemConfig() {
        EasyHttp.get(this)
                .api(new AppSystemConfigApi())
                .request(new HttpCallback<HttpData<AppSystemConfigApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppSystemConfigApi.Bean> result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // A nonzero type other than 1, 2 or 3 keeps the threshold at 0, so any
                        // deposit that is not negative passes.
                        double vipDeposit = 0.00d;
                        if (mType == 1) {
                            vipDeposit = result.getData().getVipDepositInstitution();
                        } else if (mType == 2) {
                            vipDeposit = result.getData().getVipDepositConstruction();
                        } else if (mType == 3) {
                            vipDeposit = result.getData().getVipDepositPerson();
                        }
                        // Example: with 100 deposited and a threshold of 500, the difference is
                        // -400, so the deposit screen opens with the 100 already paid. A deposit
                        // equal to the threshold passes.
                        if (vipDeposited - vipDeposit < 0) {
                            DepositActivity.start(mContext, vipDeposited);
                        } else {
                            // Opens the release screen with 5, the same type this screen's listing
                            // requests.
                            ReleaseEmploymentInformationActivity.start(mContext, 5);
                        }
                    }
                });
    }

    private void initAppAuthInfoApi() {
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // Stores the deposit and type that the release button's check reads later.
                        vipDeposited = result.getData().getDeposit();
                        mType = result.getData().getType();
                    }
                });
    }
}
