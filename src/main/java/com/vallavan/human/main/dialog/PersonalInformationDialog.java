/*
 * Shows a profile card for a user from a UserInfoResponse: a rounded avatar, nickname, total
 * score, completed and in-progress order counts, and a verification label with an icon.
 * getInstance reuses the shared dialog while the context and response objects are unchanged, and
 * otherwise builds a new one through builder. builder fills the views and sizes the window.
 * setNegativeButton binds the close icon, and setPositiveButton binds chat and collection, each of
 * which clears the shared instance and dismisses before calling the listener. The class also
 * implements DialogBuilders.PersonalInformationDialogBuilder.
 */
package com.vallavan.human.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.main.R;

/**
 * des:点击头像,弹出个人信息
 */

public class PersonalInformationDialog implements DialogBuilders.PersonalInformationDialogBuilder {

    /**
     * Shared dialog with no lock. The close, chat and collection handlers reset it, and so
     * does closing it with back or an outside tap.
     */
    private static PersonalInformationDialog alertDialog;
    private Dialog dialog;
    private ImageView dialogPersonalInformationClose;//关闭
    private ImageView dialogPersonalInformationHeadPortrait;//头像
    private TextView dialogPersonalInformationCorporateName;//昵称
    private TextView dialogPersonalInformationAuthenticationStatus;//认证状态
    private TextView dialogPersonalInformationScore;//评分
    private TextView dialogPersonalInformationCompleteOrder;//完成订单
    private TextView dialogPersonalInformationFollowUpOrders;//跟进单
    private TextView dialogPersonalInformationChat;//聊天
    private TextView dialogPersonalInformationCollection;//收藏

    private Display display;
    private Context mContext;
    private UserInfoResponse userInfoResponse;


    public static PersonalInformationDialog getInstance(Context context, UserInfoResponse userInfoResponse) {
        // Both the context and the response are compared by reference. Passing an equal but
        // different response object rebuilds the dialog and leaves the previous instance's dialog
        // to its own lifetime.
        if (alertDialog == null || alertDialog.mContext != context
                || alertDialog.userInfoResponse != userInfoResponse) {
            alertDialog = new PersonalInformationDialog(context, userInfoResponse).builder();
        }
        return alertDialog;
    }

    public PersonalInformationDialog(Context context, UserInfoResponse userInfoResponse) {
        this.mContext = context;
        this.userInfoResponse = userInfoResponse;
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public PersonalInformationDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_personal_information, null);
        dialogPersonalInformationClose = view.findViewById(R.id.dialog_personal_information_close);
        dialogPersonalInformationHeadPortrait = view.findViewById(R.id.dialog_personal_information_head_portrait);

        dialogPersonalInformationCorporateName = view.findViewById(R.id.dialog_personal_information_corporate_name);
        dialogPersonalInformationAuthenticationStatus = view.findViewById(R.id.dialog_personal_information_authentication_status);
        dialogPersonalInformationScore = view.findViewById(R.id.dialog_personal_information_score);
        dialogPersonalInformationCompleteOrder = view.findViewById(R.id.dialog_personal_information_complete_order);
        dialogPersonalInformationFollowUpOrders = view.findViewById(R.id.dialog_personal_information_follow_up_orders);
        dialogPersonalInformationChat = view.findViewById(R.id.dialog_personal_information_chat);
        dialogPersonalInformationCollection = view.findViewById(R.id.dialog_personal_information_collection);
        // With a null response no text, avatar or status is set, so the card shows the layout's
        // own contents.
        if (userInfoResponse != null) {
            //用户头像
            Glide.with(mContext).asBitmap().load(userInfoResponse.getAvatar())
                    .placeholder(R.drawable.icon_head_portrait)
                    .error(R.drawable.icon_head_portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(dialogPersonalInformationHeadPortrait) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            dialogPersonalInformationHeadPortrait.setImageBitmap(ImageUtils.toRound(resource));
                        }
                    });
            dialogPersonalInformationCorporateName.setText(userInfoResponse.getNickName());//昵称
            // The score is appended directly after the label with no separator, so a star value of
            // 4 shows as "总评分4".
            dialogPersonalInformationScore.setText("总评分" + userInfoResponse.getStar());//总评分
            dialogPersonalInformationCompleteOrder.setText(String.valueOf(userInfoResponse.getSaleDoneCount()));//完成订单
            dialogPersonalInformationFollowUpOrders.setText(String.valueOf(userInfoResponse.getSaleWorkingCount()));//跟进单

            // Only type 0 gets the not-certified icon; types 1–3 get the certified icon with their
            // own label. Any other type leaves the status view as the layout defines it.
            if (userInfoResponse.getType() == 0) {//0:未实名，1:企事业单位，2：施工单位，3：个人
                dialogPersonalInformationAuthenticationStatus.setText("未实名");
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_certification_not);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon
                // is given its minimum size before being placed at the right of the text.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                dialogPersonalInformationAuthenticationStatus.setCompoundDrawables(null, null, nav_up, null);
            } else if (userInfoResponse.getType() == 1) {
                dialogPersonalInformationAuthenticationStatus.setText("企事业单位");
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_certification_yes);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                dialogPersonalInformationAuthenticationStatus.setCompoundDrawables(null, null, nav_up, null);
            } else if (userInfoResponse.getType() == 2) {
                dialogPersonalInformationAuthenticationStatus.setText("施工单位");
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_certification_yes);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                dialogPersonalInformationAuthenticationStatus.setCompoundDrawables(null, null, nav_up, null);
            } else if (userInfoResponse.getType() == 3) {
                dialogPersonalInformationAuthenticationStatus.setText("个人");
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_certification_yes);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                dialogPersonalInformationAuthenticationStatus.setCompoundDrawables(null, null, nav_up, null);
            }
        }

        dialog = new Dialog(mContext, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });
        //防止有些手机无法真正的全屏显示
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //调整dialog背景大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 85% of the display width, cut down to an int, the same sizing the other
        // dialogs use.
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        return this;
    }

    public PersonalInformationDialog setNegativeButton() {
        ClickUtils.applySingleDebouncing(dialogPersonalInformationClose, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss does not run the cancel listener, so the shared instance is cleared
                // here. Otherwise getInstance would hand back this closed dialog.
                alertDialog = null;
                dialog.dismiss();
            }
        });
        return this;
    }

    public PersonalInformationDialog setPositiveButton(OnPersonalInformationListener onPersonalInformationListener) {

        // A null listener leaves chat and collection without handlers; only the close icon works.
        if (onPersonalInformationListener != null) {
            //聊天
            ClickUtils.applySingleDebouncing(dialogPersonalInformationChat, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order is clear, dismiss, then call the listener, so the card is already
                    // closing when chat or collection starts its work.
                    alertDialog = null;
                    dialog.dismiss();

                    onPersonalInformationListener.chat();
                }
            });
            //收藏
            ClickUtils.applySingleDebouncing(dialogPersonalInformationCollection, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog = null;
                    dialog.dismiss();
                    onPersonalInformationListener.collection();
                }
            });
        }

        return this;
    }

    /**
     * This relies on dialog having been created by builder, which getInstance always runs.
     */
    public void show() {
        dialog.show();

    }

    /**
     * The host implements this interface to react to the chat and collection buttons. Both are
     * called only after the card has been dismissed.
     */
    public interface OnPersonalInformationListener {

        void chat();//聊天

        void collection();//收藏
    }
}
