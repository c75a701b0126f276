/*
 * Tells the user the wallet balance is too low and offers to open the recharge page, using the
 * shared confirm layout. getInstance keeps one static instance, builds it through the constructor
 * and builder, and discards it only when its activity is finishing or destroyed. Callers chain
 * setNegativeButton and setPositiveButton before show; the positive view starts RechargeActivity
 * from the dialog's own activity. Taps on either view and any cancel clear the static field.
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
import com.vallavan.human.main.activity.RechargeActivity;

/**
 * 余额不足，提示去充值
 */
public class InsufficientFundsDialog {
    /**
     * Shared single instance, cleared when the dialog closes.
     */
    private static InsufficientFundsDialog alertDialog;
    /**
     * The activity the dialog was built on; it is used for the liveness check in getInstance and
     * to start the recharge page.
     */
    private Activity context;
    private Dialog dialog;
    private Display display;
    private TextView insufficientFundsCancel, insufficientFundsRecharge;

    public static InsufficientFundsDialog getInstance(Activity context) {
        // Unlike the other dialogs, the cache is not keyed on the activity passed in. It is reused
        // while the activity it was built on is still alive, and dropped once that activity is
        // finishing or destroyed, since such an activity can no longer host the dialog.
        if (alertDialog != null && (alertDialog.context.isFinishing() || alertDialog.context.isDestroyed())) {
            alertDialog = null;
        }
        if (alertDialog == null) {
            // Checks null again under the lock, so only one thread builds the dialog.
            synchronized (AlertDialog.class) {
                if (alertDialog == null) {
                    alertDialog = new InsufficientFundsDialog(context).builder();
                }
            }
        }
        return alertDialog;
    }

    public InsufficientFundsDialog(Activity context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public InsufficientFundsDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm, null);
        TextView insufficientFundsTitle = view.findViewById(R.id.dialog_common_confirm_title);
        TextView insufficientFundsContent = view.findViewById(R.id.dialog_common_confirm_content);
        // The negative view keeps the text from the layout; only the title, message and positive
        // view get new text.
        insufficientFundsCancel = view.findViewById(R.id.dialog_common_confirm_negative);
        insufficientFundsRecharge = view.findViewById(R.id.dialog_common_confirm_positive);
        insufficientFundsTitle.setText("余额不足");
        insufficientFundsContent.setText("您的钱包余额不足，请先充值");
        insufficientFundsRecharge.setText("去充值");

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 85% of the screen: 1440 px gives 1224.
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
     * Closes the dialog without any callback.
     */
    public InsufficientFundsDialog setNegativeButton() {
        ClickUtils.applySingleDebouncing(insufficientFundsCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needed because dismiss does not reach the cancel listener.
                alertDialog = null;
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 去充值：打开充值页
     */
    public InsufficientFundsDialog setPositiveButton() {
        ClickUtils.applySingleDebouncing(insufficientFundsRecharge, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog = null;
                dialog.dismiss();
                // Started after dismiss, from the activity stored in the cached dialog.
                RechargeActivity.start(context);
            }
        });
        return this;
    }

    /**
     * Needs builder to have run first.
     */
    public void show() {
        dialog.show();
    }
}
