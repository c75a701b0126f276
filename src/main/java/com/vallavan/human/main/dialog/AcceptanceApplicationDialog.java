/*
 * Shows a read-only dialog with an acceptance application's time, amount and description.
 * getInstance constructs the object and runs builder, which inflates the layout, fills the texts
 * and sizes the window. The caller then chains setNegativeButton and show on the returned
 * instance. A static field holds the current dialog, and it is cleared both on cancel and when the
 * close icon is tapped, so the next getInstance builds afresh.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.vallavan.human.main.R;

import java.text.DecimalFormat;

/**
 * 描述：自定义对话框
 */

public class AcceptanceApplicationDialog implements DialogBuilders.Builder {
    /**
     * getInstance compares this context by identity to decide whether the cached dialog can be
     * reused.
     */
    private Context context;
    private Dialog dialog;
    /**
     * Default display, read once in the constructor, used to size the dialog window.
     */
    private Display display;
    /**
     * Shared single instance. It is cleared when the dialog is closed, so until then every
     * getInstance call with the same context returns this same dialog.
     */
    private static AcceptanceApplicationDialog alertDialog;
    /**
     * The pattern keeps two decimals and appends 元; 12.5 becomes "12.50元" and 0.5 becomes "0.50元".
     */
    private DecimalFormat df = new DecimalFormat("##0.00元");

    private long time;
    private double amount;
    private String description;

    private ImageView dialogAcceptanceApplicationClose;
    private TextView dialogAcceptanceApplicationApplicationTime, dialogAcceptanceApplicationAcceptanceAmount,
            dialogAcceptanceApplicationAcceptanceDescription;

    public AcceptanceApplicationDialog(Context context, long time, double amount, String description) {
        this.context = context;
        this.time = time;
        this.amount = amount;
        this.description = description;
        // Display metrics come from the context's window service, so the context must be able to
        // supply one.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * The arguments are used only when no instance exists for this context; a later call with the
     * same context before close returns the earlier dialog with its original data.
     */
    public static AcceptanceApplicationDialog getInstance(Context context,long time, double amount, String description) {
        // Double-checked creation locks on AlertDialog.class, the same lock the other dialogs here
        // use. Passing a different context replaces the cached reference.
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new AcceptanceApplicationDialog(context, time, amount, description).builder();
                }
            }
        }
        return alertDialog;
    }

    /**
     * Must run before setNegativeButton or show, because both use the views and Dialog created
     * here.
     */
    public AcceptanceApplicationDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_acceptance_application, null);
        dialogAcceptanceApplicationClose = (ImageView) view.findViewById(R.id.dialog_acceptance_application_close);

        dialogAcceptanceApplicationApplicationTime = (TextView) view.findViewById(R.id.dialog_acceptance_application_application_time);
        dialogAcceptanceApplicationAcceptanceAmount = (TextView) view.findViewById(R.id.dialog_acceptance_application_acceptance_amount);
        dialogAcceptanceApplicationAcceptanceDescription = (TextView) view.findViewById(R.id.dialog_acceptance_application_acceptance_description);


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // Back-press or outside-touch cancel clears the shared instance so a stale dialog is not
        // reused.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window is 85% of screen width; on a 1080 px wide display that is 918 px.
        params.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(params);

        // The time is in epoch milliseconds and is rendered as year-month-day hour:minute.
        dialogAcceptanceApplicationApplicationTime.setText(String.format("申请时间：%s",TimeUtils.millis2String(time, "yyyy-MM-dd HH:mm")));
        dialogAcceptanceApplicationAcceptanceAmount.setText(String.format("验收金额：%s",df.format(amount)));
        dialogAcceptanceApplicationAcceptanceDescription.setText(description);

        return this;
    }

    public AcceptanceApplicationDialog setNegativeButton() {
        // Debouncing keeps a fast double tap from running the close handler twice.
        ClickUtils.applySingleDebouncing(dialogAcceptanceApplicationClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so the instance is cleared here as
                // well.
                alertDialog = null;
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
