/*
 * Binds each order the user takes part in to one list row, picking the project-type icon, header
 * texts, round avatar, and which status label, amount and action buttons appear, based on the
 * order's status and project type. convert runs each time a row is bound. It first fills the
 * fields every row has. Then one branch per status (3, 4, 6, 7, 8, -2) sets the text and
 * visibility of the same group of views. Last, it reattaches click handlers that capture that
 * row's bean. Button taps are forwarded, keyed by sale number, to an optional
 * OnParticipatingOrderClick, while a tap on the row itself opens a details screen through the
 * Activity given to the constructor.
 */
package com.vallavan.human.main.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.bean.ReleaseOrderResponse;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.OrderAcceptingDetailsTwoActivity;
import com.vallavan.human.main.activity.OrderBuildingDetailsActivity;
import com.vallavan.human.main.activity.OrderCompletedDetailsActivity;
import com.vallavan.human.main.activity.OrderSigningDetailsActivity;

import java.text.DecimalFormat;

/**
 * 我参与的订单
 */
public class ParticipatingOrderAdapter extends BaseQuickAdapter<ReleaseOrderResponse.BeanInfo, BaseViewHolder> {

    /**
     * Optional receiver of button taps. While it is null the buttons do nothing, but row taps
     * still open detail screens because they do not go through it.
     */
    private OnParticipatingOrderClick onParticipatingOrderClick;
    /**
     * Formats the signed amount with the pattern's leading symbol, no grouping, at least one
     * integer digit and exactly two decimals, using DecimalFormat's default half-even rounding:
     * 1234.5 becomes the symbol followed by 1234.50, and 0.5 becomes the symbol followed by 0.50.
     */
    private DecimalFormat df = new DecimalFormat("\uffe5##0.00");

    /**
     * Used only as the starting context for the detail screens opened on a row tap; resources and
     * image loading use getContext() instead.
     */
    private Activity activity;

    /**
     * The item layout is fixed, so every row shares one view structure and convert only changes
     * text and visibility within it.
     */
    public ParticipatingOrderAdapter(Activity activity) {
        super(R.layout.item_participating_order_recycler);
        this.activity = activity;
    }

    /**
     * Replaces any earlier listener, and null turns the button callbacks off. The click handlers
     * read this field at tap time, so already bound rows pick up the change without being rebound.
     */
    public void setOnPublishedOrderClick(OnParticipatingOrderClick onParticipatingOrderClick) {
        this.onParticipatingOrderClick = onParticipatingOrderClick;
    }

