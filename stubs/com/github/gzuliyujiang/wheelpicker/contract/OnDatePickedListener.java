// Stand-in for AndroidPicker's OnDatePickedListener (not served here): the date confirmed in the picker.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {

    /** month 1-12 */
    void onDatePicked(int year, int month, int day);
}
