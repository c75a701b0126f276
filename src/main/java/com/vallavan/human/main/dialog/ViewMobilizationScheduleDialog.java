/*
 * Shows four plan text values in a dialog with a close icon. getInstance caches one instance per
 * context. The constructor stores the four strings and the display. builder() inflates the layout,
 * creates a window 85% of the display width, and writes the strings into TextViews one through
 * four. setNegativeButton wires the icon, and show() displays the dialog, which requires builder()
 * to have run; getInstance always ensures this.
 */
package com.vallavan.human.main.dialog;

import android.annotation.SuppressLint;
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
import com.vallavan.human.main.R;

public class ViewMobilizationScheduleDialog implements DialogBuilders.ViewMobilizationScheduleDialogBuilder {

    /**
     * These four values are read only once, when builder() writes them into the TextViews.
     * Changing them afterwards would not update the dialog that is already built.
     */
    private String mPlanCabinet;
    private String mPlanElement;
    private String mPlanCopper;
    private String mPlanAccessory;

    private Context context;
    private TextView dialogViewMobilizationScheduleOne;
    private TextView dialogViewMobilizationScheduleTwo;
    private TextView dialogViewMobilizationScheduleThree;
    private TextView dialogViewMobilizationScheduleFour;
    private ImageView dialogViewMobilizationScheduleClose;

    private Dialog dialog;
    /**
     * Shared instance. Closing the dialog clears it.
     */
    private static ViewMobilizationScheduleDialog alertDialog;
    /**
     * Captured in the constructor; builder() uses it only to work out the window width.
     */
    private Display display;

    /**
     * Returns the existing dialog when one is cached for the same context. New plan values are
     * ignored in that case, so they show only after a close through the button.
     */
    public static ViewMobilizationScheduleDialog getInstance(Context context, String planCabinet, String planElement, String planCopper, String planAccessory) {
        // Contexts are compared by reference, so an instance from another Activity is rebuilt
        // rather than reused. The check is repeated inside the lock so that only one thread
        // builds.
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new ViewMobilizationScheduleDialog(context, planCabinet, planElement, planCopper, planAccessory).builder();
                }
            }
        }
        return alertDialog;
    }

    public ViewMobilizationScheduleDialog(Context context, String planCabinet, String planElement, String planCopper, String planAccessory) {
        this.context = context;
        this.mPlanCabinet = planCabinet;
        this.mPlanElement = planElement;
        this.mPlanCopper = planCopper;
        this.mPlanAccessory = planAccessory;

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ViewMobilizationScheduleDialog builder() {
        // 获取Dialog布局
        @SuppressLint("InflateParams") View view = LayoutInflater
                .from(context)
                .inflate(R.layout.dialog_view_mobilization_schedule, null);

        // 获取自定义Dialog布局中的控件
        dialogViewMobilizationScheduleClose = (ImageView) view.findViewById(R.id.dialog_view_mobilization_schedule_close);

        dialogViewMobilizationScheduleOne = (TextView) view.findViewById(R.id.dialog_view_mobilization_schedule_one);
        dialogViewMobilizationScheduleTwo = (TextView) view.findViewById(R.id.dialog_view_mobilization_schedule_two);
        dialogViewMobilizationScheduleThree = (TextView) view.findViewById(R.id.dialog_view_mobilization_schedule_three);
        dialogViewMobilizationScheduleFour = (TextView) view.findViewById(R.id.dialog_view_mobilization_schedule_four);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // A back press cancels the dialog, and this listener clears the cache so the next
        // getInstance builds with new values.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 85% of the display width, with the fraction truncated, so a 1080-pixel
        // display gives roughly 918 pixels.
        lp.width = (int) (display.getWidth() * 0.85); //设置宽度
        dialog.getWindow().setAttributes(lp);

        // The values map in constructor order: cabinet to one, element to two, copper to three and
        // accessory to four.
        dialogViewMobilizationScheduleOne.setText(mPlanCabinet);
        dialogViewMobilizationScheduleTwo.setText(mPlanElement);
        dialogViewMobilizationScheduleThree.setText(mPlanCopper);
        dialogViewMobilizationScheduleFour.setText(mPlanAccessory);

        return this;
    }

    /**
     * Wires the close icon. Without this call the icon does nothing.
     */
    public ViewMobilizationScheduleDialog setNegativeButton() {
        // 关闭图片
        ClickUtils.applySingleDebouncing(dialogViewMobilizationScheduleClose, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before dismiss() because dismiss() does not trigger the cancel listener;
                // the next getInstance then picks up new plan values.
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
