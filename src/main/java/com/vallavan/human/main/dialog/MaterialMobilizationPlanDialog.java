/*
 * Shows a dialog where the user sets four plan dates taken from a ReleaseEmploymentRequest and
 * confirms a service agreement before submitting. Call getInstance first, since it runs builder,
 * which inflates the layout, fills the four date fields from the request and sizes the window.
 * Then call setNegativeButton, setPositiveButton and show in that order. Tapping a date field
 * stores its index in choosePosition and opens a picker whose result comes back through
 * onDatePicked, which writes the formatted date into the field with that index. A valid submit
 * clears the shared instance, dismisses the dialog and passes the four field texts to the
 * listener.
 */
package com.vallavan.human.main.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.vallavan.human.http.bean.ReleaseEmploymentRequest;
import com.vallavan.human.main.R;
import com.vallavan.human.utils.BirthdaysPicker;

import java.util.Calendar;

/**
 * des:材料进场计划
 */

public class MaterialMobilizationPlanDialog implements OnDatePickedListener {


    /**
     * Holds one shared dialog. A later getInstance call with the same Activity and request gets this
     * same instance, until cancel, closing it or a successful submit sets it back to null.
     */
    private static MaterialMobilizationPlanDialog alertDialog;
    private Dialog dialog;

    private TextView dialogMaterialMobilizationPlanOne;
    private TextView dialogMaterialMobilizationPlanTwo;
    private TextView dialogMaterialMobilizationPlanThree;
    private TextView dialogMaterialMobilizationPlanFour;
    private ImageView dialogMaterialMobilizationPlanSelectAgree;
    private TextView dialogMaterialMobilizationPlanAgreement;
    private TextView dialogMaterialMobilizationPlanCancel;
    private TextView dialogMaterialMobilizationPlanSubmit;

    private Display display;
    private Activity context;
    private int choosePosition = 1;
    private ReleaseEmploymentRequest request;
    private int todayYear;//今日-年份
    private int todayMonth;//今日-月份
    private int todayDay;//今日日期

