/*
 * Shows the employees tied to one project sale for a single sign-in day and lets the user pick
 * another day, link more employees, or unsign one. The sale number arrives as an intent extra, and
 * the chosen day is kept as zero-padded year, month and day strings. Every reload goes through
 * appProjectSaleEmployeeGet, which sends both the sale number and the day. A reload follows a date
 * pick, a successful unsign, and a RESULT_OK return from the associated-employees screen.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectSaleEmployeeGetApi;
import com.vallavan.human.http.api.AppProjectSaleEmployeeUnSignApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.EmployeeListAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.vallavan.human.utils.BirthdaysPicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the adapter's click callback for unsigning a row and as the date picker's listener, so
 * both flows end here.
 */
public class EmployeeListActivity extends BaseActivity
        implements EmployeeListAdapter.OnEmployeeListClick, OnDatePickedListener {
    private ImageView employeeListBack;
    private TextView employeeListDate;
    private TextView employeeListAssociatedEmployees;
    private EmployeeListAdapter employeeListAdapter = new EmployeeListAdapter();
    /**
     * Request code for AssociatedEmployeesActivity; onActivityResult reloads only when this code
     * returns with RESULT_OK.
     */
    private static final int KEY_EMPLOYEE_LIST_CODE = 7003;

    /**
     * The selected day as strings, always two digits for month and day, so they can be joined
     * straight into the yyyy-MM-dd signDay value and parsed back to ints for the picker.
     */
    private String currentYear;
    private String currentMonth;
    private String currentDay;
    /**
     * Stays empty when no extra is supplied, and the empty string is then sent as the project sale
     * number.
     */
    private String saleNumber = "";
    /**
     * Today's date as plain ints, taken once in assignViews, used only to decide whether the label
     * gets the "今天" suffix.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;

    /**
     * Passes the sale number under the "saleNumber" key that getExtras reads.
     */
    public static void start(Context context, String saleNumber) {
        Intent intent = new Intent(context, EmployeeListActivity.class);
        intent.putExtra("saleNumber", saleNumber);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_employee_list;
    }

    @Override
    protected void assignViews() {
        employeeListBack = findViewById(R.id.employee_list_back);
        employeeListDate = findViewById(R.id.employee_list_date);
        employeeListAssociatedEmployees = findViewById(R.id.employee_list_associated_employees);
        RecyclerView employeeListRecycler = findViewById(R.id.employee_list_recycler);
        employeeListRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider is 1 pixel tall and inset by 65dp and 15dp on the sides.
        employeeListRecycler.addItemDecoration(new DividerItemDecoration(mContext,
                Color.parseColor("#EEEFEF"), 1, SizeUtils.dp2px(65), SizeUtils.dp2px(15)));
        employeeListAdapter.setOnEmployeeListClick(this);
        employeeListRecycler.setAdapter(employeeListAdapter);

        // Calendar.MONTH is zero-based, hence the +1; a day of 5 March becomes "03" and "05" after
        // padding.
        Calendar calendar = Calendar.getInstance();
        currentYear = String.valueOf(calendar.get(Calendar.YEAR));
        if (calendar.get(Calendar.MONTH) + 1 >= 10) {
            currentMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        } else {
            currentMonth = "0" + (calendar.get(Calendar.MONTH) + 1);
        }
        if (calendar.get(Calendar.DATE) >= 10) {
            currentDay = String.valueOf(calendar.get(Calendar.DATE));
        } else {
            currentDay = "0" + calendar.get(Calendar.DATE);
        }

        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DATE);

        // Starts on today, so the label always carries the "今天" suffix at first.
        employeeListDate.setText(String.format("%s-%s-%s今天", currentYear, currentMonth, currentDay));

    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(employeeListBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClickUtils.applySingleDebouncing(employeeListDate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBirthday();
            }
        });
        ClickUtils.applySingleDebouncing(employeeListAssociatedEmployees, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for a result so a successful link triggers a list reload.
                AssociatedEmployeesActivity.start(mActivity, saleNumber, KEY_EMPLOYEE_LIST_CODE);
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Falls back to an empty string when the extra is absent.
        saleNumber = extras.getString("saleNumber", "");

    }

    @Override
    protected void doAction() {
        appProjectSaleEmployeeGet();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result leaves the list as it is.
        if (requestCode == KEY_EMPLOYEE_LIST_CODE && resultCode == RESULT_OK) {
            appProjectSaleEmployeeGet();
        }
    }

    /**
     * 选择日期
     */
    private void initBirthday() {
        // The picker range runs from 100 years before to 100 years after the currently selected
        // day, opening on that day; with 2024-03-05 selected it spans 1924-03-05 to 2124-03-05.
        DateEntity startValue = DateEntity.target(Integer.parseInt(currentYear) - 100, Integer.parseInt(currentMonth), Integer.parseInt(currentDay));
        DateEntity endValue = DateEntity.target(Integer.parseInt(currentYear) + 100, Integer.parseInt(currentMonth), Integer.parseInt(currentDay));
        DateEntity defaultValue = DateEntity.target(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(currentDay));
        BirthdaysPicker picker = new BirthdaysPicker(this);
        picker.setDefaultValue(startValue, defaultValue, endValue);
        picker.setOnDatePickedListener(this);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }


    /**
     * 按所选日期查询人员列表
     */
    private void appProjectSaleEmployeeGet() {
        // Fetches only page 0 with 100 rows, so at most the first 100 employees of the day are
        // shown.
        EasyHttp.get(this)
                .api(new AppProjectSaleEmployeeGetApi()
                        .setPage(0)
                        .setSize(100)
                        .setProjectSaleNo(saleNumber)
                        .setSignDay(currentYear + "-" + currentMonth + "-" + currentDay))
                .request(new HttpCallback<HttpData<AppProjectSaleEmployeeGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectSaleEmployeeGetApi.Bean> data) {
                        // A missing body or an empty list clears the adapter, so rows of a
                        // previous day never remain.
                        if (data != null && data.getData() != null && data.getData().getContent().size() > 0) {
                            employeeListAdapter.setList(data.getData().getContent());
                        } else {
                            employeeListAdapter.setList(new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * Called by the adapter with a row's detail id; the list is reloaded only when the unsign
     * response carries data.
     */
    @Override
    public void EmployeeList(String saleEmployeeDetailId) {
        EasyHttp.post(this)
                .api(new AppProjectSaleEmployeeUnSignApi()
                        .setSaleEmployeeDetailId(saleEmployeeDetailId))
                .request(new HttpCallback<HttpData<AppProjectSaleEmployeeUnSignApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppProjectSaleEmployeeUnSignApi.Bean> data) {
                        if (data != null && data.getData() != null) {
                            appProjectSaleEmployeeGet();
                        }
                    }
                });
    }



    /**
     * @param year  所选年份
     * @param month 所选月份
     * @param day   所选日
     */
    @Override
    public void onDatePicked(int year, int month, int day) {
        // Repeats the same zero-padding as assignViews so the strings keep the two-digit form the
        // query needs.
        currentYear = String.valueOf(year);
        if (month >= 10) {
            currentMonth = String.valueOf(month);
        } else {
            currentMonth = "0" + month;
        }
        if (day >= 10) {
            currentDay = String.valueOf(day);
        } else {
            currentDay = "0" + day;
        }
        // Compares the picked ints with today's captured date to choose between the "今天" label and
        // the plain date.
        if (todayYear == year && todayMonth == month & todayDay == day){
            employeeListDate.setText(year + "-" + currentMonth + "-" + currentDay + "今天");
        }else {
            employeeListDate.setText(year + "-" + currentMonth + "-" + currentDay);
        }
        // Reloads right after the new day is stored, so the query uses the picked date.
        appProjectSaleEmployeeGet();
    }
}
