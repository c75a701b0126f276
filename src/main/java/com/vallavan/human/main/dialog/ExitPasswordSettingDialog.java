/*
 * Asks whether to keep editing the payment password or drop the change, using the shared confirm
 * layout with fixed texts. getInstance keeps one static instance per activity and builds it
 * through the constructor and builder; callers then chain setNegativeButton, setPositiveButton and
 * show. The layout's negative view means "continue editing" and its positive view means "discard".
 * Tapping either button, or cancelling the dialog, clears the static field so that the next call
 * builds a new dialog.
 */
package com.vallavan.human.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.main.R;

/**
 * 退出支付密码设置：继续修改 / 放弃修改
 */
public class ExitPasswordSettingDialog {
    /**
     * Shared single instance, cleared when the dialog closes.
     */
    private static ExitPasswordSettingDialog alertDialog;
    /**
     * The host activity, compared by reference in getInstance.
     */
    private Activity context;
    private Dialog dialog;
    private Display display;
    /**
     * Set in builder; both setters rely on builder having run first.
     */
    private TextView exitPasswordSettingContinue, exitPasswordSettingDiscard;

    public interface OnContinueToModifyListener {
        void continueToModify();
    }

    public interface OnDiscardModificationListener {
        void discardModification();
    }

    public static ExitPasswordSettingDialog getInstance(Activity context) {
        // A new dialog is built when none is cached or the cached one belongs to another activity.
        // For the same activity, the cached dialog is returned as it is.
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                // Re-checked under the lock so that concurrent callers get one instance.
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new ExitPasswordSettingDialog(context).builder();
                }
            }
        }
        return alertDialog;
    }

    public ExitPasswordSettingDialog(Activity context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ExitPasswordSettingDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm, null);
        TextView exitPasswordSettingTitle = view.findViewById(R.id.dialog_common_confirm_title);
        TextView exitPasswordSettingContent = view.findViewById(R.id.dialog_common_confirm_content);
        // The layout's negative view becomes "continue editing" and its positive view becomes
        // "discard", so the setter names follow the layout slots, not the meaning.
        exitPasswordSettingContinue = view.findViewById(R.id.dialog_common_confirm_negative);
        exitPasswordSettingDiscard = view.findViewById(R.id.dialog_common_confirm_positive);
        exitPasswordSettingTitle.setText("退出支付密码设置");
        exitPasswordSettingContent.setText("支付密码还未修改完成，确定要放弃修改吗？");
        exitPasswordSettingContinue.setText("继续修改");
        exitPasswordSettingDiscard.setText("放弃修改");

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 85% of screen width, truncated: a 720 px screen gives 612.
        params.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(params);
        // Closed by the back key or an outside tap: the next getInstance builds a new dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });

        return this;
    }

    /**
     * Wires the continue view unconditionally; with a null listener the tap only closes the
     * dialog.
     */
    public ExitPasswordSettingDialog setNegativeButton(final OnContinueToModifyListener listener) {
        ClickUtils.applySingleDebouncing(exitPasswordSettingContinue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before dismiss because a dismiss does not run the cancel listener.
                alertDialog = null;
                dialog.dismiss();
                if (listener != null) {
                    listener.continueToModify();
                }
            }
        });
        return this;
    }

    /**
     * A null listener leaves the discard view without a handler, so taps on it are ignored.
     */
    public ExitPasswordSettingDialog setPositiveButton(final OnDiscardModificationListener listener) {
        if (listener != null) {
            ClickUtils.applySingleDebouncing(exitPasswordSettingDiscard, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog = null;
                    dialog.dismiss();
                    listener.discardModification();
                }
            });
        }
        return this;
    }

    /**
     * Valid only after builder has created the dialog.
     */
    public void show() {
        dialog.show();
    }
}