    public static MaterialMobilizationPlanDialog getInstance(Activity context, ReleaseEmploymentRequest request) {
        // An instance is reused only when both the Activity and the request are the very same
        // objects (reference comparison); any other pair builds a new dialog. The check is
        // repeated inside the lock so that two callers racing past the first check do not both
        // build one.
        if (alertDialog == null || alertDialog.context != context || alertDialog.request != request) {
            // The lock is the AlertDialog class object, the same monitor the other dialogs'
            // getInstance use.
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context || alertDialog.request != request) {
                    alertDialog = new MaterialMobilizationPlanDialog(context, request).builder();
                }
            }
        }
        return alertDialog;
    }


    public MaterialMobilizationPlanDialog(Activity context, ReleaseEmploymentRequest request) {
        this.context = context;
        this.request = request;
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        //查询本地日历的当前时间和日期
        Calendar instance = Calendar.getInstance();
        todayYear = instance.get(Calendar.YEAR);//年份
        // Calendar.MONTH counts from zero, so one is added to get 1–12. For example, January gives
        // 0 + 1 = 1, which matches the month numbering the picker and onDatePicked use.
        todayMonth = instance.get(Calendar.MONTH) + 1;//月份
        todayDay = instance.get(Calendar.DAY_OF_MONTH);//日期
    }

    public MaterialMobilizationPlanDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_material_mobilization_plan, null);
        dialogMaterialMobilizationPlanOne = view.findViewById(R.id.dialog_material_mobilization_plan_one);
        dialogMaterialMobilizationPlanTwo = view.findViewById(R.id.dialog_material_mobilization_plan_two);
        dialogMaterialMobilizationPlanThree = view.findViewById(R.id.dialog_material_mobilization_plan_three);
        dialogMaterialMobilizationPlanFour = view.findViewById(R.id.dialog_material_mobilization_plan_four);
        dialogMaterialMobilizationPlanSelectAgree = view.findViewById(R.id.dialog_material_mobilization_plan_select_agree);
        dialogMaterialMobilizationPlanAgreement = view.findViewById(R.id.dialog_material_mobilization_plan_agreement);
        dialogMaterialMobilizationPlanCancel = view.findViewById(R.id.dialog_material_mobilization_plan_cancel);
        dialogMaterialMobilizationPlanSubmit = view.findViewById(R.id.dialog_material_mobilization_plan_submit);



        // The fields start with the request's stored plan values. The submit check treats a field
        // as unset only while its text is the placeholder "选择日期".
        dialogMaterialMobilizationPlanOne.setText(request.getPlanCabinet());
        dialogMaterialMobilizationPlanTwo.setText(request.getPlanElement());
        dialogMaterialMobilizationPlanThree.setText(request.getPlanCopper());
        dialogMaterialMobilizationPlanFour.setText(request.getPlanAccessory());


        // The agreement toggle starts selected, so submit is only blocked on agreement if the user
        // untaps it. Each tap on it flips the selected state.
        dialogMaterialMobilizationPlanSelectAgree.setSelected(true);

        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Back or an outside tap clears the shared instance here. The next getInstance
                // call then builds a fresh dialog instead of returning a closed one.
                alertDialog = null;
            }
        });
        //防止有些手机无法真正的全屏显示
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //调整dialog背景大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog takes 85% of the display width, cut down to an int. For example, a 1080 px
        // wide display gives 918 px.
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);

        ClickUtils.applySingleDebouncing(dialogMaterialMobilizationPlanSelectAgree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = dialogMaterialMobilizationPlanSelectAgree.isSelected();
                dialogMaterialMobilizationPlanSelectAgree.setSelected(!selected);
            }
        });

        return this;

    }

    public MaterialMobilizationPlanDialog setNegativeButton() {
        ClickUtils.applySingleDebouncing(dialogMaterialMobilizationPlanCancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss does not fire the cancel listener, so each dismissing handler clears the
                // shared instance itself.
                alertDialog = null;
                dialog.dismiss();
            }
        });
        return this;
    }


    public MaterialMobilizationPlanDialog setPositiveButton(OnPositiveListener onPositiveListener) {
        // With a null listener, the date fields, the agreement link and submit get no handlers.
        // Only the agreement toggle and cancel stay active.
        if (onPositiveListener != null) {
            ClickUtils.applySingleDebouncing(dialogMaterialMobilizationPlanOne, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // choosePosition must be set before the picker opens, because onDatePicked
                    // reads it to decide which field receives the date.
                    choosePosition = 1;
                    initBirthday();
                }
            });

            ClickUtils.applySingleDebouncing(dialogMaterialMobilizationPlanTwo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosePosition = 2;
                    initBirthday();
                }
            });

            ClickUtils.applySingleDebouncing(dialogMaterialMobilizationPlanThree, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosePosition = 3;
                    initBirthday();
                }
            });

            ClickUtils.applySingleDebouncing(dialogMaterialMobilizationPlanFour, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosePosition = 4;
                    initBirthday();
                }
            });

            // The agreement text is built as plain lead-in text, padding, and a coloured,
            // underlined span. Tapping the span calls agreementClick and leaves the dialog open.
            SpanUtils.with(dialogMaterialMobilizationPlanAgreement).append("我已阅读并同意").appendSpace(12).append("平台用工服务协议")
                    .setForegroundColor(Color.parseColor("#095449")).setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    onPositiveListener.agreementClick();

                }
            }).appendSpace(12).setUnderline()
                    .create();

            ClickUtils.applySingleDebouncing(dialogMaterialMobilizationPlanSubmit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String monthOne = dialogMaterialMobilizationPlanOne.getText().toString().trim();
                    String monthTwo = dialogMaterialMobilizationPlanTwo.getText().toString().trim();
                    String monthThree = dialogMaterialMobilizationPlanThree.getText().toString().trim();
                    String monthFour = dialogMaterialMobilizationPlanFour.getText().toString().trim();
                    // The fields are checked in order: first that no field still reads the
                    // placeholder after trimming, then that the agreement is selected. Only when
                    // both pass does the listener get the four trimmed texts.
                    if(monthOne.equals("选择日期")||monthTwo.equals("选择日期")||monthThree.equals("选择日期")||monthFour.equals("选择日期")){
                        ToastUtils.showShort("日期不能为空");
                    }else if(!dialogMaterialMobilizationPlanSelectAgree.isSelected()){
                        ToastUtils.showShort("请先阅读并同意平台用工服务协议");
                    }else{
                        // The shared instance is cleared and the dialog dismissed before bidButton
                        // runs. A getInstance call made from inside the listener therefore builds
                        // a new dialog.
                        alertDialog = null;
                        dialog.dismiss();
                        onPositiveListener.bidButton(monthOne,monthTwo,monthThree,monthFour);
                    }

                }
            });
        }

        return this;
    }


    public void show() {
        dialog.show();
    }

    /**
     * 弹出日期选择器
     */
    private void initBirthday() {
        //初始化范围和默认值
        DateEntity startValue = DateEntity.target(todayYear - 100, todayMonth, todayDay);
        // The picker allows dates from 100 years before today to 100 years after, and opens on
        // today. The date is not taken from the field's current text.
        DateEntity endValue = DateEntity.target(todayYear + 100, todayMonth, todayDay);
        DateEntity defaultValue = DateEntity.target(todayYear, todayMonth, todayDay);
        BirthdaysPicker picker = new BirthdaysPicker(context);
        picker.setDefaultValue(startValue, defaultValue, endValue);
        // This dialog is the picker's listener, so the chosen date always comes back through
        // onDatePicked.
        picker.setOnDatePickedListener(this);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    @Override
    public void onDatePicked(int year, int month, int day) {
        String monthStr;
        // Month and day are padded to two digits. For example, year Y, month 3 and day 7 give
        // "Y-03-07", while month 11 and day 25 give "Y-11-25".
        if (month >= 10) {
            monthStr = String.valueOf(month);
        } else {
            monthStr = "0" + String.valueOf(month);
        }

        String dayStr;
        if (day >= 10) {
            dayStr = String.valueOf(day);
        } else {
            dayStr = "0" + String.valueOf(day);
        }

        // If choosePosition is outside 1–4, no field changes.
        if (choosePosition == 1) {
            dialogMaterialMobilizationPlanOne.setText(year + "-" + monthStr + "-" + dayStr);
        } else if (choosePosition == 2) {
            dialogMaterialMobilizationPlanTwo.setText(year + "-" + monthStr + "-" + dayStr);

        } else if (choosePosition == 3) {
            dialogMaterialMobilizationPlanThree.setText(year + "-" + monthStr + "-" + dayStr);

        } else if (choosePosition == 4) {
            dialogMaterialMobilizationPlanFour.setText(year + "-" + monthStr + "-" + dayStr);

        }
    }

    /**
     * The host supplies this listener. agreementClick handles taps on the agreement link.
     * bidButton receives the four date texts in field order after a valid submit.
     */
    public interface OnPositiveListener {
        void agreementClick();

        void bidButton(String monthOne,String monthTwo,String monthThree,String monthFour);
    }
}
