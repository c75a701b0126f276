/*
 * Shows a home list of recommended employment items, fetched 20 per page with the recommend flag
 * set to 1, under a header that holds an image banner and five debounced shortcuts to other
 * screens. Pull-to-refresh reloads the banner and page 0, while load-more asks for the page held
 * in mPageNo. Both paths end in the same response callback, which advances that counter. A Baidu
 * location client is set up in assignViews and started again once location permission is granted;
 * each fix reaches bdLocation through MyLocationListener and is posted to the server.
 * registerListeners uses the views and location client that assignViews creates, so it has to run
 * after it.
 */
package com.vallavan.human.main.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppBannerApi;
import com.vallavan.human.http.api.AppProjectGetApi;
import com.vallavan.human.http.api.AppVipLocationApi;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.BusinessServicesActivity;
import com.vallavan.human.main.activity.EmploymentHallActivity;
import com.vallavan.human.main.activity.IndustryTechnologyActivity;
import com.vallavan.human.main.activity.ProjectPublicityActivity;
import com.vallavan.human.main.activity.ResourceSharingActivity;
import com.vallavan.human.main.activity.SearchActivity;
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

import java.util.List;

/**
 * The fragment is the OnBdLocationListener for its own MyLocationListener, so location results
 * come back to bdLocation here.
 */
public class MainHomeFragment extends BaseFragment implements OnBdLocationListener {

    private TextView mainHomeSearch;
    private SmartRefreshLayout mainHomeRefresh;
    private RecyclerView mainHomeRecycler;

    private CommonEmploymentRecyclerAdapter mainHomeAdapter;

    private Banner headMainHomeBanner;
    private TextView headMainHomeEmploymentHall,
            headMainHomeBusinessServices,
            headMainHomeProjectPublicity,
            headMainHomeIndustryTechnology,
            headMainHomeResourceSharing;

