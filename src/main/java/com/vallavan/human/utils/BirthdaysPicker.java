/*
 * A date picker whose only addition sets the range and the initial date in one call. The arguments
 * are reordered because setRange takes start, end, default.
 */
package com.vallavan.human.utils;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

/**
 * 年月日选择弹窗。
 */
public class BirthdaysPicker extends DatePicker {

    public BirthdaysPicker(Activity activity) {
        super(activity);
    }

    /**
     * 可选范围 start 到 end，打开时停在 defaultValue
     */
    public void setDefaultValue(DateEntity start, DateEntity defaultValue, DateEntity end) {
        getWheelLayout().setRange(start, end, defaultValue);
    }
}
