/*
 * Confirms logging out of the current account with the shared confirm layout, setting only its
 * title and message. getInstance caches one instance per context and builds it through the
 * constructor and builder. setNegativeButton makes the cancel view just close the dialog, and
 * setPositiveButton makes the submit view close it and then notify the caller; both must be set
 * before show. Button taps and cancels each clear the static field.
 */
package com.vallavan.human.main.dialog;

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
 * 退出登录确认
 */
public class LogOutDialog {
    /**
     * Shared single instance, cleared when the dialog closes.
     */
    private static LogOutDialog alertDialog;
    /**
     * Reference-compared in getInstance to decide whether the cached dialog can be reused.
     */
    private Context context;
    private Dialog dialog;
    private Display display;
    /**
     * Created in builder and used by the two button setters.
     */
    private TextView logOutCancel, logOutSubmit;

    /**
     * Invoked after the dialog has closed, when logout is confirmed.
     */
    public interface OnPositiveListener {
        void positiveButton();
    }

    /**
     * Builds a new dialog when none is cached or the context differs; the lock and the second
     * check keep the instance single.
     */
    public static LogOutDialog getInstance(Context context) {
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new LogOutDialog(context).builder();
                }
            }
        }
        return alertDialog;
    }

    public LogOutDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public LogOutDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm, null);
        TextView logOutTitle = view.findViewById(R.id.dialog_common_confirm_title);
        TextView logOutContent = view.findViewById(R.id.dialog_common_confirm_content);
        // The button texts come from the layout, as they are not set here.
        logOutCancel = view.findViewById(R.id.dialog_common_confirm_negative);
        logOutSubmit = view.findViewById(R.id.dialog_common_confirm_positive);
        logOutTitle.setText("退出登录");
        logOutContent.setText("确定要退出当前账号吗？");

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 85% of the display: 720 px gives 612.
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
     * Wires the cancel view to close the dialog with no callback.
     */
    public LogOutDialog setNegativeButton() {
        ClickUtils.applySingleDebouncing(logOutCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel listener does not run on dismiss, so the field is reset here.
                alertDialog = null;
                dialog.dismiss();
            }
        });
        return this;
    }

    public LogOutDialog setPositiveButton(final OnPositiveListener listener) {
        // A null listener means no handler is attached, and the submit view stays inert.
        if (listener != null) {
            ClickUtils.applySingleDebouncing(logOutSubmit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog = null;
                    dialog.dismiss();
                    listener.positiveButton();
                }
            });
        }
        return this;
    }

    /**
     * Shows the dialog that builder created.
     */
    public void show() {
        dialog.show();
    }
}
