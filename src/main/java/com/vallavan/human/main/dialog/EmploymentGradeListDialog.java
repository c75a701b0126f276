/*
 * Lets the user pick one of six employment grades from a radio group and reports the choice as a
 * number from 1 to 6. getInstance caches one built instance per context, and callers chain
 * setNegativeButton, setPositiveButton and show. The radio group's check listener keeps
 * mCurrentPosition up to date, and submit passes that value to OnPositiveListener after
 * dismissing. Cancel, submit and a dialog cancel all clear the static cache.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.main.R;

/**
 *
 * 用工等级列表
 *
 */

public class EmploymentGradeListDialog implements DialogBuilders.EmploymentGradeListDialogBuilder {

    private Context context;
    private Dialog dialog;
    private Display display;
    private TextView employmentGradeCancel, employmentGradeSubmit;
    private RadioGroup employmentGradeRadio;
    /**
     * Starts at 1, so submitting without any check change reports 1. A reused cached instance
     * keeps the last selection.
     */
    private int mCurrentPosition = 1;

    public EmploymentGradeListDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private static EmploymentGradeListDialog alertDialog;

    /**
     * Double-checked lazy creation. Later calls with the same context return the cached dialog
     * until it is closed; a different context gets a new dialog.
     */
    public static EmploymentGradeListDialog getInstance(Context context) {
        // Reuses the cache only for the identical context reference. Creation happens under the
        // shared AlertDialog class lock.
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new EmploymentGradeListDialog(context).builder();
                }
            }
        }
        return alertDialog;
    }

    public EmploymentGradeListDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_employment_grade_list, null);
        // 获取自定义Dialog布局中的控件
        employmentGradeRadio = view.findViewById(R.id.employment_grade_radio);
        employmentGradeCancel = view.findViewById(R.id.employment_grade_cancel);
        employmentGradeSubmit = view.findViewById(R.id.employment_grade_submit);
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // Only cancels reach this listener; the buttons' dismiss() calls do not, so the buttons
        // reset the cache themselves.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });
        // 调整dialog背景大小
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 95% of the display width; for example, 720 px gives 684 px.
        params.width = (int) (display.getWidth() * 0.95);
        dialog.getWindow().setAttributes(params);

        employmentGradeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its grade number. An id not listed here leaves the
                // previous value in place.
                if (checkedId == R.id.employment_grade_one) {
                    mCurrentPosition = 1;
                } else if (checkedId == R.id.employment_grade_two) {
                    mCurrentPosition = 2;
                } else if (checkedId == R.id.employment_grade_three) {
                    mCurrentPosition = 3;
                } else if (checkedId == R.id.employment_grade_four) {
                    mCurrentPosition = 4;
                } else if (checkedId == R.id.employment_grade_five) {
                    mCurrentPosition = 5;
                } else if (checkedId == R.id.employment_grade_six) {
                    mCurrentPosition = 6;
                }
            }
        });

        return this;
    }

    public EmploymentGradeListDialog setNegativeButton() {
        ClickUtils.applySingleDebouncing(employmentGradeCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the cache before dismiss lets the next getInstance build a new dialog
                // with the default position 1.
                alertDialog = null;
                dialog.dismiss();
            }
        });


        return this;
    }

    public EmploymentGradeListDialog setPositiveButton(final OnPositiveListener listener) {
        if (listener != null) {
            ClickUtils.applySingleDebouncing(employmentGradeSubmit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The callback runs after dismissal and receives the position as the radio
                    // listener last set it.
                    alertDialog = null;
                    dialog.dismiss();
                    listener.BidButton(mCurrentPosition);

                }
            });
        }
        return this;
    }

    public interface OnPositiveListener {
        /**
         * levelPosition is 1 to 6, as assigned by the check listener in builder.
         */
        void BidButton(int levelPosition);
    }

    public void show() {
        dialog.show();
    }
}
