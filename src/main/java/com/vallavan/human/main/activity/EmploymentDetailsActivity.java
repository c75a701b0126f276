/*
 * Shows one employment requirement, fetched by project id, and lets the viewer act on it according
 * to two things: the requirement's own type and status, and whether the viewer administers it
 * (projectAdmin 1 together with an mOrderStatus extra above 100). doAction starts two independent
 * requests. initAppAuthInfoApi fills the viewer's role and deposit, and AppProjectGetSingle fills
 * beanInfo and redraws the sections. The click handlers registered in registerListeners read that
 * shared state when tapped, so the main button's branch depends on which responses have already
 * arrived. A successful action either patches beanInfo and the button in place, reloads, or closes
 * the activity stack and opens OrderActivity.
 */
package com.vallavan.human.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppAuthInfoApi;
import com.vallavan.human.http.api.AppProjectBidBidApi;
import com.vallavan.human.http.api.AppProjectBidUnBidApi;
import com.vallavan.human.http.api.AppProjectGetSingleApi;
import com.vallavan.human.http.api.AppProjectSaleGrabApi;
import com.vallavan.human.http.api.AppProjectSaleRelatedApi;
import com.vallavan.human.http.api.AppProjectStopApi;
import com.vallavan.human.http.api.AppSystemConfigApi;
import com.vallavan.human.http.api.AppVipCollectionCollectApi;
import com.vallavan.human.http.api.AppVipCollectionUnCollectApi;
import com.vallavan.human.http.api.AppVipInfoGetApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.ShowImageListAdapter;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.dialog.AssociatedOrderDialog;
import com.vallavan.human.main.dialog.CommonBottomDialog;
import com.vallavan.human.main.dialog.ConfirmOrderGrabbingDialog;
import com.vallavan.human.main.dialog.EmploymentGradeListDialog;
import com.vallavan.human.main.dialog.EnterBidPriceDialog;
import com.vallavan.human.main.dialog.PersonalInformationDialog;
import com.vallavan.human.main.dialog.ShowPictureDialog;
import com.vallavan.human.main.dialog.ViewMobilizationScheduleDialog;
import com.vallavan.human.main.listener.OnContentListener;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.vallavan.human.utils.MapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用工详情
 */
public class EmploymentDetailsActivity extends BaseActivity implements ShowImageListAdapter.OnShowClick {

    /**
     * Request code passed to SignContractActivity from the grade-list dialog. onActivityResult
     * reloads the requirement only when a result with this code comes back as RESULT_OK.
     */
    private final static int KEY_SIGN_CONTRACT_CODE = 30002;

