/*
 * Shows one paged list of projects or orders, chosen by a role code (1 or 2) and an order-status
 * code that arrive as intent extras and can be changed from a status popup. doAction, the
 * pull-to-refresh and load-more listeners and the popup callbacks all route the same role/status
 * pair to one of seven adapters and one of six loader methods. Each loader requests 20 items per
 * page with EasyHttp and fills its adapter, and all loaders share the mPageNo counter, which a
 * refresh resets to zero and each non-empty page advances. Row actions from three adapters come
 * back through the interface methods below, which call further endpoints or open other screens. A
 * RESULT_OK from screens opened with KEY_21_CODE or KEY_22_CODE reloads the publisher or
 * participant order list.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectBidUnBidApi;
import com.vallavan.human.http.api.AppProjectPublishApi;
import com.vallavan.human.http.api.AppProjectPublishCancelApi;
import com.vallavan.human.http.api.AppProjectSaleApplyCheckApi;
import com.vallavan.human.http.api.AppProjectSaleCancelSignApi;
import com.vallavan.human.http.api.AppProjectSaleCheckApi;
import com.vallavan.human.http.api.AppProjectSalePublishApi;
import com.vallavan.human.http.api.AppProjectSaleRelatedApi;
import com.vallavan.human.http.api.AppProjectSaleRemindCheckApi;
import com.vallavan.human.http.api.AppProjectSaleWorkApi;
import com.vallavan.human.http.api.AppProjectWorkApi;
import com.vallavan.human.http.api.AppProjectWorkCancelApi;
import com.vallavan.human.http.api.AppVipWalletBalanceApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.ParticipatingDemandFailedAdapter;
import com.vallavan.human.main.adapter.ParticipatingDemandTenderingAdapter;
import com.vallavan.human.main.adapter.ParticipatingOrderAdapter;
import com.vallavan.human.main.adapter.PublishCancelAdapter;
import com.vallavan.human.main.adapter.PublishedDemandAdapter;
import com.vallavan.human.main.adapter.PublishedOrderAdapter;
import com.vallavan.human.main.adapter.WorkCancelAdapter;
import com.vallavan.human.main.dialog.ApplicationAcceptanceDialog;
import com.vallavan.human.main.dialog.AssociatedOrderDialog;
import com.vallavan.human.main.dialog.CommonCenterDialog;
import com.vallavan.human.main.dialog.InsufficientFundsDialog;
import com.vallavan.human.main.dialog.ParticipatingOrderPopup;
import com.vallavan.human.main.dialog.PublishedOrderPopup;
import com.vallavan.human.main.listener.OnContentListener;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener of three row adapters, so the overridden invoice, evaluate, sign,
 * tender and acceptance methods below receive the project or sale number of the tapped row and act
 * on it.
 */
