/*
 * Shows a fixed description of identities and permissions from its layout, with one close view.
 * getInstance caches one instance per context and builds it through the constructor and builder;
 * the caller then chains setNegativeButton and show. The close view gets its handler only from
 * setNegativeButton. Tapping close or cancelling the dialog clears the static field.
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
 * 身份及权限说明
 */
public class IdentityAndAuthorityDescriptionDialog {
    /**
     * Shared single instance, cleared when the dialog closes.
     */
    private static IdentityAndAuthorityDescriptionDialog alertDialog;
    /**
     * Compared by reference in getInstance; a different context yields a new dialog.
     */
    private Context context;
    private Dialog dialog;
    private Display display;
    /**
     * Set in builder and wired in setNegativeButton.
     */
    private TextView identityAndAuthorityDescriptionClose;

    /**
     * Double-checked: the condition is tested before and inside the lock, so concurrent first
     * calls build only one instance.
     */
    public static IdentityAndAuthorityDescriptionDialog getInstance(Context context) {
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new IdentityAndAuthorityDescriptionDialog(context).builder();
                }
            }
        }
        return alertDialog;
    }

    public IdentityAndAuthorityDescriptionDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public IdentityAndAuthorityDescriptionDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_identity_and_authority_description, null);
        // All other content comes from the layout itself; only the close view is needed in code.
        identityAndAuthorityDescriptionClose = view.findViewById(R.id.dialog_identity_and_authority_description_close);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // For a 1080 px wide display: (int) (1080 × 0.85) = 918 px.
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
     * Until this is called, the close view has no click handler.
     */
    public IdentityAndAuthorityDescriptionDialog setNegativeButton() {
        ClickUtils.applySingleDebouncing(identityAndAuthorityDescriptionClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field is reset by hand, since dismiss does not trigger the cancel
                // listener.
                alertDialog = null;
                dialog.dismiss();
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
