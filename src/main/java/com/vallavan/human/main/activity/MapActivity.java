/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as a province string plus
 * a SuggestionResult.SuggestionInfo. A place can come from three sources: the first device
 * location fix, a suggestion row picked after a keyword search, or a map tap resolved by reverse
 * geocoding. Each of them sets mSuggestionInfo and enables the send button. Location fixes and map
 * taps also reset mCurrentPosition to the province they found. When started with extras, the
 * passed place is shown first and location fixes are skipped until a suggestion search returns.
 * Map lifecycle calls are forwarded from onResume, onPause and onDestroy, where the search,
 * location and geocoder clients are released.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.SearchCityListAdapter;
import com.vallavan.human.main.listener.MyLocationListener;
import com.vallavan.human.main.listener.OnBdLocationListener;

import java.util.List;

/**
 * The activity is its own listener for location fixes, suggestion-row picks, map taps and geocoder
 * results, so all four paths write the same fields below.
 */
public class MapActivity extends BaseActivity implements OnBdLocationListener,
        SearchCityListAdapter.OnPositionCLick, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {
    private ImageView mapBack;
    private TextView mapSend;
    private EditText mapInputWord;
    private MapView mapBaiduView;
    private BaiduMap mBaiduMap = null;
    /**
     * Point shown as the my-location marker; it is rebuilt from whichever source picked the place
     * last.
     */
    private MyLocationData locData;

    private SuggestionSearch mSuggestionSearch = null;
    private RecyclerView mapSearchResultRecycler;
    private SearchCityListAdapter searchCityListAdapter;

    private MyLocationListener myListener = new MyLocationListener();
    private LocationClient mLocationClient = null;
    /**
     * Only the first location fix is applied; picking a suggestion row or tapping the map also
     * clears this, so a fix arriving later cannot move the map away from the user's choice.
     */
    private boolean isFirstLocate = true;
    /**
     * True while a place passed in through extras is shown; bdLocation skips every fix until the
     * first suggestion result clears it.
     */
    private boolean isInitPosition = false;

    /**
     * Province name that filters suggestion searches as their city and is returned as the
     * mPositionInfo extra; fixes and map taps fall back to this default when no province is known.
     */
    private String mCurrentPosition = "北京";
    /**
     * The place returned by the send button; it is replaced whole by each new pick, never edited.
     */
    private SuggestionResult.SuggestionInfo mSuggestionInfo;
    /**
     * Marker icon for tapped points, built once and reused for every tap.
     */
    private BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);
    /**
     * Static, so it is shared by all instances; onDestroy destroys and nulls it, and onMapClick
     * builds a new one when it is null.
     */
    private static GeoCoder geoCoder;
    /**
     * Bound to the main looper so reverse-geocode results can be applied on the UI thread.
     */
    private Handler mHandler;

    /**
     * Starts the picker with no preselected place, so the first location fix supplies one; the
     * result comes back under request code code.
     */
    public static void start(Activity context, int code) {
        Intent intent = new Intent(context, MapActivity.class);
        context.startActivityForResult(intent, code);
    }

    /**
     * Starts the picker showing a known place; getExtras reads both extras back, and
     * suggestionInfo must carry a point, since getExtras reads pt without checking it.
     */
    public static void start(Activity context, String mCurrentPosition, SuggestionResult.SuggestionInfo suggestionInfo, int code) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("mCurrentPosition", mCurrentPosition);
        intent.putExtra("mSuggestionInfo", suggestionInfo);
        context.startActivityForResult(intent, code);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Reads the extras written by the second start overload; it uses mBaiduMap and mapSend, so
     * assignViews must already have set them.
     */
    @Override
    protected void getExtras(Bundle bundle) {
        // Set first so that fixes arriving afterwards leave the passed place on screen.
        isInitPosition = true;
        mCurrentPosition = bundle.getString("mCurrentPosition");
        mSuggestionInfo = bundle.getParcelable("mSuggestionInfo");
        locData = new MyLocationData.Builder()
                .latitude(mSuggestionInfo.pt.latitude).longitude(mSuggestionInfo.pt.longitude).build();
        mBaiduMap.setMyLocationData(locData);
        //定位到所在地址位置
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newLatLng(mSuggestionInfo.getPt()));
        mapSend.setEnabled(true);
    }

    @Override
    protected void assignViews() {
        mapBack = findViewById(R.id.map_back);
        mapSend = findViewById(R.id.map_send);
        mapInputWord = findViewById(R.id.map_input_word);
        mapBaiduView = findViewById(R.id.map_baidu_view);
        mapSearchResultRecycler = findViewById(R.id.map__search_result_recycler);
        mapSearchResultRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchCityListAdapter = new SearchCityListAdapter();
        searchCityListAdapter.setOnPositionCLick(this);
        mapSearchResultRecycler.setAdapter(searchCityListAdapter);

        //创建SuggestionSearch对象
        mSuggestionSearch = SuggestionSearch.newInstance();

        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        myListener.setOnBdLocationListener(this);
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms 如果设置为0，则代表单次定位，即仅定位一次
        option.setOpenGps(true);//可选，设置是否使用gps，默认false,使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setCoorType("bd09ll");//可选，设置定位返回的坐标系类型，默认gcj02，gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标
        option.setIsNeedAddress(true);    //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);     //可选，设置是否需要地址描述
        mLocationClient.setLocOption(option);
        mLocationClient.start();

        // The map is set up only after the location client is started; any fix that arrives while
        // mBaiduMap is still null is dropped by bdLocation.
        mBaiduMap = mapBaiduView.getMap();
        MapStatus.Builder builder = new MapStatus.Builder();
        // Later moves use newLatLng, which changes only the centre, so this zoom of 18 stays in
        // effect.
        builder.zoom(18.0f);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //    声明Geocoder搜索模块
        geoCoder = GeoCoder.newInstance();
        // Used by onGetReverseGeoCodeResult and emptied in onDestroy.
        mHandler = new Handler(getMainLooper());
    }

    @Override
    protected void registerListeners() {
        // Asks for fine and coarse location; on grant the client is started again, and on denial
        // it is stopped and a toast is shown, so the place must then come from a search or a tap.
        XXPermissions.with(mActivity)
                .permission(Permission.ACCESS_FINE_LOCATION,
                        Permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        mLocationClient.start();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        mLocationClient.stop();
                        ToastUtils.showShort("获取定位权限失败");
                    }
                });


        ClickUtils.applySingleDebouncing(mapBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returns the province under mPositionInfo and the chosen place under mSuggestionInfo;
        // mSuggestionInfo is still null if no place was picked yet.
        ClickUtils.applySingleDebouncing(mapSend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("mPositionInfo", mCurrentPosition);
                i.putExtra("mSuggestionInfo", mSuggestionInfo);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });

        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // Any result, even an empty one, ends the preselected-place mode, so later fixes
                // are no longer skipped for that reason; they still apply only while isFirstLocate
                // is true.
                isInitPosition = false;
                // A null or empty list hides the result list rather than showing it empty.
                if (res.getAllSuggestions() != null && res.getAllSuggestions().size() > 0) {
                    mapSearchResultRecycler.setVisibility(View.VISIBLE);
                    searchCityListAdapter.setList(res.getAllSuggestions());
                } else {
                    mapSearchResultRecycler.setVisibility(View.GONE);
                }
            }
        });

        mapInputWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty or whitespace-only input returns false and leaves the key to the system;
                // only the search action sends a request, limited to the province held in
                // mCurrentPosition.
                String content = mapInputWord.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return false;
                } else {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                                .city(mCurrentPosition)
                                .keyword(content));
                        KeyboardUtils.hideSoftInput(mapInputWord);
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapBaiduView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapBaiduView.onPause();
    }

    @Override
    public void bdLocation(BDLocation location) {
        // Fixes are dropped when the map does not exist yet, while a passed-in place is shown, and
        // after the first fix has been applied.
        if (location == null || mBaiduMap == null) {
            return;
        }
        if (isInitPosition) {
            return;
        }
        if (isFirstLocate) {
            isFirstLocate = false;
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // For example, a fix with an empty province sets the default here, so later searches
            // are filtered by it rather than by an empty city.
            mCurrentPosition = TextUtils.isEmpty(location.getProvince()) ? "北京" : location.getProvince();
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            // Builds the same kind of SuggestionInfo a suggestion row gives, from the fix's
            // address, so the send button returns one shape whatever the source.
            SuggestionResult.SuggestionInfo material = new SuggestionResult.SuggestionInfo();
            material.setCity(location.getAddress().city);
            material.setDistrict(location.getAddress().district);
            material.setAddress(location.getAddress().address);
            material.setPt(ll);
            mapSend.setEnabled(true);
            mSuggestionInfo = material;
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        }
    }

    @Override
    public void position(SuggestionResult.SuggestionInfo suggestionInfo) {
        // Rows without a point are ignored, since there is nothing to centre the map on.
        if (suggestionInfo.getPt() == null) {
            return;
        }
        // Keeps a late first fix from overriding the picked row; mCurrentPosition is left as it
        // was.
        isFirstLocate = false;
        locData = new MyLocationData.Builder()
                .latitude(suggestionInfo.getPt().latitude).longitude(suggestionInfo.getPt().longitude).build();
        mBaiduMap.setMyLocationData(locData);
        mapSearchResultRecycler.setVisibility(View.GONE);
        mapInputWord.setText(suggestionInfo.getAddress());
        // Moves the cursor to the end of the address just filled in.
        mapInputWord.setSelection(mapInputWord.length());
        mSuggestionInfo = suggestionInfo;
        //定位到所在地址位置
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newLatLng(suggestionInfo.getPt()));
        mapSend.setEnabled(true);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latLng).newVersion(1);
        // The geocoder is rebuilt if onDestroy nulled the shared instance, and the listener is set
        // on every tap so that results come back to this activity.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        //    设置反地理编码结果监听
        geoCoder.setOnGetGeoCodeResultListener(this);
        //    发起反地理编码请求(经纬度->地址信息)
        geoCoder.reverseGeoCode(option);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Results without a location or address detail are ignored, so tapping a spot that cannot
        // be resolved keeps the previous choice.
        if (result == null || result.getLocation() == null || result.getAddressDetail() == null) {
            return;
        }
        // The map and views are changed inside a post to the main looper; onDestroy removes any
        // post still pending.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first leaves only the newest tap marker on the map.
                mBaiduMap.clear();
                OverlayOptions option = new MarkerOptions()
                        .position(result.getLocation())
                        .icon(bd);
                mBaiduMap.addOverlay(option);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory
                        .newLatLng(result.getLocation()));
                // An empty province falls back to the default, as in bdLocation.
                mCurrentPosition = TextUtils.isEmpty(result.getAddressDetail().province) ? "北京" : result.getAddressDetail().province;
                LatLng ll = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
                SuggestionResult.SuggestionInfo material = new SuggestionResult.SuggestionInfo();
                material.setCity(result.getAddressDetail().city);
                material.setDistrict(result.getAddressDetail().district);
                material.setAddress(result.getAddress());
                material.setPt(ll);
                mapSend.setEnabled(true);
                mSuggestionInfo = material;
                // Stops a later first fix from replacing the tapped place.
                isFirstLocate = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapBaiduView != null) {
            mapBaiduView.onDestroy();
        }
        // Releases the suggestion search and the location client and turns off the location layer.
        mSuggestionSearch.destroy();
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        // Nulling the static geocoder lets a new instance's onMapClick build a fresh one.
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        // Drops any reverse-geocode update still queued, so it cannot touch the destroyed map.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