public class OrderActivity extends BaseActivity implements
        PublishedOrderAdapter.OnPublishedOrderClick,
        ParticipatingDemandTenderingAdapter.OnParticipatingDemandTenderingClick,
        ParticipatingOrderAdapter.OnParticipatingOrderClick {
    /**
     * Request code passed to screens opened from publisher rows (invoicing, evaluation editing,
     * signing); onActivityResult matches it and, on RESULT_OK, reloads the publisher order list at
     * the current status.
     */
    public static final int KEY_21_CODE = 8005;//返回后刷新发布方订单
    /**
     * Used only by confirmSignParticipating; onActivityResult matches it and, on RESULT_OK,
     * reloads the participant order list through AppProjectSaleWork.
     */
    public static final int KEY_22_CODE = 8006;//返回后刷新参与方订单

    private ImageView orderBack;
    /**
     * Shows the label of the current status, and it is also the view that opens the status popup
     * and serves as its anchor.
     */
    private TextView orderState;

    /**
     * Every loader callback calls both finishRefresh and finishLoadMore on this layout, so the
     * indicator stops whichever gesture started the request.
     */
    private SmartRefreshLayout orderRefresh;
    private RecyclerView orderRecycler;

    /**
     * Created in assignViews because its constructor takes the activity; it holds publisher orders
     * for statuses 3, 6, 7 and 8, is filled by AppProjectSalePublish and reports row actions back
     * to this class.
     */
    private PublishedOrderAdapter publishedOrderAdapter;
    /**
     * Participant counterpart of publishedOrderAdapter, filled by AppProjectSaleWork for statuses
     * 3, 6, 7 and 8; also built in assignViews.
     */
    private ParticipatingOrderAdapter participatingOrderAdapter;
    /**
     * Publisher demands in statuses 0, 1 and 2, filled by AppProjectPublish; it has no click
     * listener attached here.
     */
    private PublishedDemandAdapter publishedDemandAdapter = new PublishedDemandAdapter();
    /**
     * Cancelled publisher items (status -2), filled by AppPublishCancel.
     */
    private PublishCancelAdapter publishCancelAdapter = new PublishCancelAdapter();
    /**
     * Cancelled participant items (status -2), filled by AppWorkCancel.
     */
    private WorkCancelAdapter workCancelAdapter = new WorkCancelAdapter();
    /**
     * Participant bids with status 0, filled by AppProjectWork; its row clicks reach cancelTender
     * and the other tendering callbacks once assignViews attaches the listener.
     */
    private ParticipatingDemandTenderingAdapter participatingDemandTenderingAdapter = new ParticipatingDemandTenderingAdapter();
    /**
     * Participant bids with status -1, filled by AppProjectWork when bidStatus is -1.
     */
    private ParticipatingDemandFailedAdapter participatingDemandFailedAdapter = new ParticipatingDemandFailedAdapter();

    //当前的角色状态（1 发布需求 2 参与工单）
    private int myRoleState = 1;
    //当前订单状态（-1 未中标 -2 已取消 0 审核中 1 招标中 2 派单中 3 签约中 6 施工中 7 待验收 8 已完成）
    private int myOrderState = 0;

    /**
     * Next page index to request, shared by every loader: a refresh sets it to 0 while the request
     * is built, and each non-empty response adds one. After a refresh and two load-mores that all
     * returned items, it is 3. An empty or failed response leaves it unchanged.
     */
    private int mPageNo = 0;

    /**
     * The extra keys written here must match the ones getExtras reads; the two codes decide the
     * first list doAction shows.
     */
    public static void start(Context context, int roleState, int orderState) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("myRoleState", roleState);
        intent.putExtra("myOrderState", orderState);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void assignViews() {
        orderBack = findViewById(R.id.order_back);
        orderState = findViewById(R.id.order_state);
        orderRefresh = findViewById(R.id.order_refresh);
        orderRecycler = findViewById(R.id.order_recycler);
        orderRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are separated by a 5dp divider drawn by the item decoration, converted to pixels
        // for the current screen density.
        orderRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), SizeUtils.dp2px(5)));

        // The two order adapters take the activity in their constructors, so they are created here
        // rather than at field declaration, and each gets this activity as its click listener.
        publishedOrderAdapter = new PublishedOrderAdapter(mActivity);
        publishedOrderAdapter.setOnPublishedOrderClick(this);
        // The tendering adapter already exists from its field initializer, so only its listener is
        // attached here.
        participatingDemandTenderingAdapter.setOnParticipatingDemandTenderingClick(this);
        participatingOrderAdapter = new ParticipatingOrderAdapter(mActivity);
        participatingOrderAdapter.setOnPublishedOrderClick(this);
    }

    @Override
    protected void registerListeners() {
        // Debounced so that a quick double tap on the back icon triggers a single finish.
        ClickUtils.applySingleDebouncing(orderBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh re-attaches the adapter for the current role/status pair and reloads
        // page 0. The routing matches doAction, except that a role 1 status outside 0, 1, 2 and -2
        // falls through to AppProjectSalePublish, and a role 2 status outside 0, -1 and -2 falls
        // through to AppProjectSaleWork.
        orderRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (myRoleState == 1) {
                    if (myOrderState == 0 || myOrderState == 1 || myOrderState == 2) {
                        orderRecycler.setAdapter(publishedDemandAdapter);
                        AppProjectPublish(true, myOrderState);
                    } else if (myOrderState == -2) {
                        orderRecycler.setAdapter(publishCancelAdapter);
                        AppPublishCancel(true);
                    } else {
                        orderRecycler.setAdapter(publishedOrderAdapter);
                        AppProjectSalePublish(true, myOrderState);
                    }
                } else if (myRoleState == 2) {
                    // Statuses 0 and -1 both go to AppProjectWork, which uses the same value to
                    // choose between the tendering and failed adapters when filling rows.
                    if (myOrderState == 0) {
                        orderRecycler.setAdapter(participatingDemandTenderingAdapter);
                        AppProjectWork(true, myOrderState);
                    } else if (myOrderState == -1) {
                        orderRecycler.setAdapter(participatingDemandFailedAdapter);
                        AppProjectWork(true, myOrderState);
                    } else if (myOrderState == -2) {
                        orderRecycler.setAdapter(workCancelAdapter);
                        AppWorkCancel(true);
                    } else {
                        orderRecycler.setAdapter(participatingOrderAdapter);
                        AppProjectSaleWork(true, myOrderState);
                    }
                }
            }
        });

        // Load-more uses the same routing as refresh but keeps the adapter already attached and
        // passes false, so the loader requests the current mPageNo and appends the page.
        orderRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (myRoleState == 1) {
                    if (myOrderState == 0 || myOrderState == 1 || myOrderState == 2) {
                        AppProjectPublish(false, myOrderState);
                    } else if (myOrderState == -2) {
                        AppPublishCancel(false);
                    } else {
                        AppProjectSalePublish(false, myOrderState);
                    }
                } else if (myRoleState == 2) {
                    if (myOrderState == 0) {
                        AppProjectWork(false, myOrderState);
                    } else if (myOrderState == -1) {
                        AppProjectWork(false, myOrderState);
                    } else if (myOrderState == -2) {
                        AppWorkCancel(false);
                    } else {
                        AppProjectSaleWork(false, myOrderState);
                    }
                }
            }
        });

        // Each popup callback first stores the returned code in myOrderState so later refresh,
        // load-more and row actions route the same way; it then updates the label, swaps the
        // adapter and reloads from page 0.
        ClickUtils.applySingleDebouncing(orderState, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myRoleState == 1) {
                    // In the publisher popup, the reviewing, bidding and dispatching choices share
                    // the demand list, signing through completed share the sale-order list, and
                    // cancelled uses its own list and endpoint.
                    PublishedOrderPopup.getInstance()
                            .builder(mActivity)
                            .setNegativeButton(new PublishedOrderPopup.OnPositiveListener() {
                                @Override
                                public void reviewing(int code, String info) {
                                    //审核中
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(publishedDemandAdapter);
                                    // The popup code is passed straight to the loader, so a code
                                    // of 0 here is widened by AppProjectPublish to the statuses -1
                                    // and 0.
                                    AppProjectPublish(true, code);
                                }

                                @Override
                                public void bidding(int code, String info) {
                                    //招标中
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(publishedDemandAdapter);
                                    AppProjectPublish(true, code);
                                }

                                @Override
                                public void dispatching(int code, String info) {
                                    //派单中
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(publishedDemandAdapter);
                                    AppProjectPublish(true, code);
                                }

                                @Override
                                public void signing(int code, String info) {
                                    //签约中
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(publishedOrderAdapter);
                                    // From signing onward, the publisher rows come from the sale
                                    // endpoint and use the order adapter with its row actions.
                                    AppProjectSalePublish(true, code);
                                }

                                @Override
                                public void building(int code, String info) {
                                    //施工中
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(publishedOrderAdapter);
                                    AppProjectSalePublish(true, code);
                                }

                                @Override
                                public void accepting(int code, String info) {
                                    //待验收
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(publishedOrderAdapter);
                                    AppProjectSalePublish(true, code);
                                }

                                @Override
                                public void completed(int code, String info) {
                                    //已完成
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(publishedOrderAdapter);
                                    AppProjectSalePublish(true, code);
                                }

                                @Override
                                public void cancelled(int code, String info) {
                                    //已取消
                                    myOrderState = code;
                                    orderState.setText(info);
                                    // The cancel endpoint takes no status parameter, so the code
                                    // only matters for routing later refreshes back to this list.
                                    orderRecycler.setAdapter(publishCancelAdapter);
                                    AppPublishCancel(true);
                                }
                            }).show(orderState);
                } else if (myRoleState == 2) {
                    // In the participant popup, tendering and failed both use AppProjectWork but
                    // show different adapters; signing through completed use the participant order
                    // list, and cancelled has its own endpoint.
                    ParticipatingOrderPopup.getInstance()
                            .builder(mActivity)
                            .setNegativeButton(new ParticipatingOrderPopup.OnPositiveListener() {
                                @Override
                                public void tendering(int code, String info) {
                                    //投标中
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(participatingDemandTenderingAdapter);
                                    AppProjectWork(true, code);
                                }

                                @Override
                                public void signing(int code, String info) {
                                    //签约中
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(participatingOrderAdapter);
                                    AppProjectSaleWork(true, code);
                                }

                                @Override
                                public void building(int code, String info) {
                                    //施工中
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(participatingOrderAdapter);
                                    AppProjectSaleWork(true, code);
                                }

                                @Override
                                public void accepting(int code, String info) {
                                    //待验收
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(participatingOrderAdapter);
                                    AppProjectSaleWork(true, code);
                                }

                                @Override
                                public void completed(int code, String info) {
                                    //已完成
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(participatingOrderAdapter);
                                    AppProjectSaleWork(true, code);
                                }

                                @Override
                                public void failed(int code, String info) {
                                    //未中标
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(participatingDemandFailedAdapter);
                                    // With code -1, AppProjectWork fills the failed-bid adapter
                                    // rather than the tendering one.
                                    AppProjectWork(true, code);
                                }

                                @Override
                                public void cancelled(int code, String info) {
                                    //已取消
                                    myOrderState = code;
                                    orderState.setText(info);
                                    orderRecycler.setAdapter(workCancelAdapter);
                                    AppWorkCancel(true);
                                }
                            }).show(orderState);
                }
            }
        });

    }

    @Override
    protected void getExtras(Bundle extras) {
        // Defaults apply when a key is absent: role 1 with status 0, which doAction turns into the
        // publisher reviewing list.
        myRoleState = extras.getInt("myRoleState", 1);
        myOrderState = extras.getInt("myOrderState", 0);
    }

    /**
     * Performs the first load: maps the role/status pair to a label, an adapter and a loader. Role
     * 1 accepts 0, 1, 2, 3, 6, 7, 8 and -2, and role 2 accepts 0, 3, 6, 7, 8, -1 and -2. For any
     * other pair, no label is set and no request is made until the user picks a status from the
     * popup.
     */
    @Override
    protected void doAction() {
        //当前的角色状态（1 发布需求 2 参与工单）
        if (myRoleState == 1) {
            //当前订单状态（-1 未中标 -2 已取消 0 审核中 1 招标中 2 派单中 3 签约中 6 施工中 7 待验收 8 已完成）
            if (myOrderState == 0) {
                orderState.setText("审核中");
                orderRecycler.setAdapter(publishedDemandAdapter);
                AppProjectPublish(true, 0);
            } else if (myOrderState == 1) {
                orderState.setText("招标中");
                orderRecycler.setAdapter(publishedDemandAdapter);
                AppProjectPublish(true, 1);
            } else if (myOrderState == 2) {
                orderState.setText("派单中");
                orderRecycler.setAdapter(publishedDemandAdapter);
                AppProjectPublish(true, 2);
            } else if (myOrderState == 3) {
                orderState.setText("签约中");
                orderRecycler.setAdapter(publishedOrderAdapter);
                AppProjectSalePublish(true, 3);
            } else if (myOrderState == 6) {
                orderState.setText("施工中");
                orderRecycler.setAdapter(publishedOrderAdapter);
                AppProjectSalePublish(true, 6);
            } else if (myOrderState == 7) {
                orderState.setText("待验收");
                orderRecycler.setAdapter(publishedOrderAdapter);
                AppProjectSalePublish(true, 7);
            } else if (myOrderState == 8) {
                orderState.setText("已完成");
                orderRecycler.setAdapter(publishedOrderAdapter);
                AppProjectSalePublish(true, 8);
            } else if (myOrderState == -2) {
                orderState.setText("已取消");
                orderRecycler.setAdapter(publishCancelAdapter);
                AppPublishCancel(true);
            }
        } else if (myRoleState == 2) {
            if (myOrderState == 0) {
                // Role 2 uses a different label for status 0 than role 1 does, and loads bids with
                // bidStatus 0 instead of publisher demands.
                orderState.setText("投标中");
                orderRecycler.setAdapter(participatingDemandTenderingAdapter);
                AppProjectWork(true, 0);
            } else if (myOrderState == 3) {
                orderState.setText("签约中");
                orderRecycler.setAdapter(participatingOrderAdapter);
                AppProjectSaleWork(true, 3);
            } else if (myOrderState == 6) {
                orderState.setText("施工中");
                orderRecycler.setAdapter(participatingOrderAdapter);
                AppProjectSaleWork(true, 6);
            } else if (myOrderState == 7) {
                orderState.setText("待验收");
                orderRecycler.setAdapter(participatingOrderAdapter);
                AppProjectSaleWork(true, 7);
            } else if (myOrderState == 8) {
                orderState.setText("已完成");
                orderRecycler.setAdapter(participatingOrderAdapter);
                AppProjectSaleWork(true, 8);
            } else if (myOrderState == -1) {
                orderState.setText("未中标");
                orderRecycler.setAdapter(participatingDemandFailedAdapter);
                AppProjectWork(true, -1);
            } else if (myOrderState == -2) {
                orderState.setText("已取消");
                orderRecycler.setAdapter(workCancelAdapter);
                AppWorkCancel(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload. The list chosen depends on the request code rather
        // than on the current role, and it reloads page 0 with the stored status.
        if (resultCode == Activity.RESULT_OK && requestCode == KEY_21_CODE) {
            AppProjectSalePublish(true, myOrderState);
        } else if (resultCode == Activity.RESULT_OK && requestCode == KEY_22_CODE) {
            AppProjectSaleWork(true, myOrderState);
        }
    }

    /**
     * 项目发布
     *
     * @param isRefresh 是否刷新
     */
    private void AppProjectPublish(boolean isRefresh, int AppProjectPublishState) {
        AppProjectPublishApi api;
        // Status 0 is sent as the list [-1, 0] through setStatuses, so the first list covers both
        // codes; statuses 1 and 2 are each sent as a single value.
        if (AppProjectPublishState == 0) {
            List<Integer> after = new ArrayList<>();
            after.add(-1);
            after.add(0);
            // The ternary inside setPage assigns 0 to mPageNo on a refresh, so the reset happens
            // when the request is built, before any response arrives; on load-more the current
            // value is sent unchanged.
            api = new AppProjectPublishApi()
                    .setPage(isRefresh ? mPageNo = 0 : mPageNo)
                    .setSize(20)
                    .setStatuses(after);
        } else {
            api = new AppProjectPublishApi()
                    .setPage(isRefresh ? mPageNo = 0 : mPageNo)
                    .setSize(20)
                    .setStatus(AppProjectPublishState);
        }
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // Both finish calls are made because one callback serves both gestures; on
                        // failure the list keeps its current rows.
                        super.onFail(e);
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> data) {
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                        // A null body or an empty page counts as no data, so the page counter is
                        // not advanced. Only a refresh then clears the list and shows the empty
                        // layout, so an empty load-more keeps the rows already displayed.
                        if (data != null && data.getData().getContent().size() > 0) {
                            // Advanced only after a non-empty page: a refresh requests page 0 and
                            // leaves mPageNo at 1, so the next load-more asks for page 1.
                            mPageNo++;
                            // Refresh replaces the adapter contents; load-more appends the new
                            // page to them.
                            if (isRefresh) {
                                publishedDemandAdapter.setList(data.getData().getContent());
                            } else {
                                publishedDemandAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            if (isRefresh) {
                                publishedDemandAdapter.setList(new ArrayList<>());
                                publishedDemandAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }
                });
    }

    /**
     * 参与工单投标中&招标失败
     *
     * @param isRefresh 是否刷新
     */
    private void AppProjectWork(boolean isRefresh, int bidStatus) {
        // bidStatus both filters the request and picks the adapter to fill. With 0 the tendering
        // list is filled, with -1 the failed list, and with any other value the response reaches
        // neither adapter.
        EasyHttp.get(this)
                .api(new AppProjectWorkApi()
                        .setPage(isRefresh ? mPageNo = 0 : mPageNo)
                        .setSize(20)
                        .setBidStatus(bidStatus)
                )
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> data) {
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                        if (data != null && data.getData().getContent().size() > 0) {
                            mPageNo++;
                            if (bidStatus == 0) {
                                if (isRefresh) {
                                    participatingDemandTenderingAdapter.setList(data.getData().getContent());
                                } else {
                                    participatingDemandTenderingAdapter.addData(data.getData().getContent());
                                }
                            } else if (bidStatus == -1) {
                                if (isRefresh) {
                                    participatingDemandFailedAdapter.setList(data.getData().getContent());
                                } else {
                                    participatingDemandFailedAdapter.addData(data.getData().getContent());
                                }
                            }
                        } else {
                            // The empty-page case follows the same split, so only the adapter
                            // matching bidStatus is cleared and shown empty, and only on a
                            // refresh.
                            if (bidStatus == 0) {
                                if (isRefresh) {
                                    participatingDemandTenderingAdapter.setList(new ArrayList<>());
                                    participatingDemandTenderingAdapter.setEmptyView(R.layout.empty_view_layout);
                                }
                            } else if (bidStatus == -1) {
                                if (isRefresh) {
                                    participatingDemandFailedAdapter.setList(new ArrayList<>());
                                    participatingDemandFailedAdapter.setEmptyView(R.layout.empty_view_layout);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 项目发布已取消
     *
     * @param isRefresh 是否刷新
     */
    private void AppPublishCancel(boolean isRefresh) {
        // The request carries only page and size; paging, empty handling and the finish calls
        // follow the same rules as AppProjectPublish.
        EasyHttp.get(this)
                .api(new AppProjectPublishCancelApi()
                        .setPage(isRefresh ? mPageNo = 0 : mPageNo)
                        .setSize(20)
                )
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> data) {
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                        if (data != null && data.getData().getContent().size() > 0) {
                            mPageNo++;
                            if (isRefresh) {
                                publishCancelAdapter.setList(data.getData().getContent());
                            } else {
                                publishCancelAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            if (isRefresh) {
                                publishCancelAdapter.setList(new ArrayList<>());
                                publishCancelAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }
                });
    }

    /**
     * 参与工单已取消
     *
     * @param isRefresh 是否刷新
     */
    private void AppWorkCancel(boolean isRefresh) {
        // Participant twin of AppPublishCancel: same paging and empty rules, but filling
        // workCancelAdapter from the participant cancel endpoint.
        EasyHttp.get(this)
                .api(new AppProjectWorkCancelApi()
                        .setPage(isRefresh ? mPageNo = 0 : mPageNo)
                        .setSize(20)
                )
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse> data) {
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                        if (data != null && data.getData().getContent().size() > 0) {
                            mPageNo++;
                            if (isRefresh) {
                                workCancelAdapter.setList(data.getData().getContent());
                            } else {
                                workCancelAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            if (isRefresh) {
                                workCancelAdapter.setList(new ArrayList<>());
                                workCancelAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }
                });
    }

    /**
     * 项目订单签约中,施工中,待验收,已完成
     * <p>
     * 签约中同时查询状态 3 和 4
     */
    private void AppProjectSalePublish(boolean isRefresh, int PublishSaleState) {
        AppProjectSalePublishApi api;
        // Only 3 is widened; every other code, including any value the refresh listener routes
        // here from its fallback branch, is sent as a single status.
        if (PublishSaleState == 3) {
            List<Integer> after = new ArrayList<>();
            after.add(3);
            after.add(4);
            api = new AppProjectSalePublishApi()
                    .setPage(isRefresh ? mPageNo = 0 : mPageNo)
                    .setSize(20)
                    .setStatuses(after);
        } else {
            api = new AppProjectSalePublishApi()
                    .setPage(isRefresh ? mPageNo = 0 : mPageNo)
                    .setSize(20)
                    .setStatus(PublishSaleState);
        }
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<ReleaseOrderResponse>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<ReleaseOrderResponse> data) {
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                        // Same rules as the other loaders: a non-empty page advances mPageNo, and
                        // an empty page clears the list only on a refresh.
                        if (data != null && data.getData().getContent().size() > 0) {
                            mPageNo++;
                            if (isRefresh) {
                                publishedOrderAdapter.setList(data.getData().getContent());
                            } else {
                                publishedOrderAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            if (isRefresh) {
                                publishedOrderAdapter.setList(new ArrayList<>());
                                publishedOrderAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }
                });
    }

    /**
     * 参与工单订单签约中,施工中,待验收,已完成
     */
    private void AppProjectSaleWork(boolean isRefresh, int WorkSaleState) {
        AppProjectSaleWorkApi api;
        // Mirrors AppProjectSalePublish with the participant endpoint and adapter; it is reached
        // from the refresh fallback, the popup, onActivityResult with KEY_22_CODE and the
        // participant row actions.
        if (WorkSaleState == 3) {
            List<Integer> after = new ArrayList<>();
            after.add(3);
            after.add(4);
            api = new AppProjectSaleWorkApi()
                    .setPage(isRefresh ? mPageNo = 0 : mPageNo)
                    .setSize(20)
                    .setStatuses(after);
        } else {
            api = new AppProjectSaleWorkApi()
                    .setPage(isRefresh ? mPageNo = 0 : mPageNo)
                    .setSize(20)
                    .setStatus(WorkSaleState);
        }
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<ReleaseOrderResponse>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<ReleaseOrderResponse> data) {
                        orderRefresh.finishRefresh();
                        orderRefresh.finishLoadMore();
                        if (data != null && data.getData().getContent().size() > 0) {
                            mPageNo++;
                            if (isRefresh) {
                                participatingOrderAdapter.setList(data.getData().getContent());
                            } else {
                                participatingOrderAdapter.addData(data.getData().getContent());
                            }
                        } else {
                            if (isRefresh) {
                                participatingOrderAdapter.setList(new ArrayList<>());
                                participatingOrderAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }
                });
    }

    /**
     * 开票
     *
     * @param no 项目编号
     */
    @Override
    public void invoice(String no, int status) {
        // A status of 1 opens the invoicing record screen. Any other value offers electronic
        // invoice (type 1) and paper invoice (type 2), plus a cancel entry.
        if (status == 1) {
            //跳转开票记录
            InvoicingRecordActivity.start(mActivity);
        } else {
            //弹出对话框
            List<CommonDialogBean> data = new ArrayList<>();
            data.add(new CommonDialogBean("1", "电子发票"));
            data.add(new CommonDialogBean("2", "纸质发票"));
            data.add(new CommonDialogBean("-1", "取消"));
            // The choice is matched on the displayed message text, not on the id stored in each
            // CommonDialogBean, so renaming a label requires changing the comparison too; the
            // cancel entry matches neither branch, so nothing is opened.
            CommonCenterDialog.getInstance(this, "", data, new OnContentListener() {
                @Override
                public void content(int position, CommonDialogBean model) {
                    //跳转开票
                    if (model.getMessage().equals("电子发票")) {
                        // Both invoice types pass KEY_21_CODE, so a RESULT_OK from invoicing
                        // reloads the publisher order list at the current status.
                        InvoicingActivity.start(mActivity, 1, no, KEY_21_CODE);
                    } else if (model.getMessage().equals("纸质发票")) {
                        InvoicingActivity.start(mActivity, 2, no, KEY_21_CODE);
                    }
                }
            }).builder().show();
        }
    }

    /**
     * 评价
     *
     * @param no 项目编号
     */
    @Override
    public void evaluate(String no, int status) {
        // A status of 1 shows the existing evaluation; any other value opens the editing screen
        // with KEY_21_CODE, so a RESULT_OK from it refreshes the publisher orders.
        if (status == 1) {
            EvaluationActivity.start(mActivity, no);
        } else {
            EditorialEvaluationActivity.start(mActivity, no, KEY_21_CODE);
        }
    }

    /**
     * 确认验收
     *
     * @param no 项目编号
     */
    @Override
    public void confirmAcceptance(String no) {
        // Posts the acceptance for the sale number, shows the server message and reloads the
        // publisher order list at the current status; if the body or its data is null, nothing is
        // shown or reloaded.
        EasyHttp.post(this)
                .api(new AppProjectSaleCheckApi()
                        .setSaleNo(no)
                )
                .request(new HttpCallback<HttpData<AppProjectSaleCheckApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectSaleCheckApi.Bean> data) {
                        if (data != null && data.getData() != null) {
                            ToastUtils.showShort(data.getData().getMsg());
                            AppProjectSalePublish(true, myOrderState);
                        }
                    }
                });
    }

    /**
     * 施工进度
     *
     * @param no 项目编号
     */
    @Override
    public void constructionProgress(String no) {
        // Opens the progress screen for the sale number; the list is not reloaded on return
        // because no request code is passed.
        ConstructionProgressActivity.start(mActivity, no);
    }

    /**
     * 关联单
     *
     * @param no 项目编号
     */
    @Override
    public void associatedOrder(String no) {
        // Fetches the related-order message for the sale number and shows it in a dialog that has
        // only its negative button configured.
        EasyHttp.get(this)
                .api(new AppProjectSaleRelatedApi()
                        .setSaleNo(no)
                )
                .request(new HttpCallback<HttpData<AppProjectSaleRelatedApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectSaleRelatedApi.Bean> data) {
                        AssociatedOrderDialog.getInstance(mActivity, data.getData().getMsg())
                                .builder()
                                .setNegativeButton()
                                .show();
                    }
                });
    }

    /**
     * 确认签约
     *
     * @param no 项目编号
     */
    @Override
    public void confirmSign(String no, double amount) {
        // Reads the wallet balance before signing and compares it with the row amount, so the
        // signing screen opens only when the balance can cover it.
        EasyHttp.get(this)
                .api(new AppVipWalletBalanceApi())
                .request(new HttpCallback<HttpData<AppVipWalletBalanceApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppVipWalletBalanceApi.Bean> data) {
                        // The comparison is inclusive: with a balance of 500 and an amount of 500
                        // the signing screen opens with KEY_21_CODE, while a balance of 499.99
                        // shows the insufficient-funds dialog instead.
                        if (data.getData().getWalletAmount() >= amount) {
                            OrderSigningDetailsActivity.start(OrderActivity.this, no, KEY_21_CODE);
                        } else {
                            InsufficientFundsDialog.getInstance(mActivity)
                                    .builder()
                                    .setNegativeButton()
                                    .setPositiveButton()
                                    .show();
                        }
                    }
                });
    }

    /**
     * 取消签约
     *
     * @param no 项目编号
     */
    @Override
    public void cancelSign(String no) {
        // Posts the cancellation, shows the server message and reloads the publisher order list at
        // the current status.
        EasyHttp.post(this)
                .api(new AppProjectSaleCancelSignApi()
                        .setSaleNo(no)
                )
                .request(new HttpCallback<HttpData<AppProjectSaleCancelSignApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectSaleCancelSignApi.Bean> data) {
                        ToastUtils.showShort(data.getData().getMsg());
                        AppProjectSalePublish(true, myOrderState);
                    }
                });
    }

    /**
     * 取消投标
     *
     * @param no 项目编号
     */
    @Override
    public void cancelTender(String no) {
        // The row number is parsed as a long project id, so a non-numeric value throws
        // NumberFormatException before any request is sent. On success, the bid list reloads with
        // the current status, which is 0 when the request comes from the tendering list.
        EasyHttp.post(this)
                .api(new AppProjectBidUnBidApi()
                        .setProjectId(Long.parseLong(no))
                )
                .request(new HttpCallback<HttpData<AppProjectBidUnBidApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectBidUnBidApi.Bean> data) {
                        ToastUtils.showShort(data.getData().getMsg());
                        AppProjectWork(true, myOrderState);
                    }
                });
    }

    /**
     * 参与工单 确认签约
     *
     * @param no 项目编号
     */
    @Override
    public void confirmSignParticipating(String no) {
        // Unlike confirmSign, no wallet check is made on the participant side; KEY_22_CODE makes a
        // RESULT_OK reload the participant list.
        OrderSigningDetailsActivity.start(OrderActivity.this, no, KEY_22_CODE);
    }

    /**
     * 参与工单 取消签约
     *
     * @param no 项目编号
     */
    @Override
    public void cancelSignParticipating(String no) {
        // Uses the same cancel endpoint as cancelSign but reloads the participant order list
        // instead of the publisher one.
        EasyHttp.post(this)
                .api(new AppProjectSaleCancelSignApi()
                        .setSaleNo(no)
                )
                .request(new HttpCallback<HttpData<AppProjectSaleCancelSignApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectSaleCancelSignApi.Bean> data) {
                        ToastUtils.showShort(data.getData().getMsg());
                        AppProjectSaleWork(true, myOrderState);
                    }
                });
    }

    /**
     * 参与工单 评价
     *
     * @param no 项目编号
     */
    @Override
    public void evaluateParticipating(String no, int status) {
        // A status of 1 opens the evaluation; any other value only shows a toast saying the other
        // party has not evaluated yet.
        if (status == 1) {
            EvaluationActivity.start(mActivity, no);
        } else {
            ToastUtils.showShort("对方暂未评价");
        }
    }

    /**
     * 参与工单 申请验收
     *
     * @param no 项目编号
     */
    @Override
    public void applicationAcceptanceParticipating(String no) {
        // The dialog collects the requested acceptance amount and a remark; its positive callback
        // posts them with the sale number, keeping the amount as the string entered, and on
        // success shows the message and reloads the participant list.
        ApplicationAcceptanceDialog.getInstance(mContext)
                .builder()
                .setNegativeButton()
                .setPositiveButton(new ApplicationAcceptanceDialog.OnPositiveListener() {
                    @Override
                    public void BidButton(String amount, String explain) {
                        EasyHttp.post(OrderActivity.this)
                                .api(new AppProjectSaleApplyCheckApi()
                                        .setSaleNo(no)
                                        .setApplyCheckAmount(amount)
                                        .setApplyCheckRemark(explain)
                                )
                                .request(new HttpCallback<HttpData<AppProjectSaleApplyCheckApi.Bean>>(OrderActivity.this) {

                                    @Override
                                    public void onSucceed(HttpData<AppProjectSaleApplyCheckApi.Bean> data) {
                                        ToastUtils.showShort(data.getData().getMsg());
                                        AppProjectSaleWork(true, myOrderState);
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * 参与工单 提醒验收
     *
     * @param no 项目编号
     */
    @Override
    public void remindAcceptanceParticipating(String no) {
        // Posts a reminder for the sale number and only shows the server message; the list is not
        // reloaded.
        EasyHttp.post(this)
                .api(new AppProjectSaleRemindCheckApi()
                        .setSaleNo(no)
                )
                .request(new HttpCallback<HttpData<AppProjectSaleRemindCheckApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectSaleRemindCheckApi.Bean> data) {
                        ToastUtils.showShort(data.getData().getMsg());
                    }
                });
    }

    /**
     * 参与工单 员工名单
     *
     * @param no 项目编号
     */
    @Override
    public void employeeListParticipating(String no) {
        // Opens the employee list for the sale number, with no request code.
        EmployeeListActivity.start(mContext, no);
    }

    /**
     * 参与工单 施工进度
     *
     * @param no 项目编号
     */
    @Override
    public void constructionProgressParticipating(String no) {
        ConstructionProgressActivity.start(mActivity, no);
    }

    /**
     * Answers false to the base class's event-bus registration query.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
