/*
 * Lists orders related to a project in a vertical RecyclerView inside a dialog. getInstance builds
 * the list, divider, adapter and window size once. The caller then chains setNegativeButton and
 * show. The adapter is given the Dialog itself, so item actions can close it. Cancel and the close
 * icon both clear the static instance.
 */
package com.vallavan.human.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallavan.human.http.api.AppProjectSaleRelatedApi;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.AssociatedOrderAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;

import java.util.List;

/**
 * 描述：自定义对话框
 */

public class AssociatedOrderDialog implements DialogBuilders.AssociatedOrderDialogBuilder {
    /**
     * An Activity is required here, and getInstance compares it by identity to decide on reuse.
     */
    private Activity context;
    private Dialog dialog;
    private Display display;
    /**
     * Shared single instance. Closing it, or opening an order from it, clears it; until then
     * getInstance returns this dialog with its first order list.
     */
    private static AssociatedOrderDialog alertDialog;

    private RecyclerView dialogAssociatedOrderRecycler;
    private ImageView dialogAssociatedOrderClose;
    private List<AppProjectSaleRelatedApi.BeanInfo> contentList;    // 内容
    private AssociatedOrderAdapter associatedOrderAdapter;

    /**
     * The list is kept as given and handed to the adapter in builder.
     */
    public AssociatedOrderDialog(Activity context,  List<AppProjectSaleRelatedApi.BeanInfo> contentList) {
        this.context = context;
        this.contentList = contentList;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * contentList is used only when the instance is first built; later calls with the same
     * activity made before close do not refresh the list shown.
     */
    public static AssociatedOrderDialog getInstance(Activity context, List<AppProjectSaleRelatedApi.BeanInfo> contentList) {
        // Double-checked creation shares the AlertDialog.class lock used by the other dialogs.
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new AssociatedOrderDialog(context, contentList).builder();
                }
            }
        }
        return alertDialog;
    }

    public AssociatedOrderDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_associated_order, null);
        dialogAssociatedOrderClose = (ImageView) view.findViewById(R.id.dialog_associated_order_close);
        dialogAssociatedOrderRecycler = (RecyclerView) view.findViewById(R.id.dialog_associated_order_recycler);
        // A plain LinearLayoutManager lays the orders out top to bottom.
        dialogAssociatedOrderRecycler.setLayoutManager(new LinearLayoutManager(context));
        // White 10 dp gaps between items; at a density of 3 that is 30 px.
        dialogAssociatedOrderRecycler.addItemDecoration(new DividerItemDecoration(context, Color.parseColor("#FFFFFF"), SizeUtils.dp2px(10)));
        // The Dialog is created before the adapter because the adapter constructor takes it.
        dialog = new Dialog(context, R.style.common_dialog);
        associatedOrderAdapter = new AssociatedOrderAdapter(context, dialog);
        dialogAssociatedOrderRecycler.setAdapter(associatedOrderAdapter);
        associatedOrderAdapter.setList(contentList);

        // 定义Dialog布局和参数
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
        // Width is 85% of the screen; 720 px gives 612 px.
        params.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(params);

        return this;
    }

    public AssociatedOrderDialog setNegativeButton() {
        // Debounced so a quick double tap closes the dialog only once.
        ClickUtils.applySingleDebouncing(dialogAssociatedOrderClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so the instance is cleared here
                // first.
                alertDialog = null;
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Only works after builder, which getInstance always runs.
     */
    public void show() {
        dialog.show();
    }
}