    /**
     * Opens the details with just the project id. With no mOrderStatus extra, getExtras falls back
     * to 1, which is not above 100, so the administrator branch is not taken for screens opened
     * this way.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, EmploymentDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Opens the details with the project id plus an order status. A value above 100 enables the
     * administrator controls when the loaded requirement also has projectAdmin 1. For a viewer who
     * already bid on a type 1 requirement, 101 and 102 select the cancel-bid and not-won button
     * states.
     */
    public static void start(Context context, String id, int mOrderStatus) {
        Intent intent = new Intent(context, EmploymentDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("mOrderStatus", mOrderStatus);
        context.startActivity(intent);
    }

    /**
     * View references, all bound in assignViews. Several of them (scope tags, grade block,
     * duration lines, material plan, picture grid) are shown or hidden per requirement type by
     * AppProjectGetSingle.
     */
    private ImageView employmentDetailsBack;
    private TextView employmentDetailsName;
    private TextView employmentDetailsState;
    private TextView employmentDetailsReleaseTime;
    private TextView employmentDetailsRemainingPlaces;
    private TextView employmentDetailsRemainingPlacesList;
    private ImageView employmentDetailsHeadPortrait;
    private TextView employmentDetailsCorporateName;
    private TextView employmentDetailsAuthenticationStatus;
    private TextView employmentDetailsCollectionState;
    private TextView employmentDetailsOnlineContact;
    private TextView employmentDetailsScopeEmploymentOne;
    private TextView employmentDetailsScopeEmploymentTwo;
    private TextView employmentDetailsScopeEmploymentThree;
    private TextView employmentDetailsEmploymentContent;
    private LinearLayout employmentDetailsEmploymentGradeAll;
    private TextView employmentDetailsEmploymentGrade;
    private TextView employmentDetailsBeginDuration;
    private TextView employmentDetailsEmploymentDuration;
    private TextView employmentDetailsMaterialMobilizationPlan;
    private TextView employmentDetailsMaterialMobilizationPlanList;
    private TextView employmentDetailsAccommodationProblem;
    private TextView employmentDetailsPictureDisplay;
    private RecyclerView employmentDetailsPictureDisplayRecycler;
    private TextView employmentDetailsAddress;
    private TextView employmentDetailsTipDetails;
    private TextView employmentDetailsBidButton;
    private TextView employmentDetailsDeleteRequirement;
    private TextView employmentDetailsModifyRequirements;

    /**
     * Button that opens the related-order dialog. AppProjectGetSingle sets it visible only in the
     * administrator branch, for a type 2 requirement with status 2.
     */
    private TextView employmentDetailsAssociatedOrder;

    /**
     * Adapter for the three-column image grid. It is filled from the comma-separated image string
     * and calls back into show(url) when a picture is tapped.
     */
    private ShowImageListAdapter showImageListAdapter;
    /**
     * The viewer's order status as read from the launch intent. It is compared against 100, 101
     * and 102 both when drawing the main button and when handling its click. getExtras overwrites
     * this initial value with the extra or with 1.
     */
    private int mOrderStatus = 100;

    /**
     * The requirement loaded by AppProjectGetSingle; it stays null until the first successful
     * load. After a successful action, handlers patch fields such as hasCollect, hasBid and
     * enableGrab on it, so later taps branch on the new state without a reload.
     */
    private ReleaseEmploymentResponse.BeanInfo beanInfo = null;
    /**
     * Filled from the auth-info response. Before any bid, grade selection or grab is allowed, it
     * is compared with the rated deposit for the viewer's role.
     */
    private double vipDeposited = 0.00; // 当前登录用户已缴纳保证金
    /**
     * Role from the auth-info response. The main button sends 0 to authentication and refuses 1
     * with a toast. For any other value it checks the deposit, and 2 and 3 choose which configured
     * deposit applies. Until the auth request returns, the value stays 0.
     */
    private int type = 0; // 当前登录用户角色，0 未认证，1 发包方

    /**
     * Formats money with exactly two decimals, no grouping and the currency suffix. For example,
     * 1234.5 becomes 1234.50元 and 0 becomes 0.00元. Used for bid amounts and wages.
     */
    private DecimalFormat df = new DecimalFormat("##0.00元");

    /**
     * Project id string from the intent. Load, bid, unbid and grab parse it with Long.parseLong,
     * which throws NumberFormatException on non-numeric text; the bid list receives it as a
     * string. Stop, delete, collect and related-order requests use beanInfo.getId() instead.
     */
    private String id_2;

    /**
     * Layout inflated for this screen. Every id looked up in assignViews must exist in it, or
     * findViewById returns null and the later setText or setVisibility calls fail.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_employment_details;
    }

    /**
     * Binds all views, then prepares the picture grid before any data exists.
     */
    @Override
    protected void assignViews() {
        employmentDetailsBack = findViewById(R.id.employment_details_back);
        employmentDetailsName = findViewById(R.id.employment_details_name);
        employmentDetailsState = findViewById(R.id.employment_details_state);
        employmentDetailsReleaseTime = findViewById(R.id.employment_details_release_time);
        employmentDetailsRemainingPlaces = findViewById(R.id.employment_details_remaining_places);
        employmentDetailsRemainingPlacesList = findViewById(R.id.employment_details_remaining_places_list);
        employmentDetailsHeadPortrait = findViewById(R.id.employment_details_head_portrait);
        employmentDetailsCorporateName = findViewById(R.id.employment_details_corporate_name);
        employmentDetailsAuthenticationStatus = findViewById(R.id.employment_details_authentication_status);
        employmentDetailsCollectionState = findViewById(R.id.employment_details_collection_state);
        employmentDetailsOnlineContact = findViewById(R.id.employment_details_online_contact);
        employmentDetailsScopeEmploymentOne = findViewById(R.id.employment_details_scope_employment_one);
        employmentDetailsScopeEmploymentTwo = findViewById(R.id.employment_details_scope_employment_two);
        employmentDetailsScopeEmploymentThree = findViewById(R.id.employment_details_scope_employment_three);
        employmentDetailsEmploymentContent = findViewById(R.id.employment_details_employment_content);
        employmentDetailsEmploymentGradeAll = findViewById(R.id.employment_details_employment_grade_all);
        employmentDetailsEmploymentGrade = findViewById(R.id.employment_details_employment_grade);
        employmentDetailsBeginDuration = findViewById(R.id.employment_details_begin_duration);
        employmentDetailsEmploymentDuration = findViewById(R.id.employment_details_employment_duration);
        employmentDetailsMaterialMobilizationPlan = findViewById(R.id.employment_details_material_mobilization_plan);
        employmentDetailsMaterialMobilizationPlanList = findViewById(R.id.employment_details_material_mobilization_plan_list);
        employmentDetailsAccommodationProblem = findViewById(R.id.employment_details_accommodation_problem);
        employmentDetailsPictureDisplay = findViewById(R.id.employment_details_picture_display);
        employmentDetailsPictureDisplayRecycler = findViewById(R.id.employment_details_picture_display_recycler);
        employmentDetailsAddress = findViewById(R.id.employment_details_address);
        employmentDetailsTipDetails = findViewById(R.id.employment_details_tip_details);
        employmentDetailsAssociatedOrder = findViewById(R.id.employment_details_associated_order);
        employmentDetailsBidButton = findViewById(R.id.employment_details_bid_button);
        employmentDetailsDeleteRequirement = findViewById(R.id.employment_details_delete_requirement);
        employmentDetailsModifyRequirements = findViewById(R.id.employment_details_modify_requirements);

        // Three images per row. The divider colour is fully transparent, so the decoration only
        // adds spacing of size 8 between items.
        employmentDetailsPictureDisplayRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        employmentDetailsPictureDisplayRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#00000000"), 8));
        // The adapter is attached while still empty. setList in AppProjectGetSingle fills it
        // later, and setOnShowClick(this) routes taps on a picture to show(url).
        showImageListAdapter = new ShowImageListAdapter();
        showImageListAdapter.setOnShowClick(this);
        employmentDetailsPictureDisplayRecycler.setAdapter(showImageListAdapter);
    }

    /**
     * Every tap goes through ClickUtils.applySingleDebouncing, so a fast double tap does not run a
     * handler, and therefore a network request, twice.
     */
    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(employmentDetailsBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the publisher's avatar fetches that user's profile by vipId and shows it in a
        // dialog offering chat and collect actions. Nothing happens before the requirement has
        // loaded.
        ClickUtils.applySingleDebouncing(employmentDetailsHeadPortrait, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beanInfo == null) {
                    return;
                }
                // Long.parseLong is applied to the vipId string here, so a non-numeric id throws
                // before any request is sent.
                EasyHttp.get(EmploymentDetailsActivity.this)
                        .api(new AppVipInfoGetApi().setVipId(Long.parseLong(beanInfo.getVipId())))
                        .request(new HttpCallback<HttpData<UserInfoResponse>>(EmploymentDetailsActivity.this) {
                            @Override
                            public void onSucceed(HttpData<UserInfoResponse> result) {
                                // The dialog is built from the fetched profile. Its chat action
                                // opens a peer session with the publisher's vipId. Its collect
                                // action posts a collect request with the same vipId and only
                                // toasts the server message; it does not touch the collection
                                // button on this screen.
                                PersonalInformationDialog.PersonalInformationDialogBuilder personalInformationDialogBuilder =
                                        PersonalInformationDialog.getInstance(mContext, result.getData()).builder();
                                personalInformationDialogBuilder.setNegativeButton();
                                personalInformationDialogBuilder.setPositiveButton(new PersonalInformationDialog.OnPersonalInformationListener() {
                                    @Override
                                    public void chat() {
                                        if (beanInfo != null) {
                                            NimUIKit.startP2PSession(mContext, beanInfo.getVipId(), null);
                                        }
                                    }

                                    @Override
                                    public void collection() {
                                        if (beanInfo != null) {
                                            EasyHttp.post(EmploymentDetailsActivity.this)
                                                    .api(new AppVipCollectionCollectApi().setCollectionId(beanInfo.getVipId()))
                                                    .request(new HttpCallback<HttpData<AppVipCollectionCollectApi.Bean>>(EmploymentDetailsActivity.this) {
                                                        @Override
                                                        public void onSucceed(HttpData<AppVipCollectionCollectApi.Bean> result) {
                                                            ToastUtils.showShort(result.getData().getMsg());
                                                        }
                                                    });
                                        }
                                    }
                                });
                                personalInformationDialogBuilder.show();
                            }
                        });
            }
        });

        // Toggles the collected state of this requirement. When beanInfo.hasCollect is 1 the
        // handler sends uncollect, and for any other value it sends collect; both use
        // beanInfo.getId(). Only on success are the flag, the label and the top icon switched, so
        // the next tap sends the opposite request.
        ClickUtils.applySingleDebouncing(employmentDetailsCollectionState, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beanInfo != null) {
                    if (beanInfo.getHasCollect() == 1) {
                        EasyHttp.post(EmploymentDetailsActivity.this)
                                .api(new AppVipCollectionUnCollectApi().setCollectionId(beanInfo.getId()))
                                .request(new HttpCallback<HttpData<AppVipCollectionUnCollectApi.Bean>>(EmploymentDetailsActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppVipCollectionUnCollectApi.Bean> result) {
                                        // The flag becomes 0 first, so the next tap takes the
                                        // collect branch. The label and icon then match what
                                        // AppProjectGetSingle draws for a hasCollect other than 1.
                                        beanInfo.setHasCollect(0);
                                        ToastUtils.showShort(result.getData().getMsg());
                                        employmentDetailsCollectionState.setText("收藏");
                                        // setCompoundDrawables draws nothing unless bounds are
                                        // set, so the drawable is first sized to its own minimum
                                        // width and height. The same pattern is used for every
                                        // compound icon in this class.
                                        Drawable drawable = getResources().getDrawable(R.drawable.icon_not_collection);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        employmentDetailsCollectionState.setCompoundDrawables(null, drawable, null, null);
                                    }
                                });
                    } else {
                        EasyHttp.post(EmploymentDetailsActivity.this)
                                .api(new AppVipCollectionCollectApi().setCollectionId(beanInfo.getId()))
                                .request(new HttpCallback<HttpData<AppVipCollectionCollectApi.Bean>>(EmploymentDetailsActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppVipCollectionCollectApi.Bean> result) {
                                        // The flag becomes 1, so the next tap takes the uncollect
                                        // branch. The label and icon mirror what
                                        // AppProjectGetSingle draws for hasCollect 1.
                                        beanInfo.setHasCollect(1);
                                        ToastUtils.showShort(result.getData().getMsg());
                                        employmentDetailsCollectionState.setText("已收藏");
                                        Drawable drawable = getResources().getDrawable(R.drawable.icon_my_collection);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        employmentDetailsCollectionState.setCompoundDrawables(null, drawable, null, null);
                                    }
                                });
                    }
                }
            }
        });

        // Opens a chat session with the publisher's vipId. The tap is ignored before the first
        // load.
        ClickUtils.applySingleDebouncing(employmentDetailsOnlineContact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beanInfo != null) {
                    NimUIKit.startP2PSession(mContext, beanInfo.getVipId(), null);
                }

            }
        });

        // Single entry point for every action on the main button. It re-evaluates the condition
        // AppProjectGetSingle used to choose the label (projectAdmin 1 and mOrderStatus above
        // 100), so the action matches the text last drawn. It reads beanInfo without a null check,
        // so it needs a completed load.
        ClickUtils.applySingleDebouncing(employmentDetailsBidButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beanInfo.getProjectAdmin() == 1 && mOrderStatus > 100) {
                    // Administrator actions. Statuses 0, 1 and 2 all call the same stop endpoint
                    // with the requirement's id. They differ only in the toast and in the index
                    // (0, 1 or 2) passed to OrderActivity afterwards.
                    if (beanInfo.getStatus() == 0) {
                        EasyHttp.post(EmploymentDetailsActivity.this)
                                .api(new AppProjectStopApi().setId(Long.parseLong(beanInfo.getId())))
                                .request(new HttpCallback<HttpData<AppProjectStopApi.Bean>>(EmploymentDetailsActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppProjectStopApi.Bean> result) {
                                        ToastUtils.showShort("取消成功");
                                        // After a successful stop, every activity except
                                        // MainActivity is finished and then the order list is
                                        // opened. Pressing back from the order list therefore does
                                        // not return to this details page.
                                        for (Activity activity : ActivityUtils.getActivityList()) {
                                            if (!activity.getClass().getName().equals(MainActivity.class.getName())) {
                                                ActivityUtils.finishActivity(activity);
                                            }
                                        }
                                        OrderActivity.start(mContext, 1, 0);
                                    }
                                });
                    } else if (beanInfo.getStatus() == -1) {

                    } else if (beanInfo.getStatus() == 1) {
                        EasyHttp.post(EmploymentDetailsActivity.this)
                                .api(new AppProjectStopApi().setId(Long.parseLong(beanInfo.getId())))
                                .request(new HttpCallback<HttpData<AppProjectStopApi.Bean>>(EmploymentDetailsActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppProjectStopApi.Bean> result) {
                                        ToastUtils.showShort("停止成功");
                                        for (Activity activity : ActivityUtils.getActivityList()) {
                                            if (!activity.getClass().getName().equals(MainActivity.class.getName())) {
                                                ActivityUtils.finishActivity(activity);
                                            }
                                        }
                                        OrderActivity.start(mContext, 1, 1);
                                    }
                                });
                    } else if (beanInfo.getStatus() == 2) {
                        EasyHttp.post(EmploymentDetailsActivity.this)
                                .api(new AppProjectStopApi().setId(Long.parseLong(beanInfo.getId())))
                                .request(new HttpCallback<HttpData<AppProjectStopApi.Bean>>(EmploymentDetailsActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppProjectStopApi.Bean> result) {
                                        ToastUtils.showShort("停止成功");
                                        for (Activity activity : ActivityUtils.getActivityList()) {
                                            if (!activity.getClass().getName().equals(MainActivity.class.getName())) {
                                                ActivityUtils.finishActivity(activity);
                                            }
                                        }
                                        OrderActivity.start(mContext, 1, 2);
                                    }
                                });
                    }
                } else {
                    // Viewer side. type comes from initAppAuthInfoApi: 0 opens authentication, 1
                    // only shows a toast, and every other value goes on to the deposit check.
                    if (type == 0) {
                        AuthenticationActivity.start(mContext, false);
                    } else if (type == 1) {
                        ToastUtils.showShort("发包方身份不支持承接任何用工需求");
                    } else {
                        // The rated deposit is read from the system config on every tap, so a
                        // changed server setting applies without reopening the screen.
                        EasyHttp.get(EmploymentDetailsActivity.this)
                                .api(new AppSystemConfigApi())
                                .request(new HttpCallback<HttpData<AppSystemConfigApi.Bean>>(EmploymentDetailsActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppSystemConfigApi.Bean> result) {
                                        if (result != null && result.getData() != null) {
                                            // The rated deposit starts at 0.00, and type 2 reads
                                            // the construction deposit while type 3 reads the
                                            // personal one. A role with no matching field, such as
                                            // 4, keeps 0.00 and passes the check below whenever
                                            // vipDeposited is zero or more.
                                            double ratedDeposit = 0.00;
                                            if (type == 1) {
                                                ratedDeposit = result.getData().getVipDepositInstitution();
                                            } else if (type == 2) {
                                                ratedDeposit = result.getData().getVipDepositConstruction();
                                            } else if (type == 3) {
                                                ratedDeposit = result.getData().getVipDepositPerson();
                                            }
                                            // Deposit gate. With 200.00 paid and 500.00 required,
                                            // 200 - 500 = -300 is below 0, so DepositActivity
                                            // opens with the paid amount. With 500.00 paid, the
                                            // difference is 0 and the flow continues.
                                            if (vipDeposited - ratedDeposit < 0) {
                                                DepositActivity.start(mContext, vipDeposited);
                                            } else {
                                                // Branch by requirement type. Type 1 bids or
                                                // withdraws a bid, type 2 picks a worker grade and
                                                // signs a contract, and every other type goes
                                                // through the grab-order agreement dialog.
                                                if (beanInfo.getType() == 1) {
                                                    // hasBid 0 means there is no bid yet, so the price
                                                    // dialog opens. Any other value makes this tap
                                                    // withdraw the existing bid.
                                                    if (beanInfo.getHasBid() == 0) {
                                                        EnterBidPriceDialog.EnterBidPriceDialogBuilder enterBidPriceDialogBuilder =
                                                                EnterBidPriceDialog.getInstance(mContext).builder();
                                                        enterBidPriceDialogBuilder.setNegativeButton();
                                                        enterBidPriceDialogBuilder.setPositiveButton(new EnterBidPriceDialog.OnPositiveListener() {
                                                            @Override
                                                            public void BidButton(String price, String content) {
                                                                // Double.parseDouble throws on an empty string and
                                                                // on a lone decimal point. Both are rejected here
                                                                // with a toast, and the callback returns without
                                                                // sending a request.
                                                                if (TextUtils.isEmpty(price) || ".".equals(price)) {
                                                                    ToastUtils.showShort("请输入竞价金额");
                                                                    return;
                                                                }
                                                                // Bid request keyed on id_2. The entered price is
                                                                // parsed to a double, and the optional content text
                                                                // is passed through as typed.
                                                                EasyHttp.post(EmploymentDetailsActivity.this)
                                                                        .api(new AppProjectBidBidApi().setProjectId(Long.parseLong(id_2)).setAmount(Double.parseDouble(price)).setContent(content))
                                                                        .request(new HttpCallback<HttpData<AppProjectBidBidApi.Bean>>(EmploymentDetailsActivity.this) {
                                                                            @Override
                                                                            public void onSucceed(HttpData<AppProjectBidBidApi.Bean> result) {
                                                                                // The screen is patched instead of reloaded: hasBid
                                                                                // becomes 1, and the button is disabled with the
                                                                                // already-bid label.
                                                                                beanInfo.setHasBid(1);
                                                                                employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                                                                employmentDetailsBidButton.setEnabled(false);
                                                                                employmentDetailsBidButton.setText("已投标");
                                                                                employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FF0B7D6C"));
                                                                                // beanInfo.getBidCount() still holds the count from
                                                                                // the last load, so one is subtracted locally for
                                                                                // the bid just placed. With a limit of 5 and 2
                                                                                // earlier bids, the text reads 2/5 rather than 3/5.
                                                                                employmentDetailsRemainingPlacesList.setText(String.format("%d/%d 查看列表 >",
                                                                                        beanInfo.getWorkerBidLimit() - beanInfo.getBidCount() - 1,
                                                                                        beanInfo.getWorkerBidLimit()));
                                                                                ToastUtils.showShort(result.getData().getMsg());
                                                                            }
                                                                        });
                                                            }
                                                        });
                                                        enterBidPriceDialogBuilder.show();
                                                    } else {
                                                        // Withdraw request for the existing bid, also keyed
                                                        // on id_2.
                                                        EasyHttp.post(EmploymentDetailsActivity.this)
                                                                .api(new AppProjectBidUnBidApi().setProjectId(Long.parseLong(id_2)))
                                                                .request(new HttpCallback<HttpData<AppProjectBidUnBidApi.Bean>>(EmploymentDetailsActivity.this) {
                                                                    @Override
                                                                    public void onSucceed(HttpData<AppProjectBidUnBidApi.Bean> result) {
                                                                        // Resetting hasBid to 0 and re-enabling the button
                                                                        // makes the next tap open the price dialog again.
                                                                        beanInfo.setHasBid(0);
                                                                        employmentDetailsBidButton.setEnabled(true);
                                                                        employmentDetailsBidButton.setText("立即投标");
                                                                        ToastUtils.showShort(result.getData().getMsg());
                                                                    }
                                                                });
                                                    }
                                                } else if (beanInfo.getType() == 2) {
                                                    // Type 2: the grade dialog returns the chosen index,
                                                    // which is handed with beanInfo to
                                                    // SignContractActivity. Its RESULT_OK reply triggers
                                                    // a reload in onActivityResult.
                                                    EmploymentGradeListDialog.EmploymentGradeListDialogBuilder employmentGradeListDialogBuilder =
                                                            EmploymentGradeListDialog.getInstance(mContext).builder();
                                                    employmentGradeListDialogBuilder.setNegativeButton();
                                                    employmentGradeListDialogBuilder.setPositiveButton(new EmploymentGradeListDialog.OnPositiveListener() {
                                                        @Override
                                                        public void BidButton(int currentPosition) {
                                                            SignContractActivity.start(mActivity, beanInfo, currentPosition, KEY_SIGN_CONTRACT_CODE);
                                                        }
                                                    });
                                                    employmentGradeListDialogBuilder.show();
                                                } else {
                                                    // 获取抢单协议
                                                    EasyHttp.get(EmploymentDetailsActivity.this)
                                                            .api(new AppArticleCodeApi().setCode("qdxz"))
                                                            .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(EmploymentDetailsActivity.this) {
                                                                // Fetches an article by a literal code and uses its
                                                                // url for the confirmation dialog. If the response
                                                                // or its data is null, no dialog is shown and the
                                                                // tap has no visible effect.
                                                                @Override
                                                                public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                                                    if (result != null && result.getData() != null) {
                                                                        ConfirmOrderGrabbingDialog.ConfirmOrderGrabbingDialogBuilder confirmOrderGrabbingDialogBuilder =
                                                                                ConfirmOrderGrabbingDialog.getInstance(mActivity, result.getData().getUrl()).builder();
                                                                        // Confirming posts the grab request for id_2.
                                                                        // Declining calls finish(), which closes this
                                                                        // details screen, not just the dialog.
                                                                        confirmOrderGrabbingDialogBuilder.setPositiveButton(new ConfirmOrderGrabbingDialog.OnPositiveListener() {
                                                                            @Override
                                                                            public void positiveButton() {
                                                                                // 抢单
                                                                                EasyHttp.post(EmploymentDetailsActivity.this)
                                                                                        .api(new AppProjectSaleGrabApi().setProjectId(Long.parseLong(id_2)))
                                                                                        .request(new HttpCallback<HttpData<ReleaseOrderResponse.BeanInfo>>(EmploymentDetailsActivity.this) {
                                                                                            @Override
                                                                                            public void onSucceed(HttpData<ReleaseOrderResponse.BeanInfo> result) {
                                                                                                // On success, enableGrab is set to 1 and the button
                                                                                                // is disabled with the already-grabbed label. No
                                                                                                // reload follows.
                                                                                                beanInfo.setEnableGrab(1);
                                                                                                employmentDetailsBidButton.setEnabled(false);
                                                                                                employmentDetailsBidButton.setText("已抢单");
                                                                                            }
                                                                                        });
                                                                            }
                                                                        }).setNegativeButton(new ConfirmOrderGrabbingDialog.OnNegativeListener() {
                                                                            @Override
                                                                            public void negativeButton() {
                                                                                finish();
                                                                            }
                                                                        });
                                                                        confirmOrderGrabbingDialogBuilder.show();
                                                                    }
                                                                }
                                                            });
                                                }
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        });

        // AppProjectGetSingle makes this button visible only for an administrator viewing a
        // requirement with status -1. It calls the same stop endpoint as the main button, then
        // clears the stack down to MainActivity and opens the order list at index 0.
        ClickUtils.applySingleDebouncing(employmentDetailsDeleteRequirement, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyHttp.post(EmploymentDetailsActivity.this)
                        .api(new AppProjectStopApi().setId(Long.parseLong(beanInfo.getId())))
                        .request(new HttpCallback<HttpData<AppProjectStopApi.Bean>>(EmploymentDetailsActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppProjectStopApi.Bean> result) {
                                ToastUtils.showShort("删除需求成功");
                                for (Activity activity : ActivityUtils.getActivityList()) {
                                    if (!activity.getClass().getName().equals(MainActivity.class.getName())) {
                                        ActivityUtils.finishActivity(activity);
                                    }
                                }
                                OrderActivity.start(mContext, 1, 0);
                            }
                        });
            }
        });

        // Also revealed only for status -1. Opens the release form with the loaded beanInfo and
        // its type, without awaiting a result.
        ClickUtils.applySingleDebouncing(employmentDetailsModifyRequirements, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseEmploymentInformationActivity.start(mContext, beanInfo.getType(), beanInfo);
            }
        });

        // Looks up the related order by beanInfo.getId(). The button is reachable only for a type
        // 2 requirement with status 2 in the administrator branch.
        ClickUtils.applySingleDebouncing(employmentDetailsAssociatedOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyHttp.get(EmploymentDetailsActivity.this)
                        .api(new AppProjectSaleRelatedApi().setSaleNo(beanInfo.getId()))
                        .request(new HttpCallback<HttpData<AppProjectSaleRelatedApi.Bean>>(EmploymentDetailsActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppProjectSaleRelatedApi.Bean> result) {
                                // The message text from the response is handed straight to the
                                // dialog; nothing else on this screen changes.
                                AssociatedOrderDialog.AssociatedOrderDialogBuilder associatedOrderDialogBuilder =
                                        AssociatedOrderDialog.getInstance(mActivity, result.getData().getMsg()).builder();
                                associatedOrderDialogBuilder.setNegativeButton();
                                associatedOrderDialogBuilder.show();
                            }
                        });
            }
        });
    }

    /**
     * Reads the project id and the order status. A missing mOrderStatus yields 1, which matches
     * none of the checks for values above 100 or for 101 and 102.
     */
    @Override
    protected void getExtras(Bundle bundle) {
        id_2 = bundle.getString("id");
        mOrderStatus = bundle.getInt("mOrderStatus", 1);
    }

    @Override
    protected void doAction() {
        // 获取实名认证信息
        initAppAuthInfoApi();

        // The two requests are independent and may finish in either order. beanInfo can be drawn
        // before type and vipDeposited are known, and until initAppAuthInfoApi succeeds the main
        // button treats the viewer as type 0.
        AppProjectGetSingle();

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Re-reads role and deposit every time the activity comes back from the background, for
     * example after DepositActivity or AuthenticationActivity, so the next main-button tap checks
     * fresh values. The requirement itself is not reloaded here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 获取实名认证信息
        initAppAuthInfoApi();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-contract flow reports back here. Any other request code, or a cancelled
        // result, leaves the screen as it is.
        if (requestCode == KEY_SIGN_CONTRACT_CODE && resultCode == Activity.RESULT_OK) {
            AppProjectGetSingle();
        }
    }

    /**
     * Loads the requirement by id_2 and redraws the screen from it. The listeners on the
     * remaining-places text and the material-plan text are attached inside this callback and
     * capture this response, so they exist only after a load and use the latest data. A response
     * with null data changes nothing, and beanInfo keeps its previous value.
     */
    @SuppressLint("SetTextI18n")
    private void AppProjectGetSingle() {
        EasyHttp.get(this)
                .api(new AppProjectGetSingleApi().setId(Long.parseLong(id_2)))
                .request(new HttpCallback<HttpData<ReleaseEmploymentResponse.BeanInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<ReleaseEmploymentResponse.BeanInfo> result) {
                        // Storing the response in beanInfo first lets the click handlers
                        // registered in registerListeners see the new state.
                        if (result.getData() != null) {
                            beanInfo = result.getData();
                            // Administrator view: the main button becomes a cancel or stop
                            // control, and delete and modify appear only for status -1. Any other
                            // status leaves these buttons as the layout or a previous load left
                            // them.
                            if (beanInfo.getProjectAdmin() == 1 && mOrderStatus > 100) {
                                // Status 0 shows one enabled cancel button, worded for bidding
                                // when type is 1 and for dispatch otherwise.
                                if (beanInfo.getStatus() == 0) {
                                    employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                    employmentDetailsDeleteRequirement.setVisibility(View.GONE);
                                    employmentDetailsModifyRequirements.setVisibility(View.GONE);
                                    employmentDetailsBidButton.setEnabled(true);
                                    if (beanInfo.getType() == 1) {
                                        employmentDetailsBidButton.setText("取消招标");
                                    } else {
                                        employmentDetailsBidButton.setText("取消派单");
                                    }
                                } else if (beanInfo.getStatus() == -1) {
                                    // Status -1 hides the main button, and the delete and modify
                                    // buttons take its place.
                                    employmentDetailsBidButton.setVisibility(View.GONE);
                                    employmentDetailsDeleteRequirement.setVisibility(View.VISIBLE);
                                    employmentDetailsModifyRequirements.setVisibility(View.VISIBLE);
                                } else if (beanInfo.getStatus() == 1) {
                                    // Statuses 1 and 2 share the same stop label and enabled
                                    // state, and the click handler sends both to the stop
                                    // endpoint.
                                    employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                    employmentDetailsDeleteRequirement.setVisibility(View.GONE);
                                    employmentDetailsModifyRequirements.setVisibility(View.GONE);
                                    employmentDetailsBidButton.setEnabled(true);
                                    if (beanInfo.getType() == 1) {
                                        employmentDetailsBidButton.setText("停止招标");
                                    } else {
                                        employmentDetailsBidButton.setText("停止派单");
                                    }
                                } else if (beanInfo.getStatus() == 2) {
                                    employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                    employmentDetailsDeleteRequirement.setVisibility(View.GONE);
                                    employmentDetailsModifyRequirements.setVisibility(View.GONE);
                                    employmentDetailsBidButton.setEnabled(true);
                                    if (beanInfo.getType() == 1) {
                                        employmentDetailsBidButton.setText("停止招标");
                                    } else {
                                        employmentDetailsBidButton.setText("停止派单");
                                    }
                                }
                                // The related-order button is evaluated on every administrator
                                // load, so it is hidden again if the type or status no longer
                                // match.
                                if (beanInfo.getType() == 2 && beanInfo.getStatus() == 2) {
                                    employmentDetailsAssociatedOrder.setVisibility(View.VISIBLE);
                                } else {
                                    employmentDetailsAssociatedOrder.setVisibility(View.GONE);
                                }
                            } else {
                                // Viewer view: the label shows what a tap will do and follows the
                                // same type branches as the click handler.
                                if (beanInfo.getType() == 1) {
                                    if (beanInfo.getHasBid() == 0) {
                                        // Remaining places are workerBidLimit minus bidCount. A
                                        // limit of 5 with 3 bids leaves 2 and enables bidding.
                                        // With 5 bids the result is 0, and the button is disabled
                                        // with the finished label.
                                        if ((beanInfo.getWorkerBidLimit() - beanInfo.getBidCount()) > 0) {
                                            employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                            employmentDetailsBidButton.setEnabled(true);
                                            employmentDetailsBidButton.setText("立即投标");
                                        } else {
                                            employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                            employmentDetailsBidButton.setEnabled(false);
                                            employmentDetailsBidButton.setText("投标结束");
                                        }
                                    } else {
                                        // 选取中标 和未中标的订单
                                        if (mOrderStatus == 101) {
                                            // mOrderStatus 101 shows the bid amount and an enabled
                                            // cancel-bid button. 102 shows the amount with a
                                            // disabled not-won label. Any other value hides the
                                            // amount and shows a disabled already-bid label.
                                            employmentDetailsTipDetails.setVisibility(View.VISIBLE);
                                            employmentDetailsTipDetails.setText(String.format("投标金额%s", df.format(beanInfo.getBidAmount())));
                                            employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                            employmentDetailsBidButton.setEnabled(true);
                                            employmentDetailsBidButton.setText("取消投标");
                                        } else if (mOrderStatus == 102) {
                                            employmentDetailsTipDetails.setVisibility(View.VISIBLE);
                                            employmentDetailsTipDetails.setText(String.format("投标金额%s", df.format(beanInfo.getBidAmount())));
                                            employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                            employmentDetailsBidButton.setEnabled(false);
                                            employmentDetailsBidButton.setText("未中标");
                                        } else {
                                            employmentDetailsTipDetails.setVisibility(View.GONE);
                                            employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                            employmentDetailsBidButton.setEnabled(false);
                                            employmentDetailsBidButton.setText("已投标");
                                        }
                                    }
                                } else if (beanInfo.getType() == 2) {
                                    // Type 2 capacity is the sum of the six level counts minus
                                    // bidCount. Counts of 2 and 3 with 4 places taken leave 1, so
                                    // grabbing stays possible. A result of 0 or less disables the
                                    // button with the stop-dispatch label.
                                    if ((beanInfo.getLevel1Count() +
                                            beanInfo.getLevel2Count() +
                                            beanInfo.getLevel3Count() +
                                            beanInfo.getLevel4Count() +
                                            beanInfo.getLevel5Count() +
                                            beanInfo.getLevel6Count()
                                            - beanInfo.getBidCount()) > 0) {
                                        // hasSale 0 keeps grabbing enabled. Any other value shows
                                        // the button disabled as already grabbed.
                                        if (beanInfo.getHasSale() == 0) {
                                            employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                            employmentDetailsBidButton.setEnabled(true);
                                            employmentDetailsBidButton.setText("立即抢单");
                                        } else {
                                            employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                            employmentDetailsBidButton.setEnabled(false);
                                            employmentDetailsBidButton.setText("已抢单");
                                        }
                                    } else {
                                        employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                        employmentDetailsBidButton.setEnabled(false);
                                        employmentDetailsBidButton.setText("停止派单");
                                    }
                                } else {
                                    // Other types use enableGrab: 1 enables the grab label, and
                                    // any other value disables the button with the already-grabbed
                                    // label.
                                    if (beanInfo.getEnableGrab() == 1) {
                                        employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                        employmentDetailsBidButton.setEnabled(true);
                                        employmentDetailsBidButton.setText("立即抢单");
                                    } else {
                                        employmentDetailsBidButton.setVisibility(View.VISIBLE);
                                        employmentDetailsBidButton.setEnabled(false);
                                        employmentDetailsBidButton.setText("已抢单");
                                    }
                                }
                            }

                            // Second pass, the same for administrators and viewers: the header
                            // icon, the price row and the duration lines are laid out per
                            // requirement type.
                            if (result.getData().getType() == 1) {
                                employmentDetailsName.setText(result.getData().getWorkerTitle());
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_work_type_epc);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsName.setCompoundDrawables(drawable, null, null, null);
                                // For type 1, the price row shows remaining places over the limit.
                                // A limit of 5 with 2 bids becomes 3/5, followed by the list link.
                                employmentDetailsRemainingPlaces.setText("剩余名额/投标名额：");
                                employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FF0B7D6C"));
                                employmentDetailsRemainingPlacesList.setText(String.format("%d/%d 查看列表 >", result.getData().getWorkerBidLimit() - result.getData().getBidCount(), result.getData().getWorkerBidLimit()));
                                // The list link opens BidTenderListActivity with the whole
                                // requirement when projectAdmin is 1, and BidListActivity with
                                // only id_2 otherwise. The check reads result from this load, not
                                // beanInfo.
                                ClickUtils.applySingleDebouncing(employmentDetailsRemainingPlacesList, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (result.getData().getProjectAdmin() == 1) {
                                            BidTenderListActivity.start(mContext, result.getData());
                                        } else {
                                            BidListActivity.start(mContext, id_2);
                                        }
                                    }
                                });
                                // Type 1 hides the grade block. It shows the material plan row and
                                // the end-time line taken from workerSchedule, and hides the
                                // start-time line.
                                employmentDetailsEmploymentGradeAll.setVisibility(View.GONE);
                                ClickUtils.applySingleDebouncing(employmentDetailsMaterialMobilizationPlanList, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The material plan dialog receives the four plan fields
                                        // of this response. It can only be reached for type 1,
                                        // because the plan views are hidden for every other type.
                                        ViewMobilizationScheduleDialog.ViewMobilizationScheduleDialogBuilder viewMobilizationScheduleDialogBuilder =
                                                ViewMobilizationScheduleDialog.getInstance(mContext, result.getData().getPlanCabinet(), result.getData().getPlanElement(),
                                                        result.getData().getPlanCopper(), result.getData().getPlanAccessory()).builder();
                                        viewMobilizationScheduleDialogBuilder.setNegativeButton();
                                        viewMobilizationScheduleDialogBuilder.show();
                                    }
                                });
                                employmentDetailsMaterialMobilizationPlan.setVisibility(View.VISIBLE);
                                employmentDetailsMaterialMobilizationPlanList.setVisibility(View.VISIBLE);
                                employmentDetailsBeginDuration.setVisibility(View.GONE);
                                employmentDetailsEmploymentDuration.setVisibility(View.VISIBLE);
                                employmentDetailsEmploymentDuration.setText(String.format("完工工期：%s", result.getData().getWorkerSchedule()));
                            } else if (result.getData().getType() == 2) {
                                // Types other than 1 show the wage in the price row instead of
                                // remaining places.
                                employmentDetailsName.setText(result.getData().getWorkerTitle());
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_work_type_long);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsName.setCompoundDrawables(drawable, null, null, null);
                                employmentDetailsRemainingPlaces.setText("用工工资：");
                                // A positive workerAmount is formatted with df in red, so 350
                                // shows as 350.00元. Zero or less shows the placeholder text in
                                // grey.
                                if (result.getData().getWorkerAmount() > 0) {
                                    employmentDetailsRemainingPlacesList.setText(df.format(result.getData().getWorkerAmount()));
                                    employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FFFF1800"));
                                } else {
                                    employmentDetailsRemainingPlacesList.setText("暂无");
                                    employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FFA3A3A3"));
                                }
                                employmentDetailsMaterialMobilizationPlan.setVisibility(View.GONE);
                                employmentDetailsMaterialMobilizationPlanList.setVisibility(View.GONE);
                                employmentDetailsEmploymentGradeAll.setVisibility(View.VISIBLE);
                                // Builds one line per level that has both a positive count and a
                                // positive price, joining label, count and price. A level with
                                // either value at zero is skipped, so six empty levels leave the
                                // grade text blank while the block above stays visible.
                                String content = "";
                                if (result.getData().getLevel1Count() > 0 && result.getData().getLevel1Price() > 0) {
                                    content += "一次高级工" + result.getData().getLevel1Count() + "名" + ":" + result.getData().getLevel1Price() + "元/人/天" + "\n";
                                }
                                if (result.getData().getLevel2Count() > 0 && result.getData().getLevel2Price() > 0) {
                                    content += "一次中级工" + result.getData().getLevel2Count() + "名" + ":" + result.getData().getLevel2Price() + "元/人/天" + "\n";
                                }
                                if (result.getData().getLevel3Count() > 0 && result.getData().getLevel3Price() > 0) {
                                    content += "二次高级工" + result.getData().getLevel3Count() + "名" + ":" + result.getData().getLevel3Price() + "元/人/天" + "\n";
                                }
                                if (result.getData().getLevel4Count() > 0 && result.getData().getLevel4Price() > 0) {
                                    content += "二次中级工" + result.getData().getLevel4Count() + "名" + ":" + result.getData().getLevel4Price() + "元/人/天" + "\n";
                                }
                                if (result.getData().getLevel5Count() > 0 && result.getData().getLevel5Price() > 0) {
                                    content += "初级工" + result.getData().getLevel5Count() + "名" + ":" + result.getData().getLevel5Price() + "元/人/天" + "\n";
                                }
                                if (result.getData().getLevel6Count() > 0 && result.getData().getLevel6Price() > 0) {
                                    content += "技术商务员" + result.getData().getLevel6Count() + "名" + ":" + result.getData().getLevel6Price() + "元/人/天";
                                }
                                employmentDetailsEmploymentGrade.setText(content);
                                // Type 2 shows neither the start time nor the end time.
                                employmentDetailsBeginDuration.setVisibility(View.GONE);
                                employmentDetailsEmploymentDuration.setVisibility(View.GONE);
                            } else if (result.getData().getType() == 3) {
                                // Types 3 and 4 differ only in their icon. Both show start and end
                                // lines from workerStartTime and workerEndTime.
                                employmentDetailsName.setText(result.getData().getWorkerTitle());
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_work_type_scattered);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsName.setCompoundDrawables(drawable, null, null, null);
                                employmentDetailsRemainingPlaces.setText("用工工资：");
                                if (result.getData().getWorkerAmount() > 0) {
                                    employmentDetailsRemainingPlacesList.setText(df.format(result.getData().getWorkerAmount()));
                                    employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FFFF1800"));
                                } else {
                                    employmentDetailsRemainingPlacesList.setText("暂无");
                                    employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FFA3A3A3"));
                                }
                                employmentDetailsMaterialMobilizationPlan.setVisibility(View.GONE);
                                employmentDetailsMaterialMobilizationPlanList.setVisibility(View.GONE);
                                employmentDetailsEmploymentGradeAll.setVisibility(View.GONE);
                                employmentDetailsBeginDuration.setVisibility(View.VISIBLE);
                                employmentDetailsBeginDuration.setText(String.format("开始时间：%s", result.getData().getWorkerStartTime()));
                                employmentDetailsEmploymentDuration.setVisibility(View.VISIBLE);
                                employmentDetailsEmploymentDuration.setText(String.format("完工工期：%s", result.getData().getWorkerEndTime()));
                            } else if (result.getData().getType() == 4) {
                                employmentDetailsName.setText(result.getData().getWorkerTitle());
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_work_type_hour);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsName.setCompoundDrawables(drawable, null, null, null);
                                employmentDetailsRemainingPlaces.setText("用工工资：");
                                if (result.getData().getWorkerAmount() > 0) {
                                    employmentDetailsRemainingPlacesList.setText(df.format(result.getData().getWorkerAmount()));
                                    employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FFFF1800"));
                                } else {
                                    employmentDetailsRemainingPlacesList.setText("暂无");
                                    employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FFA3A3A3"));
                                }
                                employmentDetailsMaterialMobilizationPlan.setVisibility(View.GONE);
                                employmentDetailsMaterialMobilizationPlanList.setVisibility(View.GONE);
                                employmentDetailsEmploymentGradeAll.setVisibility(View.GONE);
                                employmentDetailsBeginDuration.setVisibility(View.VISIBLE);
                                employmentDetailsBeginDuration.setText(String.format("开始时间：%s", result.getData().getWorkerStartTime()));
                                employmentDetailsEmploymentDuration.setVisibility(View.VISIBLE);
                                employmentDetailsEmploymentDuration.setText(String.format("完工工期：%s", result.getData().getWorkerEndTime()));
                            } else {
                                // An unrecognised type gets no icon. Setting null compound
                                // drawables also clears an icon left by a previous load.
                                employmentDetailsName.setText(result.getData().getWorkerTitle());
                                employmentDetailsName.setCompoundDrawables(null, null, null, null);
                                employmentDetailsRemainingPlaces.setText("用工工资：");
                                if (result.getData().getWorkerAmount() > 0) {
                                    employmentDetailsRemainingPlacesList.setText(df.format(result.getData().getWorkerAmount()));
                                    employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FFFF1800"));
                                } else {
                                    employmentDetailsRemainingPlacesList.setText("暂无");
                                    employmentDetailsRemainingPlacesList.setTextColor(Color.parseColor("#FFA3A3A3"));
                                }
                                employmentDetailsMaterialMobilizationPlan.setVisibility(View.GONE);
                                employmentDetailsMaterialMobilizationPlanList.setVisibility(View.GONE);
                                employmentDetailsEmploymentGradeAll.setVisibility(View.GONE);
                                employmentDetailsBeginDuration.setVisibility(View.VISIBLE);
                                employmentDetailsBeginDuration.setText(String.format("开始时间：%s", result.getData().getWorkerStartTime()));
                                employmentDetailsEmploymentDuration.setVisibility(View.VISIBLE);
                                employmentDetailsEmploymentDuration.setText(String.format("完工工期：%s", result.getData().getWorkerEndTime()));
                            }
                            // Maps status codes to labels. A code not listed here, for example 3
                            // or 4, leaves whatever text the state view already had.
                            if (result.getData().getStatus() == -2) {
                                employmentDetailsState.setText("已取消");
                            } else if (result.getData().getStatus() == -1) {
                                employmentDetailsState.setText("被驳回");
                            } else if (result.getData().getStatus() == 0) {
                                employmentDetailsState.setText("审核中");
                            } else if (result.getData().getStatus() == 1) {
                                employmentDetailsState.setText("招标中");
                            } else if (result.getData().getStatus() == 2) {
                                employmentDetailsState.setText("派单中");
                            } else if (result.getData().getStatus() == 5) {
                                employmentDetailsState.setText("签约中");
                            } else if (result.getData().getStatus() == 6) {
                                employmentDetailsState.setText("施工中");
                            }
                            // createdTime is read as milliseconds and formatted with the
                            // year-month-day hour:minute pattern after the fixed prefix.
                            employmentDetailsReleaseTime.setText(String.format("发布于：%s", TimeUtils.millis2String(result.getData().getCreatedTime(), "yyyy年MM月dd日 HH:mm")));

                            // The avatar is loaded as a Bitmap so the target can round it. The
                            // placeholder shows while loading and the same drawable shows on
                            // error. DiskCacheStrategy.ALL caches both the source data and the
                            // decoded resource.
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(result.getData().getVipAvatar())
                                    .placeholder(R.drawable.icon_head_portrait)
                                    .error(R.drawable.icon_head_portrait)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new BitmapImageViewTarget(employmentDetailsHeadPortrait) {
                                        // super.setResource first sets the square bitmap, which is
                                        // then replaced by a rounded copy from ImageUtils.toRound.
                                        // The placeholder and error drawables are not rounded.
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            employmentDetailsHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                                        }
                                    });


                            employmentDetailsCorporateName.setText(result.getData().getVipNickName());

                            // vipType 0 shows the not-verified icon. 1, 2 and 3 show the verified
                            // icon with an organisation label. Any other value leaves the view
                            // unchanged.
                            if (result.getData().getVipType() == 0) {
                                employmentDetailsAuthenticationStatus.setText("未实名");
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_not);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                            } else if (result.getData().getVipType() == 1) {
                                employmentDetailsAuthenticationStatus.setText("企事业单位");
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_yes);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                            } else if (result.getData().getVipType() == 2) {
                                employmentDetailsAuthenticationStatus.setText("施工单位");
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_yes);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                            } else if (result.getData().getVipType() == 3) {
                                employmentDetailsAuthenticationStatus.setText("个人");
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_yes);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                            }

                            // Initial collection state from the server, drawn with the same label
                            // and icon that the toggle handler in registerListeners uses.
                            if (result.getData().getHasCollect() == 1) {
                                employmentDetailsCollectionState.setText("已收藏");
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_my_collection);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsCollectionState.setCompoundDrawables(null, drawable, null, null);
                            } else {
                                employmentDetailsCollectionState.setText("收藏");
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_not_collection);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                employmentDetailsCollectionState.setCompoundDrawables(null, drawable, null, null);
                            }

                            // Each scope tag is shown only when its name is non-empty. This method
                            // only ever turns tag visibility on.
                            if (!TextUtils.isEmpty(result.getData().getWorkerType1Name())) {
                                employmentDetailsScopeEmploymentOne.setText(result.getData().getWorkerType1Name());
                                employmentDetailsScopeEmploymentOne.setVisibility(View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(result.getData().getWorkerType2Name())) {
                                employmentDetailsScopeEmploymentTwo.setText(result.getData().getWorkerType2Name());
                                employmentDetailsScopeEmploymentTwo.setVisibility(View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(result.getData().getWorkerType3Name())) {
                                employmentDetailsScopeEmploymentThree.setText(result.getData().getWorkerType3Name());
                                employmentDetailsScopeEmploymentThree.setVisibility(View.VISIBLE);
                            }

                            // The content is placed under a fixed heading on the next line. If
                            // workerContent is null, String.format prints the word null.
                            employmentDetailsEmploymentContent.setText(String.format("用工内容\n%s", result.getData().getWorkerContent()));

                            // Accommodation codes 1 to 4 select one of four fixed texts. Any other
                            // value leaves the previous text.
                            if (result.getData().getWorkerAccommodationType() == 1) {
                                employmentDetailsAccommodationProblem.setText("食宿问题：包吃包住");
                            } else if (result.getData().getWorkerAccommodationType() == 2) {
                                employmentDetailsAccommodationProblem.setText("食宿问题：包吃不包住");
                            } else if (result.getData().getWorkerAccommodationType() == 3) {
                                employmentDetailsAccommodationProblem.setText("食宿问题：不包吃包住");
                            } else if (result.getData().getWorkerAccommodationType() == 4) {
                                employmentDetailsAccommodationProblem.setText("食宿问题：不包吃不包住");
                            }

                            // Builds the address line from a label, 12 spaces, the address as an
                            // underlined coloured clickable span, 12 more spaces and a coloured
                            // arrow. SpanUtils applies setForegroundColor, setUnderline and
                            // setClickSpan to the text appended just before them, which is why
                            // they follow the address append.
                            SpanUtils.with(employmentDetailsAddress)
                                    .append("施工地址：").appendSpace(12)
                                    .append(result.getData().getWorkerAddress())
                                    .setForegroundColor(Color.parseColor("#0A7D6C"))
                                    .setUnderline()
                                    .setClickSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(@NonNull View view) {
                                            // The bottom sheet offers two map entries and a cancel
                                            // entry. The selection is matched by message text, not
                                            // by id, so the cancel entry opens no map.
                                            List<CommonDialogBean> list = new ArrayList<>();
                                            list.add(new CommonDialogBean("1", "高德地图"));
                                            list.add(new CommonDialogBean("2", "百度地图"));
                                            list.add(new CommonDialogBean("-1", "取消"));
                                            CommonBottomDialog.CommonBottomDialogBuilder builder = CommonBottomDialog.getInstance(mActivity, "地图跳转", list, new OnContentListener() {
                                                @Override
                                                public void content(int id, CommonDialogBean content) {
                                                    // Both map helpers receive the latitude, longitude
                                                    // and address from the response captured by this
                                                    // callback.
                                                    if (content.getMessage().equals("高德地图")) {
                                                        MapUtils.openGaoDeMap(EmploymentDetailsActivity.this, result.getData().getWorkerAddressLatitude(), result.getData().getWorkerAddressLongitude(), result.getData().getWorkerAddress());
                                                    } else if (content.getMessage().equals("百度地图")) {
                                                        MapUtils.openBaiduMap(EmploymentDetailsActivity.this, result.getData().getWorkerAddressLatitude(), result.getData().getWorkerAddressLongitude(), result.getData().getWorkerAddress());
                                                    }
                                                }
                                            }).builder();
                                            builder.show();
                                        }
                                    }).appendSpace(12).append(">").setForegroundColor(Color.parseColor("#0A7D6C"))
                                    .create();

                            // An empty or null image string shows the no-pictures text and hides
                            // the grid. Otherwise the string is split on commas, so a,b gives two
                            // entries. split drops trailing empty strings, so a trailing comma
                            // adds no blank item.
                            if (TextUtils.isEmpty(result.getData().getWorkerImages())) {
                                employmentDetailsPictureDisplay.setVisibility(View.VISIBLE);
                                employmentDetailsPictureDisplay.setText("图片展示：无");
                                employmentDetailsPictureDisplayRecycler.setVisibility(View.GONE);
                            } else {
                                employmentDetailsPictureDisplay.setVisibility(View.VISIBLE);
                                employmentDetailsPictureDisplay.setText("图片展示");
                                employmentDetailsPictureDisplayRecycler.setVisibility(View.VISIBLE);
                                // The list is wrapped in a new ArrayList because setList takes an
                                // ArrayList, while Arrays.asList returns a fixed-size List.
                                ArrayList<String> images = new ArrayList<>(Arrays.asList(result.getData().getWorkerImages().split(",")));
                                showImageListAdapter.setList(images);
                            }
                        }
                    }
                });
    }

    /**
     * Adapter callback for a tapped picture: shows the given url in ShowPictureDialog.
     */
    @Override
    public void show(String url) {
        ShowPictureDialog.ShowPictureDialogBuilder builder = ShowPictureDialog.getInstance(mActivity, url).builder();
        builder.setNegativeButton();
        builder.show();
    }

    /**
     * Fetches the signed-in user's auth info and caches the deposit and role in vipDeposited and
     * type. On a null response or null data, the previous values stay. Called from doAction and
     * onRestart.
     */
    private void initAppAuthInfoApi() {
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        if (result != null && result.getData() != null) {
                            vipDeposited = result.getData().getDeposit();
                            type = result.getData().getType();
                        }
                    }
                });
    }

}
