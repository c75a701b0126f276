/*
 * Shows the order-grabbing terms as a web page inside a dialog and reports whether the user agreed
 * or declined. Callers get the dialog from getInstance, which keeps one static instance and builds
 * it through the constructor and then builder, so the views exist before setPositiveButton,
 * setNegativeButton and show are chained on it. The static field is cleared when either button is
 * tapped or the dialog is cancelled, so the next getInstance builds a fresh dialog. A cached
 * dialog is also replaced when the activity or URL passed in differs from the one it was built
 * with.
 */
package com.vallavan.human.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.main.R;

/**
 * 抢单须知：显示须知页面，同意后抢单
 */
public class ConfirmOrderGrabbingDialog implements DialogBuilders.ConfirmOrderGrabbingDialogBuilder {
    /**
     * Shared single instance, cleared when the dialog closes.
     */
    private static ConfirmOrderGrabbingDialog alertDialog;
    /**
     * The activity that hosts the dialog; getInstance compares it by reference to decide whether
     * the cached dialog can be reused.
     */
    private Activity context;
    private Dialog dialog;
    /**
     * Read only in builder, to size the dialog window.
     */
    private Display display;
    // 须知页面地址
    private String url;
    /**
     * Assigned in builder, so the button setters work only after builder has run; getInstance
     * ensures this.
     */
    private TextView confirmOrderGrabbingDisagree, confirmOrderGrabbingAgree;

    /**
     * Called after the dialog is dismissed, when the agree view is tapped.
     */
    public interface OnPositiveListener {
        void positiveButton();
    }

    public interface OnNegativeListener {
        void negativeButton();
    }

    /**
     * Returns a ready-built dialog; the caller still has to attach the buttons and call show.
     */
    public static ConfirmOrderGrabbingDialog getInstance(Activity context, String url) {
        // For example, a dialog cached for page A is dropped when page B is requested.
        // TextUtils.equals treats two null URLs as equal, so a null URL does not force a rebuild
        // on its own.
        if (alertDialog != null && (alertDialog.context != context || !TextUtils.equals(alertDialog.url, url))) {
            alertDialog = null;
        }
        if (alertDialog == null) {
            // A second null check inside the lock stops two threads that both saw null from
            // building two dialogs.
            synchronized (AlertDialog.class) {
                if (alertDialog == null) {
                    alertDialog = new ConfirmOrderGrabbingDialog(context, url).builder();
                }
            }
        }
        return alertDialog;
    }

    public ConfirmOrderGrabbingDialog(Activity context, String url) {
        this.context = context;
        this.url = url;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ConfirmOrderGrabbingDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_order_grabbing, null);
        WebView confirmOrderGrabbingContent = view.findViewById(R.id.dialog_confirm_order_grabbing_content);
        confirmOrderGrabbingDisagree = view.findViewById(R.id.dialog_confirm_order_grabbing_disagree);
        confirmOrderGrabbingAgree = view.findViewById(R.id.dialog_confirm_order_grabbing_agree);
        // With a WebViewClient set, links in the terms page load inside this WebView instead of
        // being handed to a browser.
        confirmOrderGrabbingContent.setWebViewClient(new WebViewClient());
        confirmOrderGrabbingContent.loadUrl(url);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window width is 85% of the screen width, truncated to whole pixels: 1080 px gives
        // (int) 918.0 = 918.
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
     * If listener is null, no click handler is attached, and tapping agree does nothing.
     */
    public ConfirmOrderGrabbingDialog setPositiveButton(final OnPositiveListener listener) {
        if (listener != null) {
            ClickUtils.applySingleDebouncing(confirmOrderGrabbingAgree, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss does not fire the cancel listener, so the static field is reset
                    // here.
                    alertDialog = null;
                    dialog.dismiss();
                    listener.positiveButton();
                }
            });
        }
        return this;
    }

    /**
     * The decline view always closes the dialog; the listener is optional.
     */
    public ConfirmOrderGrabbingDialog setNegativeButton(final OnNegativeListener listener) {
        ClickUtils.applySingleDebouncing(confirmOrderGrabbingDisagree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog = null;
                dialog.dismiss();
                if (listener != null) {
                    listener.negativeButton();
                }
            }
        });
        return this;
    }

    /**
     * The dialog must first have been created by builder; getInstance does this.
     */
    public void show() {
        dialog.show();
    }
}
