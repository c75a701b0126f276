/*
 * Lists the bids on a released employment project, keyed by the id inside the beanInfo extra.
 * Paging works as in the plain bid list: a refresh loads page 0 and a load-more loads mPageNo.
 * Each row reports taps back through the adapter's OnCooperateWithHimClick interface. headPortrait
 * loads the bidder's profile into a dialog offering chat and collection, while cooperateWithHim
 * opens SignContractActivity for that bid. beanInfo is the state all paths share: it is passed on
 * to contract signing and checked before the dialog actions run.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectBidApi;
import com.vallavan.human.http.api.AppVipCollectionCollectApi;
import com.vallavan.human.http.api.AppVipInfoGetApi;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.BidTenderListAdapter;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.dialog.PersonalInformationDialog;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class BidTenderListActivity extends BaseActivity implements BidTenderListAdapter.OnCooperateWithHimClick {

    private ImageView bidTenderListBack;
    private SmartRefreshLayout bidTenderListRefresh;
    private BidTenderListAdapter bidTenderListAdapter = new BidTenderListAdapter();

    /**
     * Parcelable project details from the start Intent; AppProjectBid reads its id, so it must be
     * non-null with a numeric id.
     */
    private ReleaseEmploymentResponse.BeanInfo beanInfo;
    /**
     * Zero-based page the next load-more will request.
     */
    private int mPageNo = 0;

    public static void start(Context context, ReleaseEmploymentResponse.BeanInfo beanInfo) {
        Intent intent = new Intent(context, BidTenderListActivity.class);
        intent.putExtra("beanInfo", beanInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bid_tender_list;
    }

    @Override
    protected void assignViews() {
        bidTenderListBack = findViewById(R.id.bid_tender_list_back);
        bidTenderListRefresh = findViewById(R.id.bid_tender_list_refresh);
        RecyclerView bidTenderListRecycler = findViewById(R.id.bid_tender_list_recycler);
        bidTenderListRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        bidTenderListRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(5f)));
        // The activity itself receives the adapter's row taps, through headPortrait and
        // cooperateWithHim.
        bidTenderListAdapter.setOnCooperateWithHimClick(this);
        bidTenderListRecycler.setAdapter(bidTenderListAdapter);

    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(bidTenderListBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bidTenderListRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppProjectBid(true);
            }
        });
        bidTenderListRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AppProjectBid(false);
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // getParcelable gives null when the extra is missing.
        beanInfo = bundle.getParcelable("beanInfo");
    }

    @Override
    protected void doAction() {
        AppProjectBid(true);
    }

    /**
     * true requests page 0 and restarts the count; false requests mPageNo. For example, after two
     * non-empty pages mPageNo is 2, so the next load-more asks for page 2 with size 20.
     */
    private void AppProjectBid(boolean type) {
        EasyHttp.get(this)
                .api(new AppProjectBidApi()
                        .setPage(type ? 0 : mPageNo)
                        .setSize(20)
                        .setProjectId(Long.parseLong(beanInfo.getId())))
                .request(new HttpCallback<HttpData<AppProjectBidApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectBidApi.Bean> result) {
                        // Both indicators are stopped before the result is checked, whatever the
                        // outcome.
                        bidTenderListRefresh.finishRefresh();
                        bidTenderListRefresh.finishLoadMore();
                        if (result != null && result.getData().getContent().size() > 0) {
                            // a refresh loaded page 0, so paging restarts from there
                            if (type) {
                                mPageNo = 0;
                            }
                            mPageNo++;
                            if (type) {
                                bidTenderListAdapter.setList(result.getData().getContent());
                            } else {
                                bidTenderListAdapter.addData(result.getData().getContent());
                            }

                        } else {
                            // Only an empty refresh clears the list and shows the empty layout; an
                            // empty load-more changes nothing, so mPageNo still points at the page
                            // that came back empty.
                            if (type) {
                                mPageNo = 0;
                                bidTenderListAdapter.setList(new ArrayList<>());
                                bidTenderListAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Stops both indicators so neither gesture stays spinning after an error;
                        // paging state is kept.
                        bidTenderListRefresh.finishRefresh();
                        bidTenderListRefresh.finishLoadMore();
                    }
                });
    }

    @Override
    public void headPortrait(String vipId) {
        EasyHttp.get(this)
                .api(new AppVipInfoGetApi().setVipId(Long.parseLong(vipId)))
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        PersonalInformationDialog.getInstance(mContext, result.getData()).builder()
                                .setNegativeButton()
                                .setPositiveButton(new PersonalInformationDialog.OnPersonalInformationListener() {
                                    @Override
                                    public void chat() {
                                        if (beanInfo != null) {
                                            // Opens a one-to-one chat session, passing the
                                            // bidder's vipId as the peer.
                                            NimUIKit.startP2PSession(mContext, vipId, null);
                                        }
                                    }

                                    @Override
                                    public void collection() {
                                        if (beanInfo != null) {
                                            // Posts the bidder's vipId as the collection id and
                                            // shows the message from the reply as a short toast.
                                            EasyHttp.post(BidTenderListActivity.this)
                                                    .api(new AppVipCollectionCollectApi().setCollectionId(vipId))
                                                    .request(new HttpCallback<HttpData<AppVipCollectionCollectApi.Bean>>(BidTenderListActivity.this) {
                                                        @Override
                                                        public void onSucceed(HttpData<AppVipCollectionCollectApi.Bean> result) {
                                                            ToastUtils.showShort(result.getData().getMsg());
                                                        }
                                                    });
                                        }
                                    }
                                }).show();
                    }
                });
    }

    @Override
    public void cooperateWithHim(String projectBidId, String vipNickName) {
        // projectBidId is parsed with Long.valueOf, so it must be numeric; the contract screen
        // receives the project, the bid id and the bidder's nickname.
        SignContractActivity.start(mActivity, beanInfo, Long.valueOf(projectBidId), vipNickName);
    }
}
