/*
 * Shows a paged, pull-to-refresh list of wallet log entries for one status passed in the
 * arguments. newInstance stores the status, and getExtras reads it and builds the adapter with it.
 * doAction, the refresh listener and the load-more listener all go through vipWalletLogList. That
 * method requests 20 entries per page, keeps mPageNo as the next page to load, and either replaces
 * or appends the adapter's data.
 */
package com.vallavan.human.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppVipWalletLogApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.WalletListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @ Description 我的钱包详情列表；
 */
public class WalletListFragment extends BaseFragment {

    private static final String EXTRA_STATUS_ID = "statusId";
    private SmartRefreshLayout walletListRefresh;
    private RecyclerView walletListRecycler;
    /**
     * Status "1" requests the log without a type; any other value is sent as a numeric type. An
     * empty value makes every load return early.
     */
    private String mStatusId = "1";
    /**
     * Next page to request on load-more; a refresh always asks for page 0.
     */
    private int mPageNo = 0;
    private WalletListAdapter walletListAdapter;

    public static WalletListFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString(EXTRA_STATUS_ID, status);
        WalletListFragment fragment = new WalletListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wallet_list;
    }

    @Override
    protected void assignViews(View v) {
        walletListRefresh = v.findViewById(R.id.wallet_list_refresh);
        walletListRecycler = v.findViewById(R.id.wallet_list_recycler);
    }

    @Override
    protected void registerListeners() {
        walletListRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                vipWalletLogList(true);
            }
        });
        walletListRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                vipWalletLogList(false);
            }
        });
    }

    @Override
    protected void doAction() {
            vipWalletLogList(true);
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A missing argument yields an empty status, which makes vipWalletLogList return without
        // sending a request.
        mStatusId = bundle.getString(EXTRA_STATUS_ID, "");
        walletListRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        walletListAdapter = new WalletListAdapter(mStatusId);
        walletListRecycler.setAdapter(walletListAdapter);
    }
    /**
     * 获取我的钱包详情列表数据
     */
    private void vipWalletLogList(boolean action) {
        if (TextUtils.isEmpty(mStatusId)) {
            return;
        }
        GetRequest getRequest = null;
        if (mStatusId.equals("1")) {
            // A refresh (action true) asks for page 0; a load-more asks for mPageNo.
            getRequest = EasyHttp.get(this).api(new AppVipWalletLogApi().setPage(action ? 0 : mPageNo).setSize(20));
        } else {
            getRequest = EasyHttp.get(this).api(new AppVipWalletLogApi().setPage(action ? 0 : mPageNo).setSize(20).setType(Integer.parseInt(mStatusId)));
        }
        getRequest.request(new HttpCallback<HttpData<AppVipWalletLogApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<AppVipWalletLogApi.Bean> result) {
                // Both indicators are stopped on every response, since the same callback serves
                // refresh and load-more.
                walletListRefresh.finishRefresh();
                walletListRefresh.finishLoadMore();
                // An empty page on refresh clears the list, resets paging and shows the empty
                // view. On load-more it changes nothing, so the list stays as it was.
                if (result == null || result.getData().getContent().size() <= 0) {
                    if (action) {
                        mPageNo = 0;
                        walletListAdapter.setList(new ArrayList<>());
                        walletListAdapter.setEmptyView(R.layout.empty_view_layout);
                    }
                } else {
                    // 刷新后从第0页重新计页
                    mPageNo = action ? 1 : mPageNo + 1;
                    // mPageNo has just advanced. For example, a refresh loads page 0 and sets it
                    // to 1; the next load-more requests page 1 and sets it to 2, so no page is
                    // fetched twice.
                    if (action) {
                        walletListAdapter.setList(result.getData().getContent());
                    } else {
                        walletListAdapter.addData(result.getData().getContent());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // On failure the indicators are stopped too, and mPageNo is left alone, so the
                // next load-more asks for the same page again.
                walletListRefresh.finishRefresh();
                walletListRefresh.finishLoadMore();
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
