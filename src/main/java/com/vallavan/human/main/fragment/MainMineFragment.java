/*
 * Shows a user page: it fetches the user's profile and order-reminder flags, then fills in the
 * balance, avatar, name, verification badge and two grids of order statuses, and sends taps on to
 * other screens. initAppAuthInfoApi stores the profile in userInfoResponse and walletAmount. The
 * balance toggle, the verification tap, the collection row and the release flow read those fields
 * later, and the taps that check userInfoResponse do nothing until the first successful response.
 * initProjectRemind sets one red dot per order status and posts a MyRedDotEvent for other
 * subscribers. Both fetches run from assignViews, from onStart and whenever the fragment is shown
 * again, so the data is reloaded each time the page comes back into view.
 */
package com.vallavan.human.main.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppAuthInfoApi;
import com.vallavan.human.http.api.AppProjectRemindApi;
import com.vallavan.human.http.api.AppSystemConfigApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.AccountSettingsActivity;
import com.vallavan.human.main.activity.AuthenticationActivity;
import com.vallavan.human.main.activity.DepositActivity;
import com.vallavan.human.main.activity.FeedbackActivity;
import com.vallavan.human.main.activity.IdentityAuthenticationActivity;
import com.vallavan.human.main.activity.InvoiceInformationActivity;
import com.vallavan.human.main.activity.MyCollectionTwoActivity;
import com.vallavan.human.main.activity.OrderActivity;
import com.vallavan.human.main.activity.PersonalDataActivity;
import com.vallavan.human.main.activity.ReleaseEmploymentInformationActivity;
import com.vallavan.human.main.activity.WalletActivity;
import com.vallavan.human.main.activity.WebTitleActivity;
import com.vallavan.human.main.dialog.CommonCenterDialog;
import com.vallavan.human.main.event.MyRedDotEvent;
import com.vallavan.human.main.listener.OnContentListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainMineFragment extends BaseFragment {
    /**
     * These view references are filled in by assignViews. The listeners and network callbacks
     * write to them without null checks, so they rely on assignViews having run on the current
     * view first.
     */
    private ImageView mainMineHeadPortrait;
    private TextView mainMineName;
    private TextView mainMineAuthenticationStatus;
    private CheckBox mainMineIsVisible;
    private TextView mainMineBalance;
    private TextView mainMineViewWallet;
    private TextView mainMineRelease;
    private TextView mainMineOrderCenter;
    /**
     * The order-center grid is always shown. Only the involved-order heading, its grid and the
     * divider below are toggled, according to the user's type and verification state.
     */
    private GridLayout mainMineOrderCenterGrid;
    private TextView mainMineOrderCenterReviewing;
    private TextView mainMineOrderCenterBidding;
    private TextView mainMineOrderCenterDispatching;
    private TextView mainMineOrderCenterSigning;
    private TextView mainMineOrderCenterBuilding;
    private TextView mainMineOrderCenterAccepting;
    private TextView mainMineOrderCenterCompleted;
    private TextView mainMineOrderCenterCancelled;
    private TextView mainMineInvolvedOrder;
    private GridLayout mainMineInvolvedOrderGrid;
    private TextView mainMineInvolvedOrderTendering;
    private TextView mainMineInvolvedOrderSigning;
    private TextView mainMineInvolvedOrderBuilding;
    private TextView mainMineInvolvedOrderAccepting;
    private TextView mainMineInvolvedOrderCompleted;
    private TextView mainMineInvolvedOrderFailed;
    private TextView mainMineInvolvedOrderCancelled;
    /**
     * The divider is always toggled together with mainMineInvolvedOrder and
     * mainMineInvolvedOrderGrid, so the three appear or disappear as one block.
     */
    private View mainMineOrderCenterLine;
    /**
     * Red dots, one per status cell. initProjectRemind sets each to VISIBLE when its flag equals 1
     * and to INVISIBLE otherwise, never to GONE.
     */
    private ImageView mainMineOrderCenterReviewingRedHot;
    private ImageView mainMineOrderCenterBiddingRedHot;
    private ImageView mainMineOrderCenterDispatchingRedHot;
    private ImageView mainMineOrderCenterSigningRedHot;
    private ImageView mainMineOrderCenterBuildingRedHot;
    private ImageView mainMineOrderCenterAcceptingRedHot;
    private ImageView mainMineOrderCenterCompletedRedHot;
    private ImageView mainMineOrderCenterCancelledRedHot;
    private ImageView mainMineInvolvedOrderTenderingRedHot;
    private ImageView mainMineInvolvedOrderSigningRedHot;
    private ImageView mainMineInvolvedOrderBuildingRedHot;
    private ImageView mainMineInvolvedOrderAcceptingRedHot;
    private ImageView mainMineInvolvedOrderCompletedRedHot;
    private ImageView mainMineInvolvedOrderFailedRedHot;
    private ImageView mainMineInvolvedOrderCancelledRedHot;
    /**
     * Menu rows. Each has a debounced click listener in registerListeners.
     */
    private RelativeLayout mainMineInvoiceInformation;
    private RelativeLayout mainMineMyCollection;
    private RelativeLayout mainMineAboutPlatform;
    private RelativeLayout mainMineFeedback;
    private RelativeLayout mainMineLegalRules;
    private RelativeLayout mainMineAccountSettings;

    /**
     * The balance last returned by AppAuthInfoApi. It stays 0.0 until the first successful
     * response, so checking the visibility box before then shows "0.00".
     */
    private double walletAmount = 0.0;
    /**
     * The pattern "##0.00" always prints at least one integer digit and exactly two decimals, for
     * example 1234.5 becomes "1234.50" and 0.0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * Null until the first successful AppAuthInfoApi response. It is only ever assigned non-null
     * data, so once set it stays non-null, which appSystemConfig relies on when it reads the type
     * and deposit without a check.
     */
    private UserInfoResponse userInfoResponse = null;


    /**
     * Returns false. The fragment still posts MyRedDotEvent in initProjectRemind, and posting to
     * EventBus needs no subscription of its own.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_mine;
    }

    /**
     * No arguments are read, so any bundle passed in is ignored.
     */
    @Override
    protected void getExtras(Bundle bundle) {

    }

    /**
     * Binds every view by id, restores the balance-visibility checkbox, then starts both network
     * fetches so the page fills in as soon as the responses arrive.
     */
    @Override
    protected void assignViews(View view) {
        mainMineHeadPortrait = (ImageView) view.findViewById(R.id.main_mine_head_portrait);
        mainMineName = (TextView) view.findViewById(R.id.main_mine_name);
        mainMineAuthenticationStatus = (TextView) view.findViewById(R.id.main_mine_authentication_status);
        mainMineIsVisible = (CheckBox) view.findViewById(R.id.main_mine_is_visible);
        mainMineBalance = (TextView) view.findViewById(R.id.main_mine_balance);
        mainMineViewWallet = (TextView) view.findViewById(R.id.main_mine_view_wallet);
        mainMineRelease = (TextView) view.findViewById(R.id.main_mine_release);
        mainMineOrderCenter = (TextView) view.findViewById(R.id.main_mine_order_center);
        mainMineOrderCenterGrid = (GridLayout) view.findViewById(R.id.main_mine_order_center_grid);
        mainMineOrderCenterReviewing = (TextView) view.findViewById(R.id.main_mine_order_center_reviewing);
        mainMineOrderCenterBidding = (TextView) view.findViewById(R.id.main_mine_order_center_bidding);
        mainMineOrderCenterDispatching = (TextView) view.findViewById(R.id.main_mine_order_center_dispatching);
        mainMineOrderCenterSigning = (TextView) view.findViewById(R.id.main_mine_order_center_signing);
        mainMineOrderCenterBuilding = (TextView) view.findViewById(R.id.main_mine_order_center_building);
        mainMineOrderCenterAccepting = (TextView) view.findViewById(R.id.main_mine_order_center_accepting);
        mainMineOrderCenterCompleted = (TextView) view.findViewById(R.id.main_mine_order_center_completed);
        mainMineOrderCenterCancelled = (TextView) view.findViewById(R.id.main_mine_order_center_cancelled);
        mainMineInvolvedOrder = (TextView) view.findViewById(R.id.main_mine_involved_order);
        mainMineInvolvedOrderGrid = (GridLayout) view.findViewById(R.id.main_mine_involved_order_grid);
        mainMineInvolvedOrderTendering = (TextView) view.findViewById(R.id.main_mine_involved_order_tendering);
        mainMineInvolvedOrderSigning = (TextView) view.findViewById(R.id.main_mine_involved_order_signing);
        mainMineInvolvedOrderBuilding = (TextView) view.findViewById(R.id.main_mine_involved_order_building);
        mainMineInvolvedOrderAccepting = (TextView) view.findViewById(R.id.main_mine_involved_order_accepting);
        mainMineInvolvedOrderCompleted = (TextView) view.findViewById(R.id.main_mine_involved_order_completed);
        mainMineInvolvedOrderFailed = (TextView) view.findViewById(R.id.main_mine_involved_order_failed);
        mainMineInvolvedOrderCancelled = (TextView) view.findViewById(R.id.main_mine_involved_order_cancelled);
        mainMineOrderCenterLine = view.findViewById(R.id.main_mine_order_center_line);


        mainMineOrderCenterReviewingRedHot = view.findViewById(R.id.main_mine_order_center_reviewing_red_hot);
        mainMineOrderCenterBiddingRedHot = view.findViewById(R.id.main_mine_order_center_bidding_red_hot);
        mainMineOrderCenterDispatchingRedHot = view.findViewById(R.id.main_mine_order_center_dispatching_red_hot);
        mainMineOrderCenterSigningRedHot = view.findViewById(R.id.main_mine_order_center_signing_red_hot);
        mainMineOrderCenterBuildingRedHot = view.findViewById(R.id.main_mine_order_center_building_red_hot);
        mainMineOrderCenterAcceptingRedHot = view.findViewById(R.id.main_mine_order_center_accepting_red_hot);
        mainMineOrderCenterCompletedRedHot = view.findViewById(R.id.main_mine_order_center_completed_red_hot);
        mainMineOrderCenterCancelledRedHot = view.findViewById(R.id.main_mine_order_center_cancelled_red_hot);
        mainMineInvolvedOrderTenderingRedHot = view.findViewById(R.id.main_mine_involved_order_tendering_red_hot);
        mainMineInvolvedOrderSigningRedHot = view.findViewById(R.id.main_mine_involved_order_signing_red_hot);
        mainMineInvolvedOrderBuildingRedHot = view.findViewById(R.id.main_mine_involved_order_building_red_hot);
        mainMineInvolvedOrderAcceptingRedHot = view.findViewById(R.id.main_mine_involved_order_accepting_red_hot);
        mainMineInvolvedOrderCompletedRedHot = view.findViewById(R.id.main_mine_involved_order_completed_red_hot);
        mainMineInvolvedOrderFailedRedHot = view.findViewById(R.id.main_mine_involved_order_failed_red_hot);
        mainMineInvolvedOrderCancelledRedHot = view.findViewById(R.id.main_mine_involved_order_cancelled_red_hot);


        mainMineInvoiceInformation = (RelativeLayout) view.findViewById(R.id.main_mine_invoice_information);
        mainMineMyCollection = (RelativeLayout) view.findViewById(R.id.main_mine_my_collection);
        mainMineAboutPlatform = (RelativeLayout) view.findViewById(R.id.main_mine_about_platform);
        mainMineFeedback = (RelativeLayout) view.findViewById(R.id.main_mine_feedback);
        mainMineLegalRules = (RelativeLayout) view.findViewById(R.id.main_mine_legal_rules);
        mainMineAccountSettings = (RelativeLayout) view.findViewById(R.id.main_mine_account_settings);

        // Both the selected and checked states come from the same stored flag, read through
        // kv.decodeBool with a default of true, so the balance is visible when no choice has been
        // saved. The balance text itself is written later by initAppAuthInfoApi, which reads the
        // same flag again.
        mainMineIsVisible.setSelected(kv.decodeBool("isBalanceVisible", true));
        mainMineIsVisible.setChecked(kv.decodeBool("isBalanceVisible", true));

        // These two calls are repeated in onStart and onHiddenChanged. The same requests can
        // therefore be in flight more than once, and whichever response arrives last sets the
        // views.
        initAppAuthInfoApi();
        initProjectRemind();
    }

    /**
     * Each navigation listener is wrapped with ClickUtils.applySingleDebouncing, so a rapid double
     * tap opens a screen only once. The checkbox uses a plain change listener because it must
     * react to every toggle.
     */
    @Override
    protected void registerListeners() {
        //个人资料
        ClickUtils.applySingleDebouncing(mainMineName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the verification and collection rows, this tap has no userInfoResponse
                // check and works before the profile has loaded.
                PersonalDataActivity.start(mContext);
            }
        });
        // Chooses the verification screen from the cached profile and ignores the tap while
        // userInfoResponse is still null.
        ClickUtils.applySingleDebouncing(mainMineAuthenticationStatus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoResponse != null) {
                    // realNameStatus 0 leads to AuthenticationActivity. Otherwise checkStatus 1
                    // leads to IdentityAuthenticationActivity, and any other checkStatus falls
                    // back to AuthenticationActivity. For example, realNameStatus 1 with
                    // checkStatus 2 opens AuthenticationActivity.
                    if (userInfoResponse.getRealNameStatus() == 0) {
                        AuthenticationActivity.start(mContext, false);
                    } else {
                        if (userInfoResponse.getCheckStatus() == 1) {
                            IdentityAuthenticationActivity.start(mContext);
                        } else {
                            AuthenticationActivity.start(mContext, false);
                        }
                    }
                }
            }
        });
        // Toggling writes the new choice back under isBalanceVisible, so it survives reloads and
        // is honoured the next time initAppAuthInfoApi redraws the balance.
        mainMineIsVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The balance shown is the cached walletAmount and not a fresh value, so it
                    // can lag behind the server until the next profile fetch.
                    mainMineBalance.setText(String.valueOf(df.format(walletAmount)));
                    kv.encode("isBalanceVisible", true);
                } else {
                    // Hidden balances show a fixed mask, whatever the amount.
                    mainMineBalance.setText("****");
                    kv.encode("isBalanceVisible", false);
                }
            }
        });
        ClickUtils.applySingleDebouncing(mainMineViewWallet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletActivity.start(mContext);
            }
        });
        // Publishing needs the profile: the tap is dropped while userInfoResponse is null.
        ClickUtils.applySingleDebouncing(mainMineRelease, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoResponse == null) {
                    return;
                }
                // A type of 0 goes to AuthenticationActivity instead of publishing. Every other
                // type goes on to the deposit check in appSystemConfig.
                if (userInfoResponse.getType() == 0) {
                    AuthenticationActivity.start(mContext, false);
                } else {
                    appSystemConfig();
                }
            }
        });

        // Every order-center cell passes 1 as the first argument of OrderActivity.start, and every
        // involved-order cell passes 2. The signing, building, accepting, completed and cancelled
        // cells use the same second value in both groups (3, 6, 7, 8, -2).
        ClickUtils.applySingleDebouncing(mainMineOrderCenterReviewing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivity.start(mContext, 1, 0);
            }
        });
        // This cell passes 1 as the second value, while the involved-order tendering cell below
        // passes 0 and the reviewing cell above passes 0 as well.
        ClickUtils.applySingleDebouncing(mainMineOrderCenterBidding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                招标中
                OrderActivity.start(mContext, 1, 1);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineOrderCenterDispatching, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        待派工
                OrderActivity.start(mContext, 1, 2);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineOrderCenterSigning, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        待签约
                OrderActivity.start(mContext, 1, 3);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineOrderCenterBuilding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        施工中
                OrderActivity.start(mContext, 1, 6);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineOrderCenterAccepting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        待验收
                OrderActivity.start(mContext, 1, 7);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineOrderCenterCompleted, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        已完结
                OrderActivity.start(mContext, 1, 8);
            }
        });
        // The -2 here matches the involved-order cancelled cell.
        ClickUtils.applySingleDebouncing(mainMineOrderCenterCancelled, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        已取消
                OrderActivity.start(mContext, 1, -2);
            }
        });
        //参与的订单
        ClickUtils.applySingleDebouncing(mainMineInvolvedOrderTendering, new View.OnClickListener() {
            // From here on each cell opens OrderActivity with first argument 2, which separates
            // the involved-order list from the order-center list above.
            @Override
            public void onClick(View v) {
//                招标中
                OrderActivity.start(mContext, 2, 0);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineInvolvedOrderSigning, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        待签约
                OrderActivity.start(mContext, 2, 3);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineInvolvedOrderBuilding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        施工中
                OrderActivity.start(mContext, 2, 6);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineInvolvedOrderAccepting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        待验收
                OrderActivity.start(mContext, 2, 7);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineInvolvedOrderCompleted, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        已完结
                OrderActivity.start(mContext, 2, 8);
            }
        });
        // -1 is used only by this cell; no order-center cell passes it.
        ClickUtils.applySingleDebouncing(mainMineInvolvedOrderFailed, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        未中标
                OrderActivity.start(mContext, 2, -1);
            }
        });
        ClickUtils.applySingleDebouncing(mainMineInvolvedOrderCancelled, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                        已取消
                OrderActivity.start(mContext, 2, -2);
            }
        });
        //发票信息
        ClickUtils.applySingleDebouncing(mainMineInvoiceInformation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens without checking userInfoResponse.
                InvoiceInformationActivity.start(mContext);
            }
        });
        //我的收藏
        ClickUtils.applySingleDebouncing(mainMineMyCollection, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the profile has loaded.
                if (userInfoResponse != null) {
                    MyCollectionTwoActivity.start(mContext);
                }
            }
        });
        //关于平台
        ClickUtils.applySingleDebouncing(mainMineAboutPlatform, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code string is passed to aboutPlatform, and it also picks the page title
                // there. aboutPlatform opens a page only for this literal and the one used by the
                // privacy row below.
                aboutPlatform("gytt");
            }
        });
        //意见反馈
        ClickUtils.applySingleDebouncing(mainMineFeedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.start(mContext);
            }
        });
        //隐私政策
        ClickUtils.applySingleDebouncing(mainMineLegalRules, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same flow as the about row, with the other code accepted by aboutPlatform.
                aboutPlatform("ptyszc");
            }
        });

        //设置
        ClickUtils.applySingleDebouncing(mainMineAccountSettings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings without any profile check.
                AccountSettingsActivity.start(mContext);

            }
        });

    }

    /**
     * Only logs. All loading happens in assignViews, onStart and onHiddenChanged.
     */
    @Override
    protected void doAction() {
        Log.e("MainMineFragment", "doAction");
    }

    /**
     * Reloads the profile and reminder flags each time the fragment starts, so changes made on
     * other screens show up on return.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("MainMineFragment", "onStart");
        initAppAuthInfoApi();
        initProjectRemind();
    }

    /**
     * When the fragment is shown or hidden instead of restarted, onStart does not run, so this
     * reloads the same data whenever hidden turns false.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.e("MainMineFragment", "onHiddenChanged");
            initAppAuthInfoApi();
            initProjectRemind();
        }
    }

    /**
     * 获取实名认证信息
     */
    private void initAppAuthInfoApi() {
        // Loads the profile. Only onSucceed is overridden, so a failed request leaves every field
        // and view in this fragment unchanged. A response with null data is ignored in the same
        // way.
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        if (result != null && result.getData() != null) {
                            // The profile is cached under "userInfo" through kv before it is
                            // stored in the field, so other code that reads that key sees the
                            // latest copy.
                            kv.encode("userInfo", result.getData());
                            userInfoResponse = result.getData();


                            // The balance text follows the persisted visibility flag, not the
                            // checkbox widget, so the two agree only when the flag was written by
                            // the checkbox listener.
                            walletAmount = result.getData().getWalletAmount();
                            if (kv.decodeBool("isBalanceVisible", true)) {
                                mainMineBalance.setText(String.valueOf(df.format(walletAmount)));
                            } else {
                                mainMineBalance.setText("****");
                            }

                            if (userInfoResponse != null) {
                                // This sets the layout first from the type alone: 0 or 1 gets the
                                // "订单中心" title and hides the involved-order block, and any other
                                // type shows it. The verification branch below can then override
                                // this, for example to show the block again for an unverified
                                // user.
                                if (userInfoResponse.getType() == 0 || userInfoResponse.getType() == 1) {
                                    mainMineOrderCenter.setText("订单中心");
                                    mainMineInvolvedOrder.setVisibility(View.GONE);
                                    mainMineInvolvedOrderGrid.setVisibility(View.GONE);
                                    mainMineOrderCenterLine.setVisibility(View.GONE);
                                } else {
                                    mainMineOrderCenter.setText("我发布的订单");
                                    mainMineInvolvedOrder.setVisibility(View.VISIBLE);
                                    mainMineInvolvedOrderGrid.setVisibility(View.VISIBLE);
                                    mainMineOrderCenterLine.setVisibility(View.VISIBLE);

                                }
                            }


                            // The avatar is loaded as a bitmap and cached on disk. The placeholder
                            // and error fallbacks share one icon, so a missing or failing URL
                            // still shows a default head.
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(result.getData().getAvatar())
                                    .placeholder(R.drawable.icon_head_portrait)
                                    .error(R.drawable.icon_head_portrait)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new BitmapImageViewTarget(mainMineHeadPortrait) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            // super.setResource draws the square bitmap first,
                                            // then the next line replaces it with a rounded copy
                                            // made by ImageUtils.toRound.
                                            super.setResource(resource);
                                            mainMineHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                                        }
                                    });
                            mainMineName.setText(result.getData().getNickName());
                            // This picks the badge text and icon. An unverified state, meaning
                            // realNameStatus 0, or a non-zero status with checkStatus other than
                            // 1, or checkStatus 1 with type 0, always shows "未实名" with the
                            // not-certified icon and forces the full layout with the
                            // involved-order block shown.
                            if (result.getData().getRealNameStatus() == 0) {
                                mainMineAuthenticationStatus.setText("未实名");
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_not);
                                // setCompoundDrawables draws a drawable using its own bounds, so
                                // the bounds are set to its natural size first; without them the
                                // icon would not appear. The same pattern repeats in each branch
                                // below.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                                mainMineAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                                // This overrides the type-based layout above. A type-1 user with
                                // realNameStatus 0, for example, first has the block hidden and
                                // then shown again here.
                                mainMineOrderCenter.setText("我发布的订单");
                                mainMineInvolvedOrder.setVisibility(View.VISIBLE);
                                mainMineInvolvedOrderGrid.setVisibility(View.VISIBLE);
                                mainMineOrderCenterLine.setVisibility(View.VISIBLE);
                            } else {
                                // With checkStatus 1 the label depends on the type. A type outside
                                // 0 to 3 matches no branch, so the badge keeps whatever text and
                                // icon it had before.
                                if (result.getData().getCheckStatus() == 1) {
                                    if (result.getData().getType() == 0) {
                                        mainMineAuthenticationStatus.setText("未实名");
                                        Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_not);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                                        mainMineAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                                        mainMineOrderCenter.setText("我发布的订单");
                                        mainMineInvolvedOrder.setVisibility(View.VISIBLE);
                                        mainMineInvolvedOrderGrid.setVisibility(View.VISIBLE);
                                        mainMineOrderCenterLine.setVisibility(View.VISIBLE);
                                    } else if (result.getData().getType() == 1) {
                                        mainMineAuthenticationStatus.setText("企事业单位");
                                        Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_yes);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                                        mainMineAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                                    } else if (result.getData().getType() == 2) {
                                        mainMineAuthenticationStatus.setText("施工单位");
                                        Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_yes);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                                        mainMineAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                                    } else if (result.getData().getType() == 3) {
                                        // Only levels 1, 3, 5 and 6 have their own labels. Any
                                        // other level, for example 2, shows "个人-未知", but still
                                        // gets the certified icon below.
                                        if (result.getData().getPersonLevel() == 1) {
                                            mainMineAuthenticationStatus.setText("高级工");
                                        } else if (result.getData().getPersonLevel() == 3) {
                                            mainMineAuthenticationStatus.setText("中级工");
                                        } else if (result.getData().getPersonLevel() == 5) {
                                            mainMineAuthenticationStatus.setText("初级工");
                                        } else if (result.getData().getPersonLevel() == 6) {
                                            mainMineAuthenticationStatus.setText("技术商务员");
                                        } else {
                                            mainMineAuthenticationStatus.setText("个人-未知");
                                        }
                                        Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_yes);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                                        mainMineAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                                    }
                                } else {
                                    mainMineAuthenticationStatus.setText("未实名");
                                    Drawable drawable = getResources().getDrawable(R.drawable.icon_certification_not);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                                    mainMineAuthenticationStatus.setCompoundDrawables(null, null, drawable, null);
                                    mainMineOrderCenter.setText("我发布的订单");
                                    mainMineInvolvedOrder.setVisibility(View.VISIBLE);
                                    mainMineInvolvedOrderGrid.setVisibility(View.VISIBLE);
                                    mainMineOrderCenterLine.setVisibility(View.VISIBLE);
                                }
                            }


                        }
                    }
                });
    }

    /**
     * 	我的角标
     */
    private void initProjectRemind() {
        // This loads the reminder flags and, like the profile fetch, does nothing when the request
        // fails or when the response data is null.
        EasyHttp.get(this)
                .api(new AppProjectRemindApi())
                .request(new HttpCallback<HttpData<AppProjectRemindApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectRemindApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // Posted before any dot is updated. It carries only getAny, so
                            // subscribers get a single value, not the per-status flags.
                            EventBus.getDefault().post(new MyRedDotEvent(result.getData().getAny()));

                            // Only the exact value 1 shows a dot, and 0 or any other value hides
                            // it. INVISIBLE keeps the dot's space in the layout, so the grid does
                            // not shift when dots come and go.
                            if (result.getData().getPublishChecking() == 1) {
                                mainMineOrderCenterReviewingRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineOrderCenterReviewingRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getPublishBidding() == 1) {
                                mainMineOrderCenterBiddingRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineOrderCenterBiddingRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getPublishDistributing() == 1) {
                                mainMineOrderCenterDispatchingRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineOrderCenterDispatchingRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getPublishSigning() == 1) {
                                mainMineOrderCenterSigningRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineOrderCenterSigningRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getPublishBuilding() == 1) {
                                mainMineOrderCenterBuildingRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineOrderCenterBuildingRedHot.setVisibility(View.INVISIBLE);
                            }
                            // The getPublishDonging flag drives the accepting cell's dot. The
                            // field names are used as they are returned.
                            if (result.getData().getPublishDonging() == 1) {
                                mainMineOrderCenterAcceptingRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineOrderCenterAcceptingRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getPublishDone() == 1) {
                                mainMineOrderCenterCompletedRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineOrderCenterCompletedRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getPublishCancel() == 1) {
                                mainMineOrderCenterCancelledRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineOrderCenterCancelledRedHot.setVisibility(View.INVISIBLE);
                            }


                            // The work flags drive the seven involved-order dots in the same way.
                            // They are set even while that block is hidden, so the dots are
                            // already correct when the block is shown again.
                            if (result.getData().getWorkBidding() == 1) {
                                mainMineInvolvedOrderTenderingRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineInvolvedOrderTenderingRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getWorkSigning() == 1) {
                                mainMineInvolvedOrderSigningRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineInvolvedOrderSigningRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getWorkBuilding() == 1) {
                                mainMineInvolvedOrderBuildingRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineInvolvedOrderBuildingRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getWorkDonging() == 1) {
                                mainMineInvolvedOrderAcceptingRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineInvolvedOrderAcceptingRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getWorkDone() == 1) {
                                mainMineInvolvedOrderCompletedRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineInvolvedOrderCompletedRedHot.setVisibility(View.INVISIBLE);
                            }
                            // getWorkUnbid drives the dot of the failed cell, the one that opens
                            // OrderActivity with -1.
                            if (result.getData().getWorkUnbid() == 1) {
                                mainMineInvolvedOrderFailedRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineInvolvedOrderFailedRedHot.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().getWorkCancel() == 1) {
                                mainMineInvolvedOrderCancelledRedHot.setVisibility(View.VISIBLE);
                            } else {
                                mainMineInvolvedOrderCancelledRedHot.setVisibility(View.INVISIBLE);
                            }


                        }
                    }
                });
    }


    /**
     * 文章 - 条款/机构 - 单篇文章列表
     */
    private void aboutPlatform(String code) {
        // This fetches an article by code and opens its URL in WebTitleActivity with a title
        // chosen from the same code. A code other than the two literals handled below gets a
        // response but opens nothing.
        EasyHttp.get(this)
                .api(new AppArticleCodeApi()
                        .setCode(code))
                .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // The comparison uses the captured parameter, which is effectively
                            // final, so it stays valid inside the asynchronous callback.
                            if (code.equals("gytt")) {
                                WebTitleActivity.start(mActivity, "关于平台", result.getData().getUrl());
                            } else if (code.equals("ptyszc")) {
                                WebTitleActivity.start(mActivity, "隐私政策", result.getData().getUrl());
                            }
                        }
                    }
                });
    }


    /**
     * 	系统参数配置
     */
    private void appSystemConfig() {
        // This fetches the system configuration each time the release tap passes its checks, so
        // the deposit thresholds are never cached.
        EasyHttp.get(this)
                .api(new AppSystemConfigApi())
                .request(new HttpCallback<HttpData<AppSystemConfigApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppSystemConfigApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // The threshold depends on the user's type: 1, 2 and 3 each read their
                            // own config value, and any other type keeps 0. With 0, any deposit
                            // that is not negative passes the check below.
                            double vipDeposit = 0;
                            if (userInfoResponse.getType() == 1) {
                                vipDeposit = result.getData().getVipDepositInstitution();
                            } else if (userInfoResponse.getType() == 2) {
                                vipDeposit = result.getData().getVipDepositConstruction();
                            } else if (userInfoResponse.getType() == 3) {
                                vipDeposit = result.getData().getVipDepositPerson();
                            }

                            // A negative difference means the deposit is below the threshold. For
                            // example, a deposit of 500 against a threshold of 1000 gives -500, so
                            // DepositActivity opens with 500. Equal values give 0, which is not
                            // below zero, so the dialog is shown.
                            if (userInfoResponse.getDeposit()-vipDeposit<0){
                                DepositActivity.start(mContext,userInfoResponse.getDeposit());

                            }else {
                                // Three choices are offered; the ids "1", "2" and "-1" are passed
                                // to the dialog but are not read by the listener below.
                                List<CommonDialogBean> dataList = new ArrayList<>();
                                dataList.add(new CommonDialogBean("1", "发布用工信息"));
                                dataList.add(new CommonDialogBean("2", "发布商务服务"));
                                dataList.add(new CommonDialogBean("-1", "取消"));
                                // The title argument is an empty string, so the dialog shows only
                                // the three options.
                                CommonCenterDialog.getInstance(mActivity, "", dataList,
                                        new OnContentListener() {
                                            @Override
                                            public void content(int position, CommonDialogBean message) {
                                                // The listener matches on the option text, not on
                                                // the position or id, so the labels here must stay
                                                // identical to those added above. "取消" matches
                                                // neither branch, so choosing it opens nothing.
                                                if (message.getMessage().equals("发布用工信息")) {
                                                    ReleaseEmploymentInformationActivity.start(mContext, 1, true);
                                                } else if (message.getMessage().equals("发布商务服务")) {
                                                    ReleaseEmploymentInformationActivity.start(mContext, 5);
                                                }
                                            }
                                        }).builder().show();
                            }
                        }
                    }
                });
    }
}
