/*
 * Runs the employment hall: a banner and category header above a paged list of published projects,
 * with location, search, screening and a publish button. On start it loads the banner, the user's
 * auth info and page 0 of projects, and it begins a one-shot Baidu location fix whose city fills
 * the location label. Region and screening filters are kept as strings, set from activity results,
 * and turned into optional query parameters on each list request. Pull-to-refresh reloads banner
 * and page 0, while load-more asks for the next page counted by mPageNo. The publish button relies
 * on the type and deposit stored by the auth request to choose between authentication, deposit,
 * and the release screen.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppAuthInfoApi;
import com.vallavan.human.http.api.AppProjectGetApi;
import com.vallavan.human.http.api.AppProjectHallBannerApi;
import com.vallavan.human.http.api.AppSystemConfigApi;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.BannerImageClickAdapter;
import com.vallavan.human.main.adapter.CommonEmploymentRecyclerAdapter;
import com.vallavan.human.main.listener.MyLocationListener;
import com.vallavan.human.main.listener.OnBdLocationListener;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;

/**
 * 就业大厅
 */
public class EmploymentHallActivity extends BaseActivity implements OnBdLocationListener {
    private ImageView employmentHallBack;
    private TextView employmentHallLocation;
    private SmartRefreshLayout employmentHallRefresh;
    private RecyclerView employmentHallRecycler;
    private ImageView employmentHallReleaseButton;

    private Banner headEmploymentHallBanner;
    private TextView headTurnkeyServicesButton;
    private TextView headLongTermEmploymentButton;
    private TextView headScatteredEmploymentButton;
    private TextView headTechnicalServiceButton;
    private TextView headEmploymentHallSearch;
    private TextView headEmploymentHallScreen;
    private CommonEmploymentRecyclerAdapter employmentHallAdapter;

    /**
     * Filters for the project query; an empty string means the parameter is not sent, and
     * AppProjectGet parses the numeric ones to int or long.
     */
    private String workerProvince = "";
    private String workerCity = "";
    private String workerArea = "";
    private String type = "";
    private String minDistanceKm = "";
    private String maxDistanceKm = "";
    private String workerType1Id = "";
    private String workerType2Id = "";
    private String workerType3Id = "";

    /**
     * Request codes telling location-picker results apart from screening results in
     * onActivityResult.
     */
    private static final int KEY_LOCATION_CODE = 5001;
    private static final int KEY_SCREEN_CODE = 5002;
    /**
     * Created in assignViews and stopped in onDestroy; the null check there covers the case where
     * it was never built.
     */
    private LocationClient mLocationClient = null;
    //声明自定义的定位监听器
    private MyLocationListener myListener = new MyLocationListener();

    public static void start(Context context) {
        Intent intent = new Intent(context, EmploymentHallActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_employment_hall;
    }

    @Override
    protected void assignViews() {
        employmentHallBack = findViewById(R.id.employment_hall_back);
        employmentHallLocation = findViewById(R.id.employment_hall_location);
        employmentHallRefresh = findViewById(R.id.employment_hall__refresh);
        employmentHallRecycler = findViewById(R.id.employment_hall_recycler);
        employmentHallReleaseButton = findViewById(R.id.employment_hall_release_button);

        employmentHallRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        employmentHallRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(5)));
        // The adapter must exist before employmentHallHeaderView runs, because that method adds
        // the header to it.
        employmentHallAdapter = new CommonEmploymentRecyclerAdapter();
        employmentHallRecycler.setAdapter(employmentHallAdapter);

