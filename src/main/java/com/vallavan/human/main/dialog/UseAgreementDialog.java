/*
 * Shows a first-launch consent dialog that cannot be cancelled, with two clickable document links
 * in the body and agree/disagree buttons. getInstance returns a built dialog cached for the given
 * Activity. Callers chain setAgreementListener, setPositiveButton and setNegativeButton, then call
 * show. The link spans read onAgreementListener only when tapped, so the listener may be set after
 * builder. Each button dismisses the dialog and clears the cached instance before running its own
 * listener, so the next getInstance builds a fresh dialog. show and the button setters need
 * builder to have run, because the Dialog and the button views are created there.
 */
package com.vallavan.human.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.vallavan.human.main.R;

/**
 * 首次启动的用户协议和隐私政策弹框：同意 / 不同意
 */
public class UseAgreementDialog {
    /**
     * Shared single instance, cleared by either button. The dialog cannot be cancelled, so one
     * of the two buttons must be chosen.
     */
    private static UseAgreementDialog alertDialog;
    private Activity context;
    private Dialog dialog;
    private Display display;
    private TextView useAgreementContent, useAgreementDisagree, useAgreementAgree;
    private OnAgreementListener onAgreementListener;

    public interface OnAgreementListener {
        void userAgreement();

        void privacyAgreement();
    }

    public interface OnPositiveListener {
        void positiveButton();
    }

    public interface OnNegativeListener {
        void negativeButton();
    }

    /**
     * Rebuilds when nothing is cached or when the cached dialog belongs to another Activity. The
     * condition is tested again inside the lock, so two callers racing past the first check still
     * build only once. A reused instance keeps the listeners it was given earlier.
     */
    public static UseAgreementDialog getInstance(Activity context) {
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new UseAgreementDialog(context).builder();
                }
            }
        }
        return alertDialog;
    }

    public UseAgreementDialog(Activity context) {
        this.context = context;
        // The display is read once here and used only to size the window in builder.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the shared confirm layout and overwrites its title and button texts. The setters
     * below rely on the views assigned here, so call this first.
     */
    public UseAgreementDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm, null);
        TextView useAgreementTitle = view.findViewById(R.id.dialog_common_confirm_title);
        useAgreementContent = view.findViewById(R.id.dialog_common_confirm_content);
        useAgreementDisagree = view.findViewById(R.id.dialog_common_confirm_negative);
        useAgreementAgree = view.findViewById(R.id.dialog_common_confirm_positive);
        useAgreementTitle.setText("用户协议和隐私政策");
        useAgreementDisagree.setText("不同意");
        useAgreementAgree.setText("同意");

        // The two links call the listener set by setAgreementListener; the dialog stays open
        // while the document is read.
        SpanUtils.with(useAgreementContent)
                .append("欢迎使用本平台！在使用前，请您仔细阅读")
                .append("《用户协议》")
                .setClickSpan(Color.parseColor("#0B7D6C"), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAgreementListener != null) {
                            onAgreementListener.userAgreement();
                        }
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setClickSpan(Color.parseColor("#0B7D6C"), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAgreementListener != null) {
                            onAgreementListener.privacyAgreement();
                        }
                    }
                })
                .append("。点击“同意”即表示您已阅读并同意以上协议的全部内容。")
                .create();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // Back press and outside touches are ignored, so the dialog can only be closed by one of
        // the two buttons.
        dialog.setCancelable(false);
        // A transparent window background lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 85% of the screen. For example, a 1080 px display gives (int) 918.0 = 918
        // px.
        params.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(params);

        return this;
    }

    public UseAgreementDialog setAgreementListener(OnAgreementListener listener) {
        this.onAgreementListener = listener;
        return this;
    }

    public UseAgreementDialog setPositiveButton(final OnPositiveListener listener) {
        // The debounce drops rapid repeat taps, so dismiss and the listener run once per press.
        ClickUtils.applySingleDebouncing(useAgreementAgree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared before the listener runs, so a getInstance call inside the
                // listener gets a new dialog instead of this dismissed one.
                alertDialog = null;
                dialog.dismiss();
                if (listener != null) {
                    listener.positiveButton();
                }
            }
        });
        return this;
    }

    public UseAgreementDialog setNegativeButton(final OnNegativeListener listener) {
        ClickUtils.applySingleDebouncing(useAgreementDisagree, new View.OnClickListener() {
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

    public void show() {
        dialog.show();
    }
}