    /**
     * Created and started in assignViews; the permission callback starts or stops it again, and
     * onDestroyView stops it. It is null until assignViews runs, which is why onDestroyView checks
     * it.
     */
    private LocationClient mLocationClient = null;
    /**
     * Receives the SDK callbacks; assignViews points it at this fragment so each fix is forwarded
     * to bdLocation.
     */
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Page index the next load-more asks for. It stays 0 until a refresh returns items, then
     * becomes 1, and each non-empty load-more moves it on by one.
     */
    private int mPageNo = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews(View view) {
        mainHomeSearch = view.findViewById(R.id.main_home_search);
        mainHomeRefresh = view.findViewById(R.id.main_home_refresh);
        mainHomeRecycler = view.findViewById(R.id.main_home_recycler);
        mainHomeRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are separated by a 5 dp divider in a light colour, converted to pixels for the
        // current screen density.
        mainHomeRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(5)));
        mainHomeAdapter = new CommonEmploymentRecyclerAdapter();
        mainHomeRecycler.setAdapter(mainHomeAdapter);
        // The header must be built after mainHomeAdapter exists, because homeHeaderView attaches
        // the header to it.
        homeHeaderView();
        mLocationClient = new LocationClient(mContext.getApplicationContext());     //声明LocationClient类
        // The bridge is given its target before it is registered, so the first fix already has
        // somewhere to go.
        myListener.setOnBdLocationListener(this);
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(0);                      //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setOpenGps(true);                    //可选，设置是否使用gps，默认false
        option.setCoorType("bd09ll");               //可选，设置返回经纬度坐标类型，默认gcj02，gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setIsNeedAddress(true);              //可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);     //可选，设置是否需要地址描述
        mLocationClient.setLocOption(option);
        // Starting here asks for a fix before the permission result arrives; registerListeners
        // starts the client again on grant and stops it on denial.
        mLocationClient.start();
    }

    @Override
    protected void registerListeners() {
        // Fine and coarse location are requested together, and the result decides whether the
        // client keeps running.
        XXPermissions.with(mActivity)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        mLocationClient.start();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        mLocationClient.stop();
                    }
                });
        // Single debouncing drops repeated taps that come within a short interval, so a burst of
        // taps opens one search screen.
        ClickUtils.applySingleDebouncing(mainHomeSearch, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(mContext);
            }
        });
        mainHomeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads the banner as well as page 0 of the list; load-more touches
                // only the list.
                initAppBanner();
                AppProjectGet(true);
            }
        });
        mainHomeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                AppProjectGet(false);
            }
        });
    }

    @Override
    protected void doAction() {
        // The first load does the same as a pull-to-refresh: the banner plus page 0.
        initAppBanner();
        AppProjectGet(true);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    private void homeHeaderView() {
        // Inflated without a parent and handed to the adapter as a list header, so it scrolls
        // together with the rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.head_main_home, null, false);
        headMainHomeBanner = view.findViewById(R.id.head_main_home_banner);
        headMainHomeEmploymentHall = view.findViewById(R.id.head_main_home_employment_hall);
        headMainHomeBusinessServices = view.findViewById(R.id.head_main_home_business_services);
        headMainHomeProjectPublicity = view.findViewById(R.id.head_main_home_project_publicity);
        headMainHomeIndustryTechnology = view.findViewById(R.id.head_main_home_industry_technology);
        headMainHomeResourceSharing = view.findViewById(R.id.head_main_home_resource_sharing);
        mainHomeAdapter.addHeaderView(view);
        ClickUtils.applySingleDebouncing(headMainHomeEmploymentHall, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmploymentHallActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(headMainHomeBusinessServices, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusinessServicesActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(headMainHomeProjectPublicity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProjectPublicityActivity.start(mContext);
            }
        });
        ClickUtils.applySingleDebouncing(headMainHomeIndustryTechnology, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IndustryTechnologyActivity.start(mContext);
            }
        });

        ClickUtils.applySingleDebouncing(headMainHomeResourceSharing, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResourceSharingActivity.start(mContext);
            }
        });
    }

    /**
     * Each success builds a new banner adapter from the returned content and sets a circle
     * indicator. Nothing here changes the banner on failure, so a failed request leaves it as it
     * was.
     */
    private void initAppBanner() {
        EasyHttp.get(this)
                .api(new AppBannerApi())
                .request(new HttpCallback<HttpData<AppBannerApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppBannerApi.Bean> result) {
                        headMainHomeBanner.setAdapter(new BannerImageClickAdapter(mContext, result.getData().getContent()))
                                .setIndicator(new CircleIndicator(mContext));
                    }
                });
    }

    /**
     * A refresh always asks for page 0 and load-more for mPageNo, 20 items each. Example: a
     * refresh gets 20 items, so mPageNo becomes 1; load-more then requests page 1, gets 8 items,
     * appends them and sets mPageNo to 2. A page with no items leaves both the list and mPageNo
     * unchanged, so the next load-more repeats the same page.
     */
    private void AppProjectGet(boolean isRefresh) {
        EasyHttp.get(this)
                .api(new AppProjectGetApi()
                        .setPage(isRefresh ? 0 : mPageNo)
                        .setSize(20)
                        .setRecommend(1))
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> result) {
                        // Both indicators are finished whichever one started the request, so one
                        // callback serves refresh and load-more.
                        mainHomeRefresh.finishRefresh();
                        mainHomeRefresh.finishLoadMore();
                        if (result != null && result.getData().getContent().size() > 0) {
                            // a refresh loaded page 0, so the next page is 1
                            mPageNo = isRefresh ? 1 : mPageNo + 1;
                            if (isRefresh) {
                                // A refresh replaces the rows; load-more appends its rows after
                                // the ones already shown.
                                mainHomeAdapter.setList(result.getData().getContent());
                            } else {
                                mainHomeAdapter.addData(result.getData().getContent());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure only the indicators are closed. The list and mPageNo keep
                        // their values, so a retried load-more asks for the same page.
                        mainHomeRefresh.finishRefresh();
                        mainHomeRefresh.finishLoadMore();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The client is stopped as the view goes away, so it no longer requests fixes for this
        // fragment.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroyView();
    }

    /**
     * Reached through MyLocationListener for each fix. It reads the coordinates in the bd09ll type
     * chosen in assignViews, together with province, city, district and full address, and posts
     * them. The response is not used, so nothing on screen changes.
     */
    @Override
    public void bdLocation(BDLocation bdLocation) {
        double latitude = bdLocation.getLatitude();          //获取纬度信息
        double longitude = bdLocation.getLongitude();        //获取经度信息
        String locationProvince = bdLocation.getProvince();
        String locationCity = bdLocation.getCity();
        String locationArea = bdLocation.getDistrict();
        String locationAddress = bdLocation.getAddrStr();
        EasyHttp.post(this)
                .api(new AppVipLocationApi()
                        .setLatitude(latitude)
                        .setLongitude(longitude)
                        .setLocationProvince(locationProvince)
                        .setLocationCity(locationCity)
                        .setLocationArea(locationArea)
                        .setLocationAddress(locationAddress))
                .request(new HttpCallback<HttpData<AppVipLocationApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppVipLocationApi.Bean> result) {
                    }
                });
    }
}
