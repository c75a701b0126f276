/*
 * Shows a full-width bottom sheet with one row per CommonDialogBean and reports either the chosen
 * row or a cancellation through OnProjectTypeListener. getInstance passes the title, options and
 * listener to the constructor, which stores them; builder then turns them into views once per
 * instance, and the caller calls show. Tapping any row, including the 取消 row, and cancelling the
 * dialog each clear the static instance. A non-null listener receives one content or one cancel
 * call each time the dialog closes.
 */
package com.vallavan.human.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.main.R;

import java.util.List;

/**
 * 工作范围分类选择（一级、二级、三级分类逐级弹出）
 */
public class ProjectTypeDialog {
    /**
     * Shared single instance, cleared when the dialog closes.
     */
    private static ProjectTypeDialog alertDialog;
    /**
     * The host activity; getInstance compares it by reference.
     */
    private Activity context;
    private Dialog dialog;
    private Display display;
    // 标题，空时不显示
    private String title;
    // 分类选项，最后一项为"取消"（code -1）
    private List<CommonDialogBean> contentList;
    /**
     * May be null; the dialog then closes without notifying anyone.
     */
    private OnProjectTypeListener onProjectTypeListener;

    public interface OnProjectTypeListener {
        void content(int id, CommonDialogBean content);

        /**
         * 未选分类就关闭（"取消"、返回键、点外部）
         */
        void cancel();
    }

    /**
     * The title, options and listener are used only when a new dialog is built. While a dialog is
     * cached for the same activity, new arguments are ignored and the old ones stay in effect.
     */
    public static ProjectTypeDialog getInstance(Activity context, String title, List<CommonDialogBean> contentList, OnProjectTypeListener listener) {
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                // Re-checked inside the lock so that concurrent calls build a single dialog.
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new ProjectTypeDialog(context, title, contentList, listener).builder();
                }
            }
        }
        return alertDialog;
    }

    public ProjectTypeDialog(Activity context, String title, List<CommonDialogBean> contentList, OnProjectTypeListener listener) {
        this.context = context;
        this.title = title;
        this.contentList = contentList;
        this.onProjectTypeListener = listener;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ProjectTypeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_list, null);
        TextView projectTypeTitle = view.findViewById(R.id.dialog_common_list_title);
        LinearLayout projectTypeContent = view.findViewById(R.id.dialog_common_list_content);
        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            projectTypeTitle.setVisibility(View.GONE);
        } else {
            projectTypeTitle.setText(title);
            projectTypeTitle.setVisibility(View.VISIBLE);
        }
        // contentList must not be null. An empty list yields a sheet with only the title and no
        // rows.
        for (int i = 0; i < contentList.size(); i++) {
            // position is the row's index in contentList, starting at 0, and it is captured as
            // final for the click handler.
            final int position = i;
            final CommonDialogBean bean = contentList.get(i);
            // Inflated with the container as parent but not attached, so the container's layout
            // params apply; the row is added explicitly below.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_dialog, projectTypeContent, false);
            item.setText(bean.getMessage());
            ClickUtils.applySingleDebouncing(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset and dismissed first. Because dismiss does not fire the cancel
                    // listener, a row tap never also triggers the onCancel callback.
                    alertDialog = null;
                    dialog.dismiss();
                    if (onProjectTypeListener != null) {
                        // The "取消" option (code -1) is no type: it ends the choice.
                        if ("-1".equals(bean.getCode())) {
                            onProjectTypeListener.cancel();
                        } else {
                            // With the options [A, B, 取消], tapping B calls content(1, B), and
                            // tapping 取消 calls cancel() instead.
                            onProjectTypeListener.content(position, bean);
                        }
                    }
                }
            });
            projectTypeContent.addView(item);
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // Places the window at the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 底部弹框占满屏幕宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Uses the full display width, for example 1080 px, instead of the 85% used by the centred
        // dialogs.
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        // Closed by the back key or an outside tap: no type was chosen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
                // Back key and outside taps are reported the same way as the 取消 row.
                if (onProjectTypeListener != null) {
                    onProjectTypeListener.cancel();
                }
            }
        });

        return this;
    }

    /**
     * Requires the dialog created in builder.
     */
    public void show() {
        dialog.show();
    }
}