    /**
     * Because rows are recycled, each status branch sets the visibility of every view it manages
     * again instead of relying on layout defaults or on what the previous item left behind.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReleaseOrderResponse.BeanInfo beanInfo) {

        // Project types 1 to 4 each get their own left icon. setCompoundDrawables needs explicit
        // bounds, so each drawable is sized to its minimum width and height first. Any other type
        // clears the icon so a recycled row does not keep a stale one.
        TextView textView = baseViewHolder.getView(R.id.participating_order_recycler_name);
        if (beanInfo.getProjectType() == 1) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_epc);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        } else if (beanInfo.getProjectType() == 2) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_long);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        } else if (beanInfo.getProjectType() == 3) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_scattered);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        } else if (beanInfo.getProjectType() == 4) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_work_type_hour);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
        textView.setText(beanInfo.getProjectWorkerTitle());

        // createdTime is taken as epoch milliseconds and rendered as year, month, day, hour and
        // minute after a posted-at prefix.
        baseViewHolder.setText(R.id.participating_order_recycler_time, "发布于：" +
                TimeUtils.millis2String(beanInfo.getCreatedTime(), "yyyy年MM月dd日 HH:mm"));
        baseViewHolder.setText(R.id.participating_order_recycler_describe, "用工描述：" + beanInfo.getProjectWorkerContent());
        // The company line shows the poster's nickname rather than a separate company field.
        baseViewHolder.setText(R.id.participating_order_recycler_company, beanInfo.getVipNickName());

        //头像
        ImageView headPortrait = baseViewHolder.getView(R.id.participating_order_recycler_head_portrait);
        // Loads the avatar as a Bitmap so the target can round it. The same default head image
        // serves as both placeholder and error image, and the source and decoded results are both
        // disk-cached.
        Glide.with(getContext())
                .asBitmap()
                .load(beanInfo.getVipAvatar())
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super first shows the square bitmap, which is then immediately replaced
                        // by the rounded copy from ImageUtils.toRound.
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });

        // Every view the status branches toggle is looked up here, so the branches below only
        // change text and visibility.
        RelativeLayout numberAllLayout = baseViewHolder.getView(R.id.participating_order_recycler_number_all);
        TextView orderNumber = baseViewHolder.getView(R.id.participating_order_recycler_order_number);
        TextView orderNumberState = baseViewHolder.getView(R.id.participating_order_recycler_order_number_state);
        View lineOne = baseViewHolder.getView(R.id.participating_order_recycler_line_one);
        TextView quantity = baseViewHolder.getView(R.id.participating_order_recycler_quantity);
        TextView state = baseViewHolder.getView(R.id.participating_order_recycler_state);
        TextView rejectionReasons = baseViewHolder.getView(R.id.participating_order_recycler_rejection_reasons);
        TextView signContract = baseViewHolder.getView(R.id.participating_order_recycler_sign_contract);
        TextView evaluate = baseViewHolder.getView(R.id.participating_order_recycler_evaluate);
        TextView applicationAcceptance = baseViewHolder.getView(R.id.participating_order_recycler_application_acceptance);
        TextView remindAcceptance = baseViewHolder.getView(R.id.participating_order_recycler_remind_acceptance);
        TextView employeeList = baseViewHolder.getView(R.id.participating_order_recycler_employee_list);
        TextView constructionProgress = baseViewHolder.getView(R.id.participating_order_recycler_construction_progress);

        // Statuses 3 and 4 share one layout and differ only in the hint text and the label on
        // signContract. That button cancels for 3 and confirms for 4, and its click handler checks
        // the status again to pick the callback.
        if (beanInfo.getStatus() == 3) { //签约中
            numberAllLayout.setVisibility(View.VISIBLE);
            // The order number text uses getId(), while every callback and detail screen receives
            // getSaleNo(), so the number shown and the key passed on are different fields.
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("签约中");

            lineOne.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of the amount and state labels, so the
            // row keeps its shape while they are empty.
            quantity.setVisibility(View.INVISIBLE);
            state.setVisibility(View.INVISIBLE);
            rejectionReasons.setText("等待对方确认签约");
            rejectionReasons.setVisibility(View.VISIBLE);

            signContract.setText("取消签约");
            signContract.setVisibility(View.VISIBLE);
            applicationAcceptance.setVisibility(View.GONE);
            remindAcceptance.setVisibility(View.GONE);
            evaluate.setVisibility(View.GONE);

            employeeList.setVisibility(View.GONE);
            constructionProgress.setVisibility(View.GONE);

        } else if (beanInfo.getStatus() == 4) { //签约中
            numberAllLayout.setVisibility(View.VISIBLE);
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("签约中");

            lineOne.setVisibility(View.VISIBLE);
            quantity.setVisibility(View.INVISIBLE);
            state.setVisibility(View.INVISIBLE);
            rejectionReasons.setText("对方发起签约合作");
            rejectionReasons.setVisibility(View.VISIBLE);

            signContract.setText("确认签约");
            signContract.setVisibility(View.VISIBLE);
            applicationAcceptance.setVisibility(View.GONE);
            remindAcceptance.setVisibility(View.GONE);
            evaluate.setVisibility(View.GONE);

            employeeList.setVisibility(View.GONE);
            constructionProgress.setVisibility(View.GONE);

        } else if (beanInfo.getStatus() == 6) { //施工中
            numberAllLayout.setVisibility(View.VISIBLE);
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("施工中");

            lineOne.setVisibility(View.VISIBLE);

            // Type 1 hides the amount and shows the employee list and construction progress
            // buttons, type 2 hides all three, and any other type shows the signed amount with
            // both buttons hidden; a signAmount of 300 shows as the symbol followed by 300.00.
            if (beanInfo.getProjectType() == 1) {
                quantity.setVisibility(View.INVISIBLE);

                employeeList.setVisibility(View.VISIBLE);
                constructionProgress.setVisibility(View.VISIBLE);
            } else if (beanInfo.getProjectType() == 2) {
                quantity.setVisibility(View.INVISIBLE);

                employeeList.setVisibility(View.GONE);
                constructionProgress.setVisibility(View.GONE);
            } else {
                quantity.setVisibility(View.VISIBLE);
                // The text color is set every time the amount is shown, in the same fixed opaque
                // color used by the status 7 and 8 branches.
                quantity.setTextColor(Color.parseColor("#FFEC2D0E"));
                quantity.setText(df.format(beanInfo.getSignAmount()));

                employeeList.setVisibility(View.GONE);
                constructionProgress.setVisibility(View.GONE);
            }

            state.setVisibility(View.INVISIBLE);
            // The hint line only carries signing prompts, so it is hidden from construction
            // onward.
            rejectionReasons.setVisibility(View.GONE);
            signContract.setVisibility(View.GONE);
            applicationAcceptance.setVisibility(View.VISIBLE);
            remindAcceptance.setVisibility(View.GONE);
            evaluate.setVisibility(View.GONE);

        } else if (beanInfo.getStatus() == 7) { //待验收
            numberAllLayout.setVisibility(View.VISIBLE);
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("待验收");

            lineOne.setVisibility(View.VISIBLE);

            if (beanInfo.getProjectType() == 1) {
                quantity.setVisibility(View.INVISIBLE);

                employeeList.setVisibility(View.VISIBLE);
                constructionProgress.setVisibility(View.VISIBLE);
            } else if (beanInfo.getProjectType() == 2) {
                quantity.setVisibility(View.INVISIBLE);

                employeeList.setVisibility(View.GONE);
                constructionProgress.setVisibility(View.GONE);
            } else {
                quantity.setVisibility(View.VISIBLE);
                quantity.setTextColor(Color.parseColor("#FFEC2D0E"));
                quantity.setText(df.format(beanInfo.getSignAmount()));

                employeeList.setVisibility(View.GONE);
                constructionProgress.setVisibility(View.GONE);
            }

            state.setVisibility(View.INVISIBLE);
            rejectionReasons.setVisibility(View.GONE);
            signContract.setVisibility(View.GONE);
            applicationAcceptance.setVisibility(View.GONE);
            remindAcceptance.setVisibility(View.VISIBLE);
            evaluate.setVisibility(View.GONE);

        } else if (beanInfo.getStatus() == 8) { //已完成
            // Completed orders show only the evaluate button. The amount follows the same
            // project-type rule, but types 1 and 2 are grouped together, and the employee list and
            // progress buttons are hidden for every type.
            numberAllLayout.setVisibility(View.VISIBLE);
            orderNumber.setText(String.format("订单编号：%s", beanInfo.getId()));
            orderNumberState.setText("已完成");

            lineOne.setVisibility(View.VISIBLE);

            if (beanInfo.getProjectType() == 1 || beanInfo.getProjectType() == 2) {
                quantity.setVisibility(View.INVISIBLE);
            } else {
                quantity.setVisibility(View.VISIBLE);
                quantity.setTextColor(Color.parseColor("#FFEC2D0E"));
                quantity.setText(df.format(beanInfo.getSignAmount()));
            }

            state.setVisibility(View.INVISIBLE);
            rejectionReasons.setVisibility(View.GONE);
            signContract.setVisibility(View.GONE);
            applicationAcceptance.setVisibility(View.GONE);
            remindAcceptance.setVisibility(View.GONE);
            evaluate.setVisibility(View.VISIBLE);

            employeeList.setVisibility(View.GONE);
            constructionProgress.setVisibility(View.GONE);
        } else if (beanInfo.getStatus() == -2) { //已取消
            // Cancelled orders hide the order number block and divider and show the state label
            // instead, with a message about a cancelled bid for type 1 and about a cancelled
            // signing for other types.
            numberAllLayout.setVisibility(View.GONE);

            lineOne.setVisibility(View.GONE);
            state.setText("已取消");
            state.setVisibility(View.VISIBLE);
            rejectionReasons.setVisibility(View.VISIBLE);
            if (beanInfo.getProjectType() == 1) {
                rejectionReasons.setText("您已取消对该用工信息的投标");
            } else {
                rejectionReasons.setText("您已取消和该用工的签约");
            }

            if (beanInfo.getProjectType() == 1) {
                // Only type 1 rows show the bid quota. %d requires getProjectWorkerBidLimit to
                // return an integral value, or String.format throws.
                quantity.setText(String.format("投标名额%d", beanInfo.getProjectWorkerBidLimit()));
                quantity.setVisibility(View.VISIBLE);
            } else {
                quantity.setVisibility(View.INVISIBLE);
            }
            signContract.setVisibility(View.GONE);
            applicationAcceptance.setVisibility(View.GONE);
            remindAcceptance.setVisibility(View.GONE);
            evaluate.setVisibility(View.GONE);

            employeeList.setVisibility(View.GONE);
            constructionProgress.setVisibility(View.GONE);
        }

        // Handlers are attached on every bind, replacing the previous ones, so each one captures
        // the bean of the row's current item. applySingleDebouncing drops rapid repeat taps on the
        // same view.
        ClickUtils.applySingleDebouncing(signContract, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onParticipatingOrderClick != null) {
                    // Only statuses 3 and 4 act; under any other status the tap is ignored,
                    // matching the branches that show this button.
                    if (beanInfo.getStatus() == 3) {
                        onParticipatingOrderClick.cancelSignParticipating(beanInfo.getSaleNo());
                    } else if (beanInfo.getStatus() == 4) {
                        onParticipatingOrderClick.confirmSignParticipating(beanInfo.getSaleNo());
                    }
                }
            }
        });

        ClickUtils.applySingleDebouncing(evaluate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onParticipatingOrderClick != null) {
                    // hasComment is passed through unchanged so the listener can decide how to
                    // handle evaluation for this order.
                    onParticipatingOrderClick.evaluateParticipating(beanInfo.getSaleNo(), beanInfo.getHasComment());
                }
            }
        });

        ClickUtils.applySingleDebouncing(applicationAcceptance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onParticipatingOrderClick != null) {
                    onParticipatingOrderClick.applicationAcceptanceParticipating(beanInfo.getSaleNo());
                }
            }
        });

        ClickUtils.applySingleDebouncing(remindAcceptance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onParticipatingOrderClick != null) {
                    onParticipatingOrderClick.remindAcceptanceParticipating(beanInfo.getSaleNo());
                }
            }
        });

        ClickUtils.applySingleDebouncing(employeeList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onParticipatingOrderClick != null) {
                    onParticipatingOrderClick.employeeListParticipating(beanInfo.getSaleNo());
                }
            }
        });

        ClickUtils.applySingleDebouncing(constructionProgress, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onParticipatingOrderClick != null) {
                    onParticipatingOrderClick.constructionProgressParticipating(beanInfo.getSaleNo());
                }
            }
        });

        // Row taps bypass the listener and open a details screen chosen by status. Statuses 3 and
        // 4 share the signing screen, and 6, 7 and 8 each have their own. Cancelled or other
        // statuses open nothing. Every call passes the sale number and the same constant 8006 as
        // its third argument.
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beanInfo.getStatus() == 3) { //签约中
                    OrderSigningDetailsActivity.start(activity, beanInfo.getSaleNo(), 8006);
                } else if (beanInfo.getStatus() == 4) { //签约中
                    OrderSigningDetailsActivity.start(activity, beanInfo.getSaleNo(), 8006);
                } else if (beanInfo.getStatus() == 6) {//施工中
                    OrderBuildingDetailsActivity.start(activity, beanInfo.getSaleNo(), 8006);
                } else if (beanInfo.getStatus() == 7) {//验收中
                    OrderAcceptingDetailsTwoActivity.start(activity, beanInfo.getSaleNo(), 8006);
                } else if (beanInfo.getStatus() == 8) {//已完成
                    OrderCompletedDetailsActivity.start(activity, beanInfo.getSaleNo(), 8006);
                }
            }
        });
    }

    /**
     * Callbacks for the row buttons. Every one receives the order's sale number, and
     * evaluateParticipating also gets the comment flag.
     */
    public interface OnParticipatingOrderClick {

        void cancelSignParticipating(String saleNo);

        void confirmSignParticipating(String saleNo);

        void evaluateParticipating(String saleNo, int hasComment);

        void applicationAcceptanceParticipating(String saleNo);

        void remindAcceptanceParticipating(String saleNo);

        void employeeListParticipating(String saleNo);

        void constructionProgressParticipating(String saleNo);

    }

}
