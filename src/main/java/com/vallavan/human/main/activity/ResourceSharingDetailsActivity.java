/*
 * Shows one supplier's details, passed in as a Parcelable BeanInfo, above a list of project
 * publicity entries. assignViews inflates a header layout and attaches it to the
 * ProjectPublicityAdapter, so the banner, title, date, link and introduction scroll with the list
 * as its header. doAction then requests the project list and fills the header from mBeanInfo,
 * while the consultation button passes the supplier's id on. mBeanInfo is read in getExtras and
 * used by each later step, so the screen is meant to be opened through start.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectPublicityApi;
import com.vallavan.human.http.api.AppSupplierApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.BannerImageAdapter;
import com.vallavan.human.main.adapter.ProjectPublicityAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceSharingDetailsActivity extends BaseActivity {

    /**
     * Extra key shared by start and getExtras; both must use the same key for the supplier to
     * arrive.
     */
    private final static String KEY_SUPPLIER = "key_Supplier";

    public static void start(Context context, AppSupplierApi.BeanInfo beanInfo) {
        Intent intent = new Intent(context, ResourceSharingDetailsActivity.class);
        // BeanInfo travels as a Parcelable extra and is read back with getParcelable.
        intent.putExtra(KEY_SUPPLIER, beanInfo);
        context.startActivity(intent);
    }

    private ImageView resourceSharingDetailsBack;
    private TextView resourceSharingDetailsMessageConsultationButton;
    private RecyclerView resourceSharingDetailsRecycler;
    private ProjectPublicityAdapter resourceSharingDetailsAdapter;

    private Banner resourceSharingDetailsBanner;
    private TextView resourceSharingDetailsTitle;
    private TextView resourceSharingDetailsTime;
    private TextView resourceSharingDetailsLink;
    private TextView resourceSharingDetailsEnterpriseIntroduction;
    private TextView resourceSharingDetailsEnterpriseIntroductionDetails;
    private TextView resourceSharingDetailsCaseList;

    /**
     * Supplier shown on this screen. It is set once in getExtras and read by doAction and the
     * click handlers.
     */
    private AppSupplierApi.BeanInfo mBeanInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_resource_sharing_details;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        mBeanInfo = extras.getParcelable(KEY_SUPPLIER);
    }

    @Override
    protected void assignViews() {
        resourceSharingDetailsBack = findViewById(R.id.resource_sharing_details_back);
        resourceSharingDetailsRecycler = findViewById(R.id.resource_sharing_details_recycler);
        resourceSharingDetailsMessageConsultationButton = findViewById(R.id.resource_sharing_details_message_consultation_button);

        resourceSharingDetailsRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        resourceSharingDetailsRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#E5E5E7"), 1));
        resourceSharingDetailsAdapter = new ProjectPublicityAdapter(mContext);
        resourceSharingDetailsRecycler.setAdapter(resourceSharingDetailsAdapter);
        // Must run after the adapter is created, because the header is added to it. It also
        // assigns the header views that doAction fills in later.
        resourceSharingDetailsHeaderView();
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(resourceSharingDetailsBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ClickUtils.applySingleDebouncing(resourceSharingDetailsMessageConsultationButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the consultation screen for this supplier, identified by its id.
                MessageConsultationActivity.start(mContext, mBeanInfo.getId());
            }
        });
    }

    @Override
    protected void doAction() {
        // The project list request is asynchronous. The header fields below are filled right away,
        // without waiting for it.
        projectPublicity();

        if (TextUtils.isEmpty(mBeanInfo.getBannerImages())) {
            resourceSharingDetailsBanner.setVisibility(View.GONE);
        } else {
            // Banner images arrive as one comma-separated string, so "a.jpg,b.jpg" becomes two
            // banner pages. They are copied into a resizable ArrayList instead of keeping the
            // fixed-size Arrays.asList view.
            List<String> bannerList = new ArrayList<>(Arrays.asList(mBeanInfo.getBannerImages().split(",")));
            resourceSharingDetailsBanner.setVisibility(View.VISIBLE);
            resourceSharingDetailsBanner.setAdapter(new BannerImageAdapter(mContext, bannerList)).setIndicator(new CircleIndicator(mContext));
        }
        resourceSharingDetailsTitle.setText(mBeanInfo.getName());
        // establishTime is treated as epoch milliseconds and shown as a year-month-day date after
        // the fixed label text.
        resourceSharingDetailsTime.setText("成立时间：" + TimeUtils.millis2String(mBeanInfo.getEstablishTime(), "yyyy年MM月dd日"));
        // The link text is coloured, underlined and clickable, and tapping it opens the same link
        // in WebActivity. create() applies the built spans to the TextView.
        SpanUtils.with(resourceSharingDetailsLink)
                .append(mBeanInfo.getLink())
                .setForegroundColor(Color.parseColor("#FF0A7D6C"))
                .setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        WebActivity.start(ResourceSharingDetailsActivity.this, mBeanInfo.getLink());
                    }
                })
                .create();
        // The introduction heading and its body are hidden together when there is no content, so
        // no empty section shows.
        if (TextUtils.isEmpty(mBeanInfo.getContent())) {
            resourceSharingDetailsEnterpriseIntroduction.setVisibility(View.GONE);
            resourceSharingDetailsEnterpriseIntroductionDetails.setVisibility(View.GONE);
        } else {
            resourceSharingDetailsEnterpriseIntroduction.setVisibility(View.VISIBLE);
            resourceSharingDetailsEnterpriseIntroductionDetails.setVisibility(View.VISIBLE);
            resourceSharingDetailsEnterpriseIntroductionDetails.setText(mBeanInfo.getContent());
        }
    }

    private void resourceSharingDetailsHeaderView() {
        // Inflated without a parent because the adapter takes it as a header. The lookups below go
        // through this view, since these widgets live in the header layout.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.head_resource_sharing_details, null, false);
        resourceSharingDetailsBanner = inflate.findViewById(R.id.resource_sharing_details_banner);
        resourceSharingDetailsTitle = inflate.findViewById(R.id.resource_sharing_details_title);
        resourceSharingDetailsTime = inflate.findViewById(R.id.resource_sharing_details_time);
        resourceSharingDetailsLink = inflate.findViewById(R.id.resource_sharing_details_link);
        resourceSharingDetailsEnterpriseIntroduction = inflate.findViewById(R.id.resource_sharing_details_enterprise_introduction);
        resourceSharingDetailsEnterpriseIntroductionDetails = inflate.findViewById(R.id.resource_sharing_details_enterprise_introduction_details);
        resourceSharingDetailsCaseList = inflate.findViewById(R.id.resource_sharing_details_case_list);
        resourceSharingDetailsAdapter.addHeaderView(inflate);
    }

    private void projectPublicity() {
        // Fetches the first 50 projects with an empty title filter. This screen has no paging.
        EasyHttp.get(ResourceSharingDetailsActivity.this)
                .api(new AppProjectPublicityApi().
                        setPage(0).
                        setSize(50).
                        setTitle(""))
                .request(new HttpCallback<HttpData<AppProjectPublicityApi.Bean>>(ResourceSharingDetailsActivity.this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectPublicityApi.Bean> data) {
                        // The case-list heading shows only when at least one project came back.
                        // Otherwise the adapter is left with just the header.
                        if (data != null && data.getData().getContent().size() > 0) {
                            resourceSharingDetailsCaseList.setVisibility(View.VISIBLE);
                            resourceSharingDetailsAdapter.setList(data.getData().getContent());
                        } else {
                            resourceSharingDetailsCaseList.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
