/*
 * Collects an acceptance amount and a description in an input dialog. getInstance builds the
 * views, the amount input filters and the window size. The caller then attaches cancel and submit
 * handlers and calls show. On submit, the trimmed texts are read, the shared instance is cleared,
 * the dialog is dismissed, and only then does the listener receive both strings. Because of that
 * order, the listener may open a new dialog through getInstance.
 */
package com.vallavan.human.main.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.main.R;

/**
 * 描述：自定义对话框
 */

public class ApplicationAcceptanceDialog {
    /**
     * Shared single instance. Cancel, submit and closing it clear it; until then getInstance returns this
     * dialog for the same context and builds a new one for a different context.
     */
    private static ApplicationAcceptanceDialog alertDialog;
    private Context context;
    private Dialog dialog;
    private Display display;
    /**
     * Receives the raw trimmed field texts, which may be empty; no numeric parsing happens here.
     */
    public interface OnPositiveListener{
        void BidButton(String acceptanceAmount, String acceptanceAmountContent);
    }

    private EditText applicationAcceptanceAcceptanceAmount, applicationAcceptanceAcceptanceAmountContent;
    private TextView applicationAcceptanceCancel, applicationAcceptanceSubmit;

    public static ApplicationAcceptanceDialog getInstance(Context context) {
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new ApplicationAcceptanceDialog(context).builder();
                }
            }
        }
        return alertDialog;
    }

    public ApplicationAcceptanceDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ApplicationAcceptanceDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_application_acceptance, null);
        applicationAcceptanceAcceptanceAmount = (EditText) view.findViewById(R.id.application_acceptance_acceptance_amount);
        applicationAcceptanceAcceptanceAmountContent = (EditText) view.findViewById(R.id.application_acceptance_acceptance_amount_content);
        applicationAcceptanceCancel = (TextView) view.findViewById(R.id.application_acceptance_cancel);
        applicationAcceptanceSubmit = (TextView) view.findViewById(R.id.application_acceptance_submit);

        // Asks for a numeric keyboard that allows a decimal point.
        applicationAcceptanceAcceptanceAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        applicationAcceptanceAcceptanceAmount.setFilters(new InputFilter[]{new InputFilter() { //小数点开头补0，限制小数位数
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing "." into an empty field inserts "0." instead, so the amount never starts
                // with a bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // mlength counts the point plus the digits after it; for "1.12345678" the
                // substring ".12345678" has length 9 and further input is rejected.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 9) {
                        return "";
                    }
                }
                // Returning null accepts the typed text unchanged.
                return null;
            }
        }, new InputFilter.LengthFilter(9)});


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // Cancelling by back-press or outside touch clears the shared instance.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 85% of the screen, the same as the other dialogs here.
        params.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(params);

        return this;
    }

    public ApplicationAcceptanceDialog setNegativeButton() {
        ClickUtils.applySingleDebouncing(applicationAcceptanceCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not trigger the cancel listener, so the instance is cleared
                // explicitly first.
                alertDialog = null;
                dialog.dismiss();
            }
        });
        return this;
    }

    public ApplicationAcceptanceDialog setPositiveButton(final OnPositiveListener listener) {
        // With a null listener no click handler is attached, and tapping submit does nothing.
        if (listener != null) {
            ClickUtils.applySingleDebouncing(applicationAcceptanceSubmit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both texts are read before dismissing, while the views still hold the user's
                    // input.
                    String acceptanceAmount = applicationAcceptanceAcceptanceAmount.getText().toString().trim();
                    String acceptanceAmountContent = applicationAcceptanceAcceptanceAmountContent.getText().toString().trim();
                    alertDialog = null;
                    dialog.dismiss();
                    listener.BidButton(acceptanceAmount, acceptanceAmountContent);
                }
            });
        }
        return this;
    }

    public void show() {
        dialog.show();
    }
}
