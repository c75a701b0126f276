// Stand-in for AndroidPicker's DateWheelLayout (not served here): year, month and day wheels within a range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.Calendar;

public class DateWheelLayout extends LinearLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private DateEntity startValue;
    private DateEntity endValue;
    private boolean resetWhenLinkage = true;

    public DateWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel(context, "年");
        monthWheel = addWheel(context, "月");
        dayWheel = addWheel(context, "日");
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> linkage(true));
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> linkage(false));
        Calendar today = Calendar.getInstance();
        DateEntity now = DateEntity.target(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        setRange(DateEntity.target(now.getYear() - 10, 1, 1), DateEntity.target(now.getYear() + 10, 12, 31), now);
    }

    private NumberPicker addWheel(Context context, String unit) {
        // The platform NumberPicker stands in for the library's own wheel views, and the unit is
        // drawn into each number by the formatter, not shown as a separate label as in the
        // library.
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheel.setFormatter(value -> value + unit);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The dates that can be picked run from start to end; defaultValue is shown first. */
    public void setRange(DateEntity start, DateEntity end, DateEntity defaultValue) {
        startValue = start;
        endValue = end;
        yearWheel.setMinValue(start.getYear());
        yearWheel.setMaxValue(end.getYear());
        yearWheel.setValue(defaultValue.getYear());
        updateMonths();
        monthWheel.setValue(defaultValue.getMonth());
        updateDays();
        dayWheel.setValue(defaultValue.getDay());
    }

    /** true: changing the year or month moves the wheels below it back to their first value; false: they keep theirs. */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    private void linkage(boolean yearChanged) {
        if (yearChanged) {
            updateMonths();
            if (resetWhenLinkage) {
                monthWheel.setValue(monthWheel.getMinValue());
            }
        }
        updateDays();
        if (resetWhenLinkage) {
            dayWheel.setValue(dayWheel.getMinValue());
        }
    }

    private void updateMonths() {
        int year = yearWheel.getValue();
        int min = year == startValue.getYear() ? startValue.getMonth() : 1;
        int max = year == endValue.getYear() ? endValue.getMonth() : 12;
        setBounds(monthWheel, min, max);
    }

    private void updateDays() {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int min = year == startValue.getYear() && month == startValue.getMonth() ? startValue.getDay() : 1;
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endValue.getYear() && month == endValue.getMonth()) {
            max = Math.min(max, endValue.getDay());
        }
        setBounds(dayWheel, min, max);
    }

    // The wheel keeps its value when still inside the bounds, else takes the nearest bound.
    private static void setBounds(NumberPicker wheel, int min, int max) {
        int value = Math.max(min, Math.min(max, wheel.getValue()));
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(value);
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }
}
