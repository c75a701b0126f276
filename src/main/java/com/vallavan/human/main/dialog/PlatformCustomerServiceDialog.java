/*
 * Shows a dialog that lists customer-service contacts and dials the number of whichever entry the
 * user taps. getInstance builds and caches one instance per context. builder() inflates the
 * layout, fills in the title and list, and sizes the window, and show() then displays it. The
 * adapter reports a tapped row through content(), which asks for the call permission, dials, and
 * closes the dialog. The static cache is cleared on each close path handled here, so the next
 * getInstance builds a new dialog with the new data.
 */
package com.vallavan.human.main.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallavan.human.http.api.AppServiceUserApi;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.PlatformCustomerServiceAdapter;

import java.util.List;

/**
 * 平台客服
 */

public class PlatformCustomerServiceDialog implements PlatformCustomerServiceAdapter.OnContentListener, DialogBuilders.Builder {

    /**
     * Fields are filled by the constructor and builder(); the static alertDialog below keeps one
     * instance alive until the dialog is closed.
     */
    private final Context context;
    // 关闭图片
    private ImageView platformCustomerServiceDialogClose;
    // 标题
    private TextView platformCustomerServiceTitle;
    // 标题内容
    private String title;
    // 内容
    private RecyclerView platformCustomerServiceRecycler;
    /**
     * Each instance gets its own adapter, created with the object, so builder() can attach it to
     * the list before giving it data.
     */
    private PlatformCustomerServiceAdapter platformCustomerServiceAdapter = new PlatformCustomerServiceAdapter();
    // 内容数据
    private List<AppServiceUserApi.BeanInfo> contentList;

    /**
     * Created in builder() and used by show() and the close paths, so builder() must run first;
     * getInstance always does this.
     */
    private Dialog dialog;
    /**
     * Shared instance handed out by getInstance. It is cleared by the close button, by a granted call
     * permission and by closing with back or an outside tap.
     */
    private static PlatformCustomerServiceDialog alertDialog;
    private final Display display;

    /**
     * Returns the cached dialog when one exists for the same context and ignores the new title and
     * list. Only the first call after a clear, or with another context, builds a new one. The lock
     * is AlertDialog.class, which the other dialogs in this package also lock on.
     */
    public static PlatformCustomerServiceDialog getInstance(Context context, String title, List<AppServiceUserApi.BeanInfo> contentList) {
        // Contexts are compared by reference, so an instance built for another Activity is
        // replaced rather than reused. The check inside the lock repeats the outer one so that two
        // threads cannot both build a new instance.
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new PlatformCustomerServiceDialog(context, title, contentList).builder();
                }
            }
        }
        return alertDialog;
    }

    public PlatformCustomerServiceDialog(Context context, String title, List<AppServiceUserApi.BeanInfo> contentList) {
        this.context = context;
        this.title = title;
        this.contentList = contentList;

        // The display is read once here, and builder() later takes the dialog width from it.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PlatformCustomerServiceDialog builder() {
        // 获取Dialog布局
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_platform_customer_service, null);

        // 获取自定义Dialog布局中的控件
        this.platformCustomerServiceDialogClose = (ImageView) view.findViewById(R.id.platform_customer_service_dialog_close);
        this.platformCustomerServiceTitle = (TextView) view.findViewById(R.id.platform_customer_service_dialog_title);
        this.platformCustomerServiceRecycler = (RecyclerView) view.findViewById(R.id.platform_customer_service_dialog_recycler);

        // 标题
        if (TextUtils.isEmpty(title)) {
            // TextUtils.isEmpty is true for both null and "", so either value hides the title
            // instead of leaving an empty line.
            platformCustomerServiceTitle.setVisibility(View.GONE);
        } else {
            platformCustomerServiceTitle.setText(title);
            platformCustomerServiceTitle.setVisibility(View.VISIBLE);
        }

        // 内容
        platformCustomerServiceRecycler.setLayoutManager(new LinearLayoutManager(context));
        platformCustomerServiceRecycler.setAdapter(platformCustomerServiceAdapter);
        // Registering this object as the listener is what routes row taps to content().
        platformCustomerServiceAdapter.setOnContentListener(this);
        platformCustomerServiceAdapter.setList(contentList);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // This runs on back press or an outside tap, both enabled below, and clears the cache.
        // dismiss() alone does not fire a cancel listener, which is why the close button and the
        // call path clear the field themselves.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own background show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 85% of the display width, with the cast dropping any fraction, so a
        // 1080-pixel display gives roughly 918 pixels.
        lp.width = (int) (display.getWidth() * 0.85); //设置宽度
        dialog.getWindow().setAttributes(lp);

        // 关闭图片
        ClickUtils.applySingleDebouncing(platformCustomerServiceDialogClose, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog = null;
                dialog.dismiss();
            }
        });

        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void content(int position, String phone) {
        // Only the phone value is used here; position is ignored. The call goes ahead only after
        // CALL_PHONE is granted.
        XXPermissions.with(context)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // After the call starts, the cache is cleared and the dialog closed, so
                        // the next getInstance builds a new dialog.
                        PhoneUtils.call(phone);
                        if (alertDialog != null) {
                            alertDialog = null;
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial the dialog stays open and only a short toast appears. The
                        // never flag is not consulted.
                        ToastUtils.showShort("获取拨打电话权限失败");
                    }
                });
    }

}
