/*
 * Builds a centred dialog with an optional title and one tappable row per CommonDialogBean,
 * reporting the chosen index through OnContentListener. getInstance shares one instance and reuses
 * it only while its dialog is showing for the same Context. Choosing a row or cancelling clears
 * that instance, so the next call builds a new one. Unlike the bottom dialog, it accepts any
 * Context and sets no gravity, so the window keeps its default position.
 */
package com.vallavan.human.main.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.main.R;
import com.vallavan.human.main.listener.OnContentListener;

import java.util.List;

/**
 * 居中选项弹框：每个选项一行，点中后回调并关闭
 */
public class CommonCenterDialog {
    /**
     * Shared single instance, cleared when the dialog closes.
     */
    private static CommonCenterDialog alertDialog;
    private Context context;
    private Dialog dialog;
    private Display display;
    // 标题，空时不显示
    private String title;
    // 选项
    private List<CommonDialogBean> contentList;
    private OnContentListener onContentListener;

    public static CommonCenterDialog getInstance(Context context, String title, List<CommonDialogBean> contentList, OnContentListener listener) {
        // Contexts are compared by identity. While the dialog shows for the same Context, the old
        // instance is returned with its old title, options and listener.
        if (alertDialog != null && (alertDialog.context != context || !alertDialog.dialog.isShowing())) {
            alertDialog = null;
        }
        if (alertDialog == null) {
            // Locks on the same AlertDialog.class as CommonBottomDialog, so creation of the two
            // dialogs is serialised together.
            synchronized (AlertDialog.class) {
                if (alertDialog == null) {
                    alertDialog = new CommonCenterDialog(context, title, contentList, listener).builder();
                }
            }
        }
        return alertDialog;
    }

    public CommonCenterDialog(Context context, String title, List<CommonDialogBean> contentList, OnContentListener listener) {
        this.context = context;
        this.title = title;
        this.contentList = contentList;
        this.onContentListener = listener;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read once; builder() sizes the window from its width.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before show(); getInstance always calls it.
     */
    public CommonCenterDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_list, null);
        TextView commonCenterTitle = view.findViewById(R.id.dialog_common_list_title);
        LinearLayout commonCenterContent = view.findViewById(R.id.dialog_common_list_content);
        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(title)) {
            commonCenterTitle.setVisibility(View.GONE);
        } else {
            commonCenterTitle.setText(title);
            commonCenterTitle.setVisibility(View.VISIBLE);
        }
        // One row per option; the "取消" option is passed on like the others, callers ignore it.
        for (int i = 0; i < contentList.size(); i++) {
            final int position = i;
            final CommonDialogBean bean = contentList.get(i);
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_dialog, commonCenterContent, false);
            item.setText(bean.getMessage());
            // Debounced so a fast double tap reports only one choice.
            ClickUtils.applySingleDebouncing(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss(), which does not run the cancel listener; position
                    // is the row's index in contentList.
                    alertDialog = null;
                    dialog.dismiss();
                    if (onContentListener != null) {
                        onContentListener.content(position, bean);
                    }
                }
            });
            commonCenterContent.addView(item);
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // A transparent window background means only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 85% of the display width, truncated: 1080 gives 918, and 1081 also gives 918 because
        // 918.85 is cut to 918.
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

    public void show() {
        dialog.show();
    }
}
