/*
 * Lets the user pick a province, a city and an area from three columns filled by the AppRegionApi
 * endpoint, and returns the chosen names to the caller. doAction loads the top level with parent
 * code 0. Choosing a row stores its name, clears the lower choices and requests the next level
 * with that row's code. Taps only mark rows selected through setSelected, while each adapter's
 * selection listener updates workerProvince, workerCity and workerArea. Confirm returns those
 * three strings, and reset restores the default province and empties the other two columns.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppRegionApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.MyLocationAdapter;
import com.vallavan.human.main.listener.RecyclerItemClickListener;

import java.util.ArrayList;

public class MapLocationActivity extends BaseActivity {
    private ImageView activityMapLocationBack;
    private RecyclerView activityMapLocationRecyclerLeft;
    private RecyclerView activityMapLocationRecyclerCenter;
    private RecyclerView activityMapLocationRecyclerRight;
    private TextView activityMapLocationReset;
    private TextView activityMapLocationDetermine;

    private MyLocationAdapter leftMyLocationAdapter;
    private MyLocationAdapter centerMyLocationAdapter;
    private MyLocationAdapter rightMyLocationAdapter;

    /**
     * Names returned on confirm; the province starts at the default, and city and area stay empty
     * until picked, so confirming after picking only a province returns two empty strings.
     */
    private String workerProvince = "北京市";
    private String workerCity = "";
    private String workerArea = "";

    /**
     * Starts the picker for a result under request code code; the result carries the three worker
     * extras.
     */
    public static void start(Activity context, int code) {
        Intent intent = new Intent(context, MapLocationActivity.class);
        context.startActivityForResult(intent, code);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map_location;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected void assignViews() {
        activityMapLocationBack = findViewById(R.id.activity_map_location_back);
        activityMapLocationRecyclerLeft = findViewById(R.id.activity_map_location_recycler_left);
        activityMapLocationRecyclerCenter = findViewById(R.id.activity_map_location_recycler_center);
        activityMapLocationRecyclerRight = findViewById(R.id.activity_map_location_recycler_right);
        activityMapLocationReset = findViewById(R.id.activity_map_location_reset);
        activityMapLocationDetermine = findViewById(R.id.activity_map_location_determine);

        // Each column has its own vertical list and adapter, and all three stay empty until
        // AppRegion fills them.
        activityMapLocationRecyclerLeft.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        leftMyLocationAdapter = new MyLocationAdapter();
        activityMapLocationRecyclerLeft.setAdapter(leftMyLocationAdapter);
        activityMapLocationRecyclerCenter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        centerMyLocationAdapter = new MyLocationAdapter();
        activityMapLocationRecyclerCenter.setAdapter(centerMyLocationAdapter);
        activityMapLocationRecyclerRight.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rightMyLocationAdapter = new MyLocationAdapter();
        activityMapLocationRecyclerRight.setAdapter(rightMyLocationAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(activityMapLocationBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reset selects the first province row and empties the city and area columns and names;
        // for example, after choosing a city and an area, confirming returns the default province
        // with an empty city and area.
        ClickUtils.applySingleDebouncing(activityMapLocationReset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftMyLocationAdapter.setSelected(0);
                centerMyLocationAdapter.setList(new ArrayList<>());
                rightMyLocationAdapter.setList(new ArrayList<>());
                workerProvince = "北京市";
                workerCity = "";
                workerArea = "";
            }
        });

        // Confirm returns the names as they stand, so any level not picked comes back as an empty
        // string.
        ClickUtils.applySingleDebouncing(activityMapLocationDetermine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("workerProvince", workerProvince);
                intent.putExtra("workerCity", workerCity);
                intent.putExtra("workerArea", workerArea);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        leftMyLocationAdapter.setOnItemSelectedChangedListener(new MyLocationAdapter.OnItemSelectedChangedListener() {

            @Override
            public void onItemSelected(int position, AppRegionApi.BeanInfo beanInfo) {
                // Picking a province loads its cities into the centre column, using the province's
                // code as parent; the city and area picked before are cleared, and so is the area column.
                workerProvince = beanInfo.getName();
                workerCity = "";
                workerArea = "";
                rightMyLocationAdapter.setList(new ArrayList<>());
                AppRegion(2, beanInfo.getCode());
            }
        });

        // A tap only marks the row selected; names and loading are handled by the selection
        // listener above, and long presses do nothing.
        activityMapLocationRecyclerLeft.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, activityMapLocationRecyclerLeft, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                leftMyLocationAdapter.setSelected(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        centerMyLocationAdapter.setOnItemSelectedChangedListener(new MyLocationAdapter.OnItemSelectedChangedListener() {

            @Override
            public void onItemSelected(int position, AppRegionApi.BeanInfo beanInfo) {
                // Picking a city clears the area name and the area column, then requests that
                // city's areas with its code as the parent.
                workerCity = beanInfo.getName();
                workerArea = "";
                rightMyLocationAdapter.setList(new ArrayList<>());
                AppRegion(3, beanInfo.getCode());
            }
        });

        activityMapLocationRecyclerCenter.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, activityMapLocationRecyclerCenter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                centerMyLocationAdapter.setSelected(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        rightMyLocationAdapter.setOnItemSelectedChangedListener(new MyLocationAdapter.OnItemSelectedChangedListener() {

            @Override
            public void onItemSelected(int position, AppRegionApi.BeanInfo beanInfo) {
                // The area is the lowest level, so picking one only stores its name and loads
                // nothing.
                workerArea = beanInfo.getName();
            }
        });

        activityMapLocationRecyclerRight.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, activityMapLocationRecyclerRight, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rightMyLocationAdapter.setSelected(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void doAction() {
        // Fills the left column with the top level, asked for with parent code 0.
        AppRegion(1, 0);
    }

    /**
     * Fetches up to 500 regions from page 0 whose parent code is pCode and puts them in the column
     * named by position: 1 left, 2 centre, 3 right; any other value drops the result. The target
     * column is fixed by position when the request is made, not read from the current selection.
     */
    private void AppRegion(final int position, int pCode) {
        EasyHttp.get(this)
                .api(new AppRegionApi()
                        .setPage(0)
                        .setSize(500)
                        .setpCode(pCode))
                .request(new HttpCallback<HttpData<AppRegionApi.Bean>>(MapLocationActivity.this) {

                    @Override
                    public void onSucceed(HttpData<AppRegionApi.Bean> result) {
                        // A null result leaves the target column as it was; an empty one empties it.
                        if (result == null) return;
                        if (position == 1) {
                            leftMyLocationAdapter.setList(result.getData().getContent());
                        } else if (position == 2) {
                            centerMyLocationAdapter.setList(result.getData().getContent());
                        } else if (position == 3) {
                            rightMyLocationAdapter.setList(result.getData().getContent());
                        }
                    }
                });
    }

}