        employmentHallHeaderView();
        //声明LocationClient类
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        //注册监听函数
        myListener.setOnBdLocationListener(this);
        // MyLocationListener forwards results to bdLocation through the listener set just above.
        mLocationClient.registerLocationListener(myListener);
        //声明定位参数
        LocationClientOption option = new LocationClientOption();
        //设置发起定位请求的间隔时间。ScanSpan=0表示单次定位
        option.setScanSpan(0);
        //设置是否打开GPS
        option.setOpenGps(true);
        //设值需要获取的坐标类型
        option.setCoorType("bd09ll");
        //设置是否需要地址信息
        option.setIsNeedAddress(true);
        //需要获取地址描述
        option.setIsNeedLocationDescribe(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocOption(option);
        //启动定位
        mLocationClient.start();

    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(employmentHallBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(employmentHallLocation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapLocationActivity.start(mActivity, KEY_LOCATION_CODE);
            }
        });
        ClickUtils.applySingleDebouncing(employmentHallReleaseButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mType is 0 until the auth info request stores a type, so a click before that
                // response arrives also leads to authentication.
                if (mType == 0){
                    AuthenticationActivity.start(mContext, false);
                }else {
                    appSystemConfig();
                }
            }
        });
        ClickUtils.applySingleDebouncing(headTurnkeyServicesButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TurnkeyServicesActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(headLongTermEmploymentButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongTermEmploymentActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(headScatteredEmploymentButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScatteredEmploymentActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(headTechnicalServiceButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TechnicalServiceActivity.start(mContext);
            }
        });
        // Refresh reloads the banner too, while load-more only requests the next project page.
        employmentHallRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initAppBanner();
                AppProjectGet(true);
            }
        });
        employmentHallRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AppProjectGet(false);
            }
        });
        ClickUtils.applySingleDebouncing(headEmploymentHallSearch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(headEmploymentHallScreen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for a result, and its extras fill the screening filters; the -1 argument
                // is passed as given.
                ScreenActivity.start(mActivity, KEY_SCREEN_CODE, -1);
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void doAction() {
        initAppBanner();
        // Fills vipDeposited and mType, which the publish button checks later.
        initAppAuthInfoApi();
        AppProjectGet(true);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so the client stops delivering fixes once the activity is gone.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Region strings may come back null from the extras; TextUtils.isEmpty treats null as
        // empty, so the label takes area, then city, then province.
        if (resultCode == RESULT_OK && requestCode == KEY_LOCATION_CODE && data != null){
            workerProvince = data.getStringExtra("workerProvince");
            workerCity = data.getStringExtra("workerCity");
            workerArea = data.getStringExtra("workerArea");
            if (!TextUtils.isEmpty(workerArea)){
                employmentHallLocation.setText(workerArea);
            }else if (!TextUtils.isEmpty(workerCity)){
                employmentHallLocation.setText(workerCity);
            }else {
                employmentHallLocation.setText(workerProvince);
            }
        }else if (resultCode == RESULT_OK && requestCode == KEY_SCREEN_CODE && data != null){
            // Overwrites all six screening values together, so a filter absent from the result is
            // cleared to null, which counts as empty when building the query.
            type = data.getStringExtra("type");
            minDistanceKm = data.getStringExtra("minDistanceKm");
            maxDistanceKm = data.getStringExtra("maxDistanceKm");
            workerType1Id = data.getStringExtra("workerType1Id");
            workerType2Id = data.getStringExtra("workerType2Id");
            workerType3Id = data.getStringExtra("workerType3Id");
        }
        // Runs for every returned result, including cancels and other request codes, always
        // reloading page 0.
        AppProjectGet(true);
    }

    private void employmentHallHeaderView() {
        // Inflated without a parent so the adapter can place it as a header row.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_employment_hall, null, false);
        headEmploymentHallBanner = headView.findViewById(R.id.head_employment_hall_banner);
        headTurnkeyServicesButton = headView.findViewById(R.id.head_turnkey_services_button);
        headLongTermEmploymentButton = headView.findViewById(R.id.head_long_term_employment_button);
        headScatteredEmploymentButton = headView.findViewById(R.id.head_scattered_employment_button);
        headTechnicalServiceButton = headView.findViewById(R.id.head_technical_service_button);
        headEmploymentHallSearch = headView.findViewById(R.id.head_employment_hall_search);
        headEmploymentHallScreen = headView.findViewById(R.id.head_employment_hall_screen);

        // The header becomes the first row of the list, so the banner and buttons scroll with the
        // projects.
        employmentHallAdapter.addHeaderView(headView);  //添加头部view
    }

    /**
     * 就业大厅banner接口
     */
    private void initAppBanner() {
        EasyHttp.get(this)
                .api(new AppProjectHallBannerApi())
                .request(new HttpCallback<HttpData<AppProjectHallBannerApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectHallBannerApi.Bean> data) {
                        // Each successful call replaces the banner adapter with the new content
                        // and sets a fresh circle indicator.
                        headEmploymentHallBanner.setAdapter(new BannerImageClickAdapter(mContext, data.getData().getContent()))
                                .setIndicator(new CircleIndicator(mContext));
                    }
                });
    }

    /**
     * Next page to request on load-more; it counts pages that returned content, starting over from
     * page 0 on refresh.
     */
    private int mPageNo = 0;

    /**
     * 查询发包项目列表
     * @param isRefresh 刷新
     */
    private void AppProjectGet(boolean isRefresh) {
        // A refresh asks for page 0 and a load-more for mPageNo, 20 items per page, with region
        // filters always set even when empty.
        AppProjectGetApi appProjectGetApi = new AppProjectGetApi()
                .setPage(isRefresh ? 0 : mPageNo)
                .setSize(20)
                .setWorkerProvince(workerProvince)
                .setWorkerCity(workerCity)
                .setWorkerArea(workerArea);
        // Only non-empty filters are parsed and set; a non-numeric value would make parseInt or
        // parseLong throw.
        if (!TextUtils.isEmpty(type)){
            appProjectGetApi.setType(Integer.parseInt(type));
        }
        if (!TextUtils.isEmpty(minDistanceKm)){
            appProjectGetApi.setMinDistanceKm(Integer.parseInt(minDistanceKm));
        }
        if (!TextUtils.isEmpty(maxDistanceKm)){
            appProjectGetApi.setMaxDistanceKm(Integer.parseInt(maxDistanceKm));
        }
        if (!TextUtils.isEmpty(workerType1Id)){
            appProjectGetApi.setWorkerType1Id(Long.parseLong(workerType1Id));
        }
        if (!TextUtils.isEmpty(workerType2Id)){
            appProjectGetApi.setWorkerType2Id(Long.parseLong(workerType2Id));
        }
        if (!TextUtils.isEmpty(workerType3Id)){
            appProjectGetApi.setWorkerType3Id(Long.parseLong(workerType3Id));
        }
        EasyHttp.get(this)
                .api(appProjectGetApi)
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> data) {
                        // Both indicators are closed whichever action started the request, so
                        // neither spinner is left running.
                        employmentHallRefresh.finishRefresh();
                        employmentHallRefresh.finishLoadMore();
                        // 刷新时从第0页重新计数
                        if (isRefresh) {
                            mPageNo = 0;
                        }
                        // A non-empty page replaces the list on refresh and appends on load-more;
                        // an empty load-more keeps the list and the counter, so the same page is
                        // asked for again next time.
                        if (data != null && data.getData().getContent().size() > 0) {
                            mPageNo += 1;
                            if (isRefresh) {
                                employmentHallAdapter.setList(data.getData().getContent());
                            } else {
                                employmentHallAdapter.addData(data.getData().getContent());
                            }
                        }else if (isRefresh){
                            employmentHallAdapter.setList(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        employmentHallRefresh.finishRefresh();
                        employmentHallRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * 定位结果回调
     * @param location 定位信息
     */
    @Override
    public void bdLocation(BDLocation location) {
        // With no city in the fix the label shows the fixed city "北京市"; only the label changes,
        // not the region filters.
        if (TextUtils.isEmpty(location.getCity())){
            employmentHallLocation.setText("北京市");
        }else {
            employmentHallLocation.setText(location.getCity());
        }
    }

    /**
     * Both are filled by initAppAuthInfoApi and stay at 0 until that response arrives.
     */
    private double vipDeposited = 0;
    private int mType = 0;

    /**
     * 系统设置接口
     */
    private void appSystemConfig() {
        EasyHttp.get(this)
                .api(new AppSystemConfigApi())
                .request(new HttpCallback<HttpData<AppSystemConfigApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppSystemConfigApi.Bean> data) {
                        if (data != null && data.getData() != null){
                            double deposit = 0;
                            // The required deposit depends on the account type 1, 2 or 3; any
                            // other type leaves it at 0, so the release screen opens whenever
                            // vipDeposited is not negative.
                            if (mType == 1){
                                deposit = data.getData().getVipDepositInstitution();
                            }else if (mType == 2){
                                deposit = data.getData().getVipDepositConstruction();
                            }else if (mType == 3){
                                deposit = data.getData().getVipDepositPerson();
                            }
                            // With 500 deposited and 1000 required the difference is -500, so the
                            // deposit screen opens with the current 500; at 1000 or more the
                            // release screen opens.
                            if (vipDeposited - deposit < 0){
                                DepositActivity.start(mContext, vipDeposited);
                            }else {
                                ReleaseEmploymentInformationActivity.start(mContext, 1, true);
                            }
                        }
                    }
                });
    }

    /**
     * 认证信息接口
     */
    private void initAppAuthInfoApi() {
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> data) {
                        if (data != null && data.getData() != null){
                            // Stores values used by the publish button; a response without data
                            // leaves the defaults of 0.
                            vipDeposited = data.getData().getDeposit();
                            mType = data.getData().getType();
                        }
                    }
                });
    }

}
