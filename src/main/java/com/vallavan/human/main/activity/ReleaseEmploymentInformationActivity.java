/*
 * Collects, checks and posts one employment listing. The employment type, 1 to 5, decides which
 * form rows initReleaseState shows and which checks the submit handler runs. Dialogs, the category
 * chain in projectType, the date picker and the map screen's result each write into on-screen text
 * and into the shared request object. Picked images are compressed in the background; each
 * finished file becomes a multipart part in imageList, matched to its grid item through
 * pickedMedia and partMap. Submit turns request into JSON, sends it with imageList, and refuses
 * while any picked image has no part. Listing data passed in at start is echoed into the form and
 * request.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppProjectPostApi;
import com.vallavan.human.http.api.AppProjectTypeApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.bean.ReleaseEmploymentRequest;
import com.vallavan.human.http.bean.ReleaseEmploymentResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.UploadImageListAdapter;
import com.vallavan.human.main.dialog.CommonBottomDialog;
import com.vallavan.human.main.dialog.EmploymentGradeDialog;
import com.vallavan.human.main.dialog.MaterialMobilizationPlanDialog;
import com.vallavan.human.main.dialog.ProjectTypeDialog;
import com.vallavan.human.main.listener.OnContentListener;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.vallavan.human.utils.BirthdaysPicker;
import com.vallavan.human.utils.CreateFileUtils;
import com.vallavan.human.utils.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布用工信息
 */
public class ReleaseEmploymentInformationActivity extends BaseActivity implements
        UploadImageListAdapter.OnDeleteClick, OnDatePickedListener {
    /**
     * View references bound in assignViews. Each "...All" container and its inner field form one
     * row: initReleaseState hides the whole row through the container, while validation and echo
     * read or write the inner field.
     */
    private ImageView releaseEmploymentInformationBack;
    private TextView releaseEmploymentInformationTitle;
    private RelativeLayout releaseEmploymentInformationNatureOfEmploymentAll;
    private TextView releaseEmploymentInformationNatureOfEmployment;
    private RelativeLayout releaseEmploymentInformationScopeOfWorkAll;
    private TextView releaseEmploymentInformationScopeOfWork;
    private RelativeLayout releaseEmploymentInformationEmploymentWageAll;
    private EditText releaseEmploymentInformationEmploymentWage;
    private RelativeLayout releaseEmploymentInformationBiddingQuotaAll;
    private EditText releaseEmploymentInformationBiddingQuota;
    private RelativeLayout releaseEmploymentInformationConstructionAddressAll;
    private TextView releaseEmploymentInformationConstructionAddress;
    private LinearLayout releaseEmploymentInformationEmploymentTitleAll;
    private EditText releaseEmploymentInformationEmploymentTitle;
    private RelativeLayout releaseEmploymentInformationEmploymentGradeAll;
    private TextView releaseEmploymentInformationEmploymentGrade;
    private LinearLayout releaseEmploymentInformationEmploymentContentAll;
    private EditText releaseEmploymentInformationEmploymentContent;
    private RelativeLayout releaseEmploymentInformationBeginDurationAll;
    private TextView releaseEmploymentInformationBeginDuration;
    private RelativeLayout releaseEmploymentInformationEmploymentDurationAll;
    private TextView releaseEmploymentInformationEmploymentDuration;
    private RelativeLayout releaseEmploymentInformationMaterialMobilizationPlanAll;
    private TextView releaseEmploymentInformationMaterialMobilizationPlan;
    private RelativeLayout releaseEmploymentInformationAccommodationProblemAll;
    private TextView releaseEmploymentInformationAccommodationProblem;
    private LinearLayout releaseEmploymentInformationUploadPictureAll;
    private TextView releaseEmploymentInformationUploadPictureTitle;
    private RecyclerView releaseEmploymentInformationUploadPictureRecycler;
    private ImageView releaseEmploymentInformationCamera;
    private TextView activityReleaseEmploymentInformationSubmit;

    /**
     * Category level the next projectType dialog works on: 1, 2 or 3. It moves from 1 to 2 to 3 as
     * the user picks. It goes back to 1 after a third-level pick, a cancel, or an empty result, so
     * the next tap on the work-scope row starts again from the top level.
     */
    private int numberS = 1;
    // 发布请求参数
    private ReleaseEmploymentRequest request = new ReleaseEmploymentRequest();
    /**
     * Multipart image parts in the order compression finished, not in grid order; this list is
     * what the submit call uploads. Parts are added in the compression callback and taken out in
     * delete.
     */
    private List<MultipartBody.Part> imageList = new ArrayList<>();
    /**
     * Picked images in grid order, and the upload part made for each one (null while it is
     * still compressing).
     */
    private List<LocalMedia> pickedMedia = new ArrayList<>();
    /**
     * Keyed by object identity, so a lookup only matches the exact LocalMedia instance the picker
     * returned, and two picks with equal content still get separate entries. A key present with a
     * null value marks an image whose compression hasn't reported back yet, which submit checks
     * for.
     */
    private Map<LocalMedia, MultipartBody.Part> partMap = new IdentityHashMap<>();
    /**
     * Grid adapter for picked images. Its item count sets how many more images the picker allows
     * and whether the camera button is shown.
     */
    private UploadImageListAdapter uploadImageListAdapter;

    // 用工类型
    private int employmentType = 1;
    // 选择用工类型
    private boolean isChooseType = false;
    // 回显的用工信息
    private ReleaseEmploymentResponse.BeanInfo employmentBeanInfo = null;
    /**
     * Stored profile read in assignViews. Only its real-name status and check status are used, to
     * send users who aren't verified to authentication.
     */
    private UserInfoResponse userInfoResponse= null;

    // 当前时间
    private int todayYear;
    /**
     * Today's month, 1-based, set with todayYear and todayDay in assignViews and used as the
     * centre of every date picker's range.
     */
    private int todayMonth;
    private int todayDay;
    /**
     * Request code passed to MapActivity and matched in onActivityResult to pick out the address
     * result.
     */
    private final static int KEY_MAP_CODE = 3002;
    /**
     * Province string from the map screen or from echoed data. Together with mSuggestionInfo it
     * lets the map reopen on the earlier choice.
     */
    private String mPositionInfo = "";
    /**
     * Address suggestion chosen on the map, or built from echoed data. Its address, city, district
     * and point fill the request's address fields.
     */
    private SuggestionResult.SuggestionInfo mSuggestionInfo;

    // 选择的时间
    private int choosePosition = 1; // 1 ：开始时间；2：结束时间/完工工期

    /**
     * Opens the form for one employment type with the nature-of-employment row not selectable;
     * getExtras falls back to false for the absent flag and to null for echo data.
     */
    public static void start(Context context, int employmentType) {
        Intent starter = new Intent(context, ReleaseEmploymentInformationActivity.class);
        starter.putExtra("employmentType", employmentType);
        context.startActivity(starter);
    }

    /**
     * Opens the form with a flag that, when true, makes the nature-of-employment row a chooser for
     * types 1 to 4.
     */
    public static void start(Context context, int employmentType, boolean isChooseType) {
        Intent starter = new Intent(context, ReleaseEmploymentInformationActivity.class);
        starter.putExtra("employmentType", employmentType);
        starter.putExtra("isChooseType", isChooseType);
        context.startActivity(starter);
    }

    /**
     * Opens the form filled from an existing listing. getExtras reads it back with getParcelable
     * under the same key, and initReleaseState echoes it into the rows and request.
     */
    public static void start(Context context, int employmentType, ReleaseEmploymentResponse.BeanInfo employmentBeanInfo) {
        Intent starter = new Intent(context, ReleaseEmploymentInformationActivity.class);
        starter.putExtra("employmentType", employmentType);
        starter.putExtra("employmentBeanInfo", employmentBeanInfo);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        // One layout holds the rows for all five types; initReleaseState hides the rows a type
        // doesn't use.
        return R.layout.activity_release_employment_information;
    }

    @Override
    protected void assignViews() {
        // Checks the user's verification first, then binds views, sets up the image grid and the
        // input rules for the bid quota and wage fields, and records today's date.
        userInfoResponse = (UserInfoResponse) kv.decodeParcelable("userInfo", UserInfoResponse.class);
        // With no stored profile both checks are skipped. A real-name status of 0 or a check
        // status other than 1 opens AuthenticationActivity and finishes this screen. The method
        // still goes on to bind the views, since finish doesn't stop the running code.
        if (userInfoResponse != null) {
            if (userInfoResponse.getRealNameStatus() == 0) {
                AuthenticationActivity.start(mContext,false);
                ToastUtils.showShort("请先进行身份认证");
                finish();
            } else if (userInfoResponse.getCheckStatus() != 1) {
                AuthenticationActivity.start(mContext,false);
                ToastUtils.showShort("请先进行身份认证");
                finish();
            }
        }
        releaseEmploymentInformationBack = (ImageView) findViewById(R.id.release_employment_information_back);
        releaseEmploymentInformationTitle = (TextView) findViewById(R.id.release_employment_information_title);
        releaseEmploymentInformationNatureOfEmploymentAll = (RelativeLayout) findViewById(R.id.release_employment_information_nature_of_employment_all);
        releaseEmploymentInformationNatureOfEmployment = (TextView) findViewById(R.id.release_employment_information_nature_of_employment);
        releaseEmploymentInformationScopeOfWorkAll = (RelativeLayout) findViewById(R.id.release_employment_information_scope_of_work_all);
        releaseEmploymentInformationScopeOfWork = (TextView) findViewById(R.id.release_employment_information_scope_of_work);
        releaseEmploymentInformationEmploymentWageAll = (RelativeLayout) findViewById(R.id.release_employment_information_employment_wage_all);
        releaseEmploymentInformationEmploymentWage = (EditText) findViewById(R.id.release_employment_information_employment_wage);
        releaseEmploymentInformationBiddingQuotaAll = (RelativeLayout) findViewById(R.id.release_employment_information_bidding_quota_all);
        releaseEmploymentInformationBiddingQuota = (EditText) findViewById(R.id.release_employment_information_bidding_quota);
        releaseEmploymentInformationConstructionAddressAll = (RelativeLayout) findViewById(R.id.release_employment_information_construction_address_all);
        releaseEmploymentInformationConstructionAddress = (TextView) findViewById(R.id.release_employment_information_construction_address);
        releaseEmploymentInformationEmploymentTitleAll = (LinearLayout) findViewById(R.id.release_employment_information_employment_title_all);
        releaseEmploymentInformationEmploymentTitle = (EditText) findViewById(R.id.release_employment_information_employment_title);
        releaseEmploymentInformationEmploymentGradeAll = (RelativeLayout) findViewById(R.id.release_employment_information_employment_grade_all);
        releaseEmploymentInformationEmploymentGrade = (TextView) findViewById(R.id.release_employment_information_employment_grade);
        releaseEmploymentInformationEmploymentContentAll = (LinearLayout) findViewById(R.id.release_employment_information_employment_content_all);
        releaseEmploymentInformationEmploymentContent = (EditText) findViewById(R.id.release_employment_information_employment_content);
        releaseEmploymentInformationBeginDurationAll = (RelativeLayout) findViewById(R.id.release_employment_information_begin_duration_all);
        releaseEmploymentInformationBeginDuration = (TextView) findViewById(R.id.release_employment_information_begin_duration);
        releaseEmploymentInformationEmploymentDurationAll = (RelativeLayout) findViewById(R.id.release_employment_information_employment_duration_all);
        releaseEmploymentInformationEmploymentDuration = (TextView) findViewById(R.id.release_employment_information_employment_duration);
        releaseEmploymentInformationMaterialMobilizationPlanAll = (RelativeLayout) findViewById(R.id.release_employment_information_material_mobilization_plan_all);
        releaseEmploymentInformationMaterialMobilizationPlan = (TextView) findViewById(R.id.release_employment_information_material_mobilization_plan);
        releaseEmploymentInformationAccommodationProblemAll = (RelativeLayout) findViewById(R.id.release_employment_information_accommodation_problem_all);
        releaseEmploymentInformationAccommodationProblem = (TextView) findViewById(R.id.release_employment_information_accommodation_problem);
        releaseEmploymentInformationUploadPictureAll = (LinearLayout) findViewById(R.id.release_employment_information_upload_picture_all);
        releaseEmploymentInformationUploadPictureTitle = (TextView) findViewById(R.id.release_employment_information_upload_picture_title);
        releaseEmploymentInformationUploadPictureRecycler = (RecyclerView) findViewById(R.id.release_employment_information_upload_picture_recycler);
        releaseEmploymentInformationCamera = (ImageView) findViewById(R.id.release_employment_information_camera);
        activityReleaseEmploymentInformationSubmit = (TextView) findViewById(R.id.activity_release_employment_information_submit);
        // Three images per row; with the 9-image cap the grid holds at most three rows.
        releaseEmploymentInformationUploadPictureRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The divider colour is fully transparent, so the decoration only adds spacing of 8
        // between cells.
        releaseEmploymentInformationUploadPictureRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#00000000"), 8));
        uploadImageListAdapter = new UploadImageListAdapter();
        // The activity is the adapter's delete callback, so delete can keep pickedMedia, partMap
        // and imageList in step when a grid item is removed.
        uploadImageListAdapter.setOnDeleteClick(this);
        releaseEmploymentInformationUploadPictureRecycler.setAdapter(uploadImageListAdapter);
        // Bid quota takes digits only; submit parses it with Integer.parseInt once it is known to
        // be non-empty.
        releaseEmploymentInformationBiddingQuota.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 用工工资输入最多9位的价格
        releaseEmploymentInformationEmploymentWage.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Filters run in array order: the custom rule first, then LengthFilter(9) caps the whole
        // text at 9 characters.
        releaseEmploymentInformationEmploymentWage.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A dot typed into an empty field is replaced with "0.", so the text doesn't start
                // with a bare dot.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Once the text has a dot, this measures from the dot to the end; when that span
                // is 9 characters, the dot plus 8 digits, further input is dropped by returning an
                // empty string.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 9) {
                        return "";
                    }
                }
                // null keeps the typed text as it is.
                return null;
            }
        }, new InputFilter.LengthFilter(9)});
        // Today's date is taken once, when the views are assigned; initBirthday reuses these
        // values for every picker it opens.
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get the 1-based month that
        // onDatePicked's padding also works with.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Wires the click handlers of the rows, each wrapped in ClickUtils single debouncing so a
     * rapid repeat tap is ignored. The nature-of-employment row is wired separately in getExtras,
     * and only when the chooser flag is set.
     */
    @Override
    protected void registerListeners() {
        // 返回
        ClickUtils.applySingleDebouncing(releaseEmploymentInformationBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseEmploymentInformationActivity.this.finish();
            }
        });
        // 工作范围
        ClickUtils.applySingleDebouncing(releaseEmploymentInformationScopeOfWorkAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With numberS at 1, projectType ignores this id and loads the top-level
                // categories.
                projectType("-1");
            }
        });
        // 施工地址
        ClickUtils.applySingleDebouncing(releaseEmploymentInformationConstructionAddressAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province string and a suggestion must both exist to reopen the map on the
                // earlier choice; otherwise the map opens without one. Either way the choice comes
                // back through onActivityResult under KEY_MAP_CODE.
                if (!TextUtils.isEmpty(mPositionInfo)&&mSuggestionInfo!=null){
                    MapActivity.start(mActivity,mPositionInfo,mSuggestionInfo, KEY_MAP_CODE);
                }else {
                    MapActivity.start(mActivity, KEY_MAP_CODE);
                }
            }
        });
        // 用工等级
        ClickUtils.applySingleDebouncing(releaseEmploymentInformationEmploymentGrade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets request and reports the six level head-counts and wages as raw
                // strings. The handler below parses them, builds the summary text and copies
                // positive values into request.
                EmploymentGradeDialog.getInstance(mContext, request).builder().setNegativeButton().setPositiveButton(new EmploymentGradeDialog.OnPositiveListener() {
                    @Override
                    public void BidButton(String onePeople, String oneWage, String twoPeople, String twoWage, String threePeople, String threeWage, String fourPeople, String fourWage, String fivePeople, String fiveWage, String sixPeople, String sixWage) {
                        // 一级人数 ，工资
                        int oneCount = 0;
                        double oneMoney = 0.00;
                        // Every level repeats the same parsing: an empty count means 0, and an
                        // empty wage or a lone "." means 0.00, so parseInt and parseDouble only
                        // see non-empty text.
                        if (TextUtils.isEmpty(onePeople)) {
                            oneCount = 0;
                        } else {
                            oneCount = Integer.parseInt(onePeople);
                        }
                        if (TextUtils.isEmpty(oneWage) || ".".equals(oneWage)) {
                            oneMoney = 0.00;
                        } else {
                            oneMoney = Double.parseDouble(oneWage);
                        }
                        // 二级人数 ，工资
                        int twoCount = 0;
                        double twoMoney = 0.00;
                        if (TextUtils.isEmpty(twoPeople)) {
                            twoCount = 0;
                        } else {
                            twoCount = Integer.parseInt(twoPeople);
                        }
                        if (TextUtils.isEmpty(twoWage) || ".".equals(twoWage)) {
                            twoMoney = 0.00;
                        } else {
                            twoMoney = Double.parseDouble(twoWage);
                        }
                        // 三级人数 ，工资
                        int threeCount = 0;
                        double threeMoney = 0.00;
                        if (TextUtils.isEmpty(threePeople)) {
                            threeCount = 0;
                        } else {
                            threeCount = Integer.parseInt(threePeople);
                        }
                        if (TextUtils.isEmpty(threeWage) || ".".equals(threeWage)) {
                            threeMoney = 0.00;
                        } else {
                            threeMoney = Double.parseDouble(threeWage);
                        }
                        // 四级人数 ，工资
                        int fourCount = 0;
                        double fourMoney = 0.00;
                        if (TextUtils.isEmpty(fourPeople)) {
                            fourCount = 0;
                        } else {
                            fourCount = Integer.parseInt(fourPeople);
                        }
                        if (TextUtils.isEmpty(fourWage) || ".".equals(fourWage)) {
                            fourMoney = 0.00;
                        } else {
                            fourMoney = Double.parseDouble(fourWage);
                        }
                        // 五级人数 ，工资
                        int fiveCount = 0;
                        double fiveMoney = 0.00;
                        if (TextUtils.isEmpty(fivePeople)) {
                            fiveCount = 0;
                        } else {
                            fiveCount = Integer.parseInt(fivePeople);
                        }
                        if (TextUtils.isEmpty(fiveWage) || ".".equals(fiveWage)) {
                            fiveMoney = 0.00;
                        } else {
                            fiveMoney = Double.parseDouble(fiveWage);
                        }
                        // 六级人数 ，工资
                        int sixCount = 0;
                        double sixMoney = 0.00;
                        if (TextUtils.isEmpty(sixPeople)) {
                            sixCount = 0;
                        } else {
                            sixCount = Integer.parseInt(sixPeople);
                        }
                        if (TextUtils.isEmpty(sixWage) || ".".equals(sixWage)) {
                            sixMoney = 0.00;
                        } else {
                            sixMoney = Double.parseDouble(sixWage);
                        }
                        // The summary lists only levels with both a positive count and a positive
                        // wage, joined with no separator. Level one with 2 people at 300 and level
                        // three with 1 person at 450.5 give "2人300.0元1人450.5元", since a double
                        // always prints with at least one decimal.
                        String all = "";
                        if (oneCount > 0 && oneMoney > 0.00) {
                            all = all + oneCount + "人" + oneMoney + "元";
                        }
                        if (twoCount > 0 && twoMoney > 0.00) {
                            all = all + twoCount + "人" + twoMoney + "元";
                        }
                        if (threeCount > 0 && threeMoney > 0.00) {
                            all = all + threeCount + "人" + threeMoney + "元";
                        }
                        if (fourCount > 0 && fourMoney > 0.00) {
                            all = all + fourCount + "人" + fourMoney + "元";
                        }
                        if (fiveCount > 0 && fiveMoney > 0.00) {
                            all = all + fiveCount + "人" + fiveMoney + "元";
                        }
                        if (sixCount > 0 && sixMoney > 0.00) {
                            all = all + sixCount + "人" + sixMoney + "元";
                        }
                        // If no level has both values the summary is empty, the row stays blank,
                        // and submit for type 2 stops with its grade prompt.
                        releaseEmploymentInformationEmploymentGrade.setText(all);
                        // Count and wage are stored separately and only when positive, so a level
                        // left empty or zero keeps whatever value request already held for it, for
                        // example from echoed data.
                        if (oneCount > 0) {
                            request.setLevel1Count(oneCount);
                        }
                        if (oneMoney > 0.00) {
                            request.setLevel1Price(oneMoney);
                        }

                        if (twoCount > 0) {
                            request.setLevel2Count(twoCount);
                        }
                        if (twoMoney > 0.00) {
                            request.setLevel2Price(twoMoney);
                        }

                        if (threeCount > 0) {
                            request.setLevel3Count(threeCount);
                        }
                        if (threeMoney > 0.00) {
                            request.setLevel3Price(threeMoney);
                        }

                        if (fourCount > 0) {
                            request.setLevel4Count(fourCount);
                        }
                        if (fourMoney > 0.00) {
                            request.setLevel4Price(fourMoney);
                        }

                        if (fiveCount > 0) {
                            request.setLevel5Count(fiveCount);
                        }
                        if (fiveMoney > 0.00) {
                            request.setLevel5Price(fiveMoney);
                        }

                        if (sixCount > 0) {
                            request.setLevel6Count(sixCount);
                        }
                        if (sixMoney > 0.00) {
                            request.setLevel6Price(sixMoney);
                        }
                    }
                }).show();
            }
        });
        // 开始时间
        ClickUtils.applySingleDebouncing(releaseEmploymentInformationBeginDuration, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // choosePosition tells onDatePicked which row receives the date; both date rows
                // share one picker setup.
                choosePosition = 1;
                initBirthday();
            }
        });
        // 完工工期
        ClickUtils.applySingleDebouncing(releaseEmploymentInformationEmploymentDuration, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 sends the picked date to the duration row, which submit reads as the schedule
                // for type 1 and as the end time for types 3 to 5.
                choosePosition = 2;
                initBirthday();
            }
        });
        // 材料进场计划
        ClickUtils.applySingleDebouncing(releaseEmploymentInformationMaterialMobilizationPlan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets request and reports four plan values. The row text only shows a
                // marker, while the values themselves are kept in request.
                MaterialMobilizationPlanDialog.getInstance(mActivity, request).builder().setNegativeButton().setPositiveButton(new MaterialMobilizationPlanDialog.OnPositiveListener() {
                    @Override
                    public void bidButton(String cabinet, String element, String copper, String accessory) {
                        // Submit for type 1 checks this row's text, not the plan values, so this
                        // marker is what passes that check.
                        releaseEmploymentInformationMaterialMobilizationPlan.setText("已填写");
                        request.setPlanCabinet(cabinet);
                        request.setPlanElement(element);
                        request.setPlanCopper(copper);
                        request.setPlanAccessory(accessory);
                    }

                    @Override
                    public void agreementClick() {
                        // Fetches an article by code and opens its URL in WebActivity. The
                        // ActivityLifecycle wrapper binds the HTTP call to this activity's
                        // lifecycle.
                        EasyHttp.get(new ActivityLifecycle(ReleaseEmploymentInformationActivity.this)).api(new AppArticleCodeApi().setCode("ptyfxy")).request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(ReleaseEmploymentInformationActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                // Nothing opens when the response or its data is null.
                                if (result != null && result.getData() != null) {
                                    WebActivity.start(mContext, result.getData().getUrl());
                                }
                            }
                        });
                    }
                }).show();
            }
        });
        // 食宿问题
        ClickUtils.applySingleDebouncing(releaseEmploymentInformationAccommodationProblemAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 1 to 4 match the accommodation values that initReleaseState maps back to
                // the same texts when echoing.
                List<CommonDialogBean> mList = new ArrayList<>();
                mList.add(new CommonDialogBean("1", "包吃包住"));
                mList.add(new CommonDialogBean("2", "包吃不包住"));
                mList.add(new CommonDialogBean("3", "不包吃包住"));
                mList.add(new CommonDialogBean("4", "不包吃不包住"));
                CommonBottomDialog.getInstance(mActivity, "请选择食宿", mList, new OnContentListener() {
                    @Override
                    public void content(int id, CommonDialogBean content) {
                        // Submit checks the label text for presence; the parsed code is what gets
                        // sent.
                        releaseEmploymentInformationAccommodationProblem.setText(content.getMessage());
                        request.setWorkerAccommodationType(Integer.parseInt(content.getCode()));
                    }
                }).builder().show();
            }
        });


        // 选择图片
        ClickUtils.applySingleDebouncing(releaseEmploymentInformationCamera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the permission prompt and gallery take over the
                // screen.
                KeyboardUtils.hideSoftInput(ReleaseEmploymentInformationActivity.this);
                // Camera and both storage permissions are asked for together. The gallery opens
                // only from onGranted, and a denial only shows a toast.
                XXPermissions.with(mActivity).permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The selection is capped so that existing grid items plus new picks
                        // stay at 9, e.g. 4 items allow 5 more.
                        PictureSelector.create(ReleaseEmploymentInformationActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(9 - uploadImageListAdapter.getData().size())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // imgList holds file paths in the same order as result, so the
                                // index Luban reports maps back to both lists.
                                List<String> imgList = new ArrayList<>();
                                for (LocalMedia mData : result) {
                                    imgList.add(mData.getRealPath());
                                    // Each picked image is shown in the grid and recorded in
                                    // pickedMedia at once, with a null part in partMap until
                                    // compression reports for it.
                                    uploadImageListAdapter.addData(mData);
                                    pickedMedia.add(mData);
                                    partMap.put(mData, null);
                                }
                                // Hides the camera button right away if this pick filled the grid
                                // to 9.
                                updatePictureCameraState();
                                // Compresses the new images into the sandbox directory; Luban's
                                // ignoreBy(50) leaves files under 50 KB uncompressed. Callbacks
                                // arrive per image, and the file each one passes becomes that
                                // image's upload part.
                                Luban.with(mActivity).load(imgList).ignoreBy(50).setTargetDir(CreateFileUtils.getSandboxPath(mActivity)).setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(int index, File file) {
                                        // index is a position in imgList, which was built in
                                        // result order, so result.get(index) is the same
                                        // LocalMedia instance put into partMap.
                                        LocalMedia media = result.get(index);
                                        // If the image was removed from the grid before
                                        // compression finished, delete has already taken its key
                                        // out, so the late result is dropped instead of being
                                        // uploaded.
                                        if (!partMap.containsKey(media)) {
                                            return;
                                        }
                                        // A random UUID name per file keeps part filenames
                                        // distinct even when two device files share a name.
                                        String fileName = UUID.randomUUID() + ".jpg";
                                        // Every part is labelled image/jpeg and sent under the
                                        // form field "images", whatever the source format.
                                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                                        MultipartBody.Part part = MultipartBody.Part.createFormData("images", fileName, requestBody);
                                        // The part goes to imageList for upload and into partMap
                                        // so delete can find it later; replacing the null value is
                                        // what clears submit's still-processing check.
                                        imageList.add(part);
                                        partMap.put(media, part);
                                    }

                                    @Override
                                    public void onError(int index, Throwable e) {
                                        // On a compression error the original file at imgList's
                                        // path goes through onSuccess instead, so that image still
                                        // gets a part, built from the uncompressed file.
                                        onSuccess(index, new File(imgList.get(index)));
                                    }
                                }).launch();
                            }

                            // Cancelling the gallery changes nothing, since no grid items or parts
                            // were added.
                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Denied permissions only produce this toast; the gallery isn't opened.
                        ToastUtils.showShort("获取相机权限、存储权限失败");
                    }
                });
            }
        });
        // 发布
        ClickUtils.applySingleDebouncing(activityReleaseEmploymentInformationSubmit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first gap with a toast: shared
                // fields first, then the type's own fields, then whether every image is ready.
                // Setters run as each check passes, so request may already hold new title, content
                // or amount values when a later check fails.
                String workerType = releaseEmploymentInformationScopeOfWork.getText().toString().trim();
                String workerAddress = releaseEmploymentInformationConstructionAddress.getText().toString().trim();
                String workerTitle = releaseEmploymentInformationEmploymentTitle.getText().toString().trim();
                String workerContent = releaseEmploymentInformationEmploymentContent.getText().toString().trim();
                String workerAccommodationType = releaseEmploymentInformationAccommodationProblem.getText().toString().trim();
                // Work scope and address are checked only through their labels; their ids and
                // address fields were put in request by projectType, onActivityResult or the echo.
                if (TextUtils.isEmpty(workerType)) {
                    ToastUtils.showShort("请选择工作范围");
                } else if (TextUtils.isEmpty(workerAddress)) {
                    ToastUtils.showShort("请选择施工地址");
                } else if (TextUtils.isEmpty(workerTitle)) {
                    ToastUtils.showShort("请填写用工标题");
                } else {
                    request.setWorkerTitle(workerTitle);
                    if (TextUtils.isEmpty(workerContent)) {
                        ToastUtils.showShort("请填写用工内容");
                    } else {
                        request.setWorkerContent(workerContent);
                        if (TextUtils.isEmpty(workerAccommodationType)) {
                            ToastUtils.showShort("请选择食宿问题");
                        } else {
                            // Each branch mirrors the rows initReleaseState shows for that type.
                            // An employmentType outside 1 to 5 skips the type checks and goes
                            // straight to the image check.
                            if (employmentType == 1) {
                                // 总包
                                String workerNature = releaseEmploymentInformationNatureOfEmployment.getText().toString().trim();
                                // Type 1 needs nature, bid quota, duration and the material-plan
                                // marker. The duration text is sent as the schedule.
                                String workerBidLimit = releaseEmploymentInformationBiddingQuota.getText().toString().trim();
                                String workerSchedule = releaseEmploymentInformationEmploymentDuration.getText().toString().trim();
                                String planCabinet = releaseEmploymentInformationMaterialMobilizationPlan.getText().toString().trim();
                                if (TextUtils.isEmpty(workerNature)) {
                                    ToastUtils.showShort("请选择用工性质");
                                    return;
                                } else if (TextUtils.isEmpty(workerBidLimit)) {
                                    ToastUtils.showShort("请填写投标名额");
                                    return;
                                } else {
                                    // The quota field takes digits only, and it was just found
                                    // non-empty, so parseInt gets a digit string here.
                                    request.setWorkerBidLimit(Integer.parseInt(workerBidLimit));
                                    if (TextUtils.isEmpty(workerSchedule)) {
                                        ToastUtils.showShort("请选择完工工期");
                                        return;
                                    } else {
                                        request.setWorkerSchedule(workerSchedule);
                                        if (TextUtils.isEmpty(planCabinet)) {
                                            ToastUtils.showShort("请填写材料进场计划");
                                            return;
                                        }
                                    }
                                }
                            } else if (employmentType == 2) {
                                // 长期
                                String workerNature = releaseEmploymentInformationNatureOfEmployment.getText().toString().trim();
                                // Type 2 checks only labels; the level counts and wages were
                                // already put in request by the grade dialog or the echo.
                                String levelWage = releaseEmploymentInformationEmploymentGrade.getText().toString().trim();
                                if (TextUtils.isEmpty(workerNature)) {
                                    ToastUtils.showShort("请选择用工性质");
                                    return;
                                } else if (TextUtils.isEmpty(levelWage)) {
                                    ToastUtils.showShort("请填写用工等级");
                                    return;
                                }
                            } else if (employmentType == 3) {
                                // 调试改造
                                String workerNature = releaseEmploymentInformationNatureOfEmployment.getText().toString().trim();
                                // Types 3 and 4 run the same checks: nature, a wage that is
                                // neither empty nor ".", a start date and an end date. The wage
                                // filter can leave a trailing dot such as "12.", which parseDouble
                                // reads as 12.0.
                                String workerAmount = releaseEmploymentInformationEmploymentWage.getText().toString().trim();
                                String workerStartTime = releaseEmploymentInformationBeginDuration.getText().toString().trim();
                                String workerEndTime = releaseEmploymentInformationEmploymentDuration.getText().toString().trim();
                                if (TextUtils.isEmpty(workerNature)) {
                                    ToastUtils.showShort("请选择用工性质");
                                    return;
                                } else if (TextUtils.isEmpty(workerAmount) || ".".equals(workerAmount)) {
                                    ToastUtils.showShort("请填写用工工资");
                                    return;
                                } else {
                                    request.setWorkerAmount(Double.parseDouble(workerAmount));
                                    if (TextUtils.isEmpty(workerStartTime)) {
                                        ToastUtils.showShort("请选择开始时间");
                                        return;
                                    } else {
                                        request.setWorkerStartTime(workerStartTime);
                                        if (TextUtils.isEmpty(workerEndTime)) {
                                            ToastUtils.showShort("请选择完工工期");
                                            return;
                                        } else {
                                            request.setWorkerEndTime(workerEndTime);
                                        }
                                    }
                                }
                            } else if (employmentType == 4) {
                                // 技术服务
                                String workerNature = releaseEmploymentInformationNatureOfEmployment.getText().toString().trim();
                                // Same sequence as type 3, writing the same request fields.
                                String workerAmount = releaseEmploymentInformationEmploymentWage.getText().toString().trim();
                                String workerStartTime = releaseEmploymentInformationBeginDuration.getText().toString().trim();
                                String workerEndTime = releaseEmploymentInformationEmploymentDuration.getText().toString().trim();
                                if (TextUtils.isEmpty(workerNature)) {
                                    ToastUtils.showShort("请选择用工性质");
                                    return;
                                } else if (TextUtils.isEmpty(workerAmount) || ".".equals(workerAmount)) {
                                    ToastUtils.showShort("请填写用工工资");
                                    return;
                                } else {
                                    request.setWorkerAmount(Double.parseDouble(workerAmount));
                                    if (TextUtils.isEmpty(workerStartTime)) {
                                        ToastUtils.showShort("请选择开始时间");
                                        return;
                                    } else {
                                        request.setWorkerStartTime(workerStartTime);
                                        if (TextUtils.isEmpty(workerEndTime)) {
                                            ToastUtils.showShort("请选择完工工期");
                                            return;
                                        } else {
                                            request.setWorkerEndTime(workerEndTime);
                                        }
                                    }
                                }
                            } else if (employmentType == 5) {
                                // 商务服务
                                String workerAmount = releaseEmploymentInformationEmploymentWage.getText().toString().trim();
                                // Type 5 has no nature row, so only the wage, start date and end
                                // date are checked.
                                String workerStartTime = releaseEmploymentInformationBeginDuration.getText().toString().trim();
                                String workerEndTime = releaseEmploymentInformationEmploymentDuration.getText().toString().trim();
                                if (TextUtils.isEmpty(workerAmount) || ".".equals(workerAmount)) {
                                    ToastUtils.showShort("请填写用工工资");
                                    return;
                                } else {
                                    request.setWorkerAmount(Double.parseDouble(workerAmount));
                                    if (TextUtils.isEmpty(workerStartTime)) {
                                        ToastUtils.showShort("请选择开始时间");
                                        return;
                                    } else {
                                        request.setWorkerStartTime(workerStartTime);
                                        if (TextUtils.isEmpty(workerEndTime)) {
                                            ToastUtils.showShort("请选择完工工期");
                                            return;
                                        } else {
                                            request.setWorkerEndTime(workerEndTime);
                                        }
                                    }
                                }
                            }
                            // A null value means at least one picked image hasn't finished
                            // compressing and its part isn't in imageList yet, so submit waits.
                            if (partMap.containsValue(null)) {
                                ToastUtils.showShort("图片处理中，请稍候");
                                return;
                            }
                            // All form values travel as one JSON string in the param field, next
                            // to the image parts.
                            String json = GsonUtils.toJson(request);
                            EasyHttp.post(ReleaseEmploymentInformationActivity.this).api(new AppProjectPostApi().setImage(imageList).setParam(json)).request(new HttpCallback<HttpData<AppProjectPostApi.Bean>>(ReleaseEmploymentInformationActivity.this) {
                                @Override
                                public void onSucceed(HttpData<AppProjectPostApi.Bean> result) {
                                    if (result != null && result.getData() != null) {
                                        // Shows the server's message and opens the order screen,
                                        // then finishes each activity that ActivityUtils lists
                                        // other than MainActivity, this one included.
                                        ToastUtils.showShort(result.getData().getMsg());
                                        OrderActivity.start(mContext, 1, 0);
                                        List<Activity> activlits = ActivityUtils.getActivityList();
                                        for (Activity act : activlits) {
                                            // Compares class names, so every MainActivity instance
                                            // in the list is kept.
                                            if (!act.getClass().getName().equals(MainActivity.class.getName())) {
                                                ActivityUtils.finishActivity(act);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Reads the start extras; absent values give type 1, a row that can't be chosen, and no
        // echo data. The listener set below uses views bound in assignViews, so it relies on those
        // being assigned before this runs.
        employmentType = bundle.getInt("employmentType", 1);
        // request's type starts as the screen's type and is rewritten each time the nature chooser
        // changes it.
        request.setType(employmentType);
        isChooseType = bundle.getBoolean("isChooseType", false);
        employmentBeanInfo = bundle.getParcelable("employmentBeanInfo");
        // 是否可选择用工性质
        if (isChooseType) {
            // Only this path lets the user switch between types 1 and 4; type 5 can only come from
            // the start extra.
            ClickUtils.applySingleDebouncing(releaseEmploymentInformationNatureOfEmploymentAll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CommonDialogBean> mList = new ArrayList<>();
                    mList.add(new CommonDialogBean("1", "总包"));
                    mList.add(new CommonDialogBean("2", "长期"));
                    mList.add(new CommonDialogBean("3", "调试改造"));
                    mList.add(new CommonDialogBean("4", "技术服务"));
                    CommonBottomDialog.getInstance(mActivity, "请选择用工性质", mList, new OnContentListener() {
                        @Override
                        public void content(int id, CommonDialogBean content) {
                            releaseEmploymentInformationNatureOfEmployment.setText(content.getMessage());
                            // After a pick, the type, request and visible rows change together;
                            // initReleaseState also sets the nature label to the new type's name.
                            employmentType = Integer.parseInt(content.getCode());
                            request.setType(employmentType);
                            initReleaseState();
                        }
                    }).builder().show();
                }
            });
            // setCompoundDrawables draws nothing without bounds, so the arrow is sized to its
            // minimum width and height first.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
            releaseEmploymentInformationNatureOfEmployment.setCompoundDrawables(null, null, drawable, null);
        } else {
            // No arrow is shown when the row isn't a chooser.
            releaseEmploymentInformationNatureOfEmployment.setCompoundDrawables(null, null, null, null);
        }

    }

    @Override
    protected void doAction() {
        // Builds the form for the type from the extras once views and listeners are set up.
        initReleaseState();
    }

    /**
     * 初始化状态
     */
    private void initReleaseState() {
        // Shows only the rows the current type uses: type 1 bid quota, duration and material plan;
        // type 2 the grade row; types 3 and 4 wage and both dates; type 5 the same as 3 and 4 but
        // with no nature row and its own title. Hidden rows keep their text, and submit for the
        // type doesn't read them.
        if (employmentType == 1) {
            // 总包
            releaseEmploymentInformationTitle.setText("发布用工信息");
            releaseEmploymentInformationNatureOfEmploymentAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationNatureOfEmployment.setText("总包");
            releaseEmploymentInformationEmploymentWageAll.setVisibility(View.GONE);
            releaseEmploymentInformationBiddingQuotaAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationEmploymentGradeAll.setVisibility(View.GONE);
            releaseEmploymentInformationBeginDurationAll.setVisibility(View.GONE);
            releaseEmploymentInformationEmploymentDurationAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationMaterialMobilizationPlanAll.setVisibility(View.VISIBLE);
        } else if (employmentType == 2) {
            // 长期
            releaseEmploymentInformationTitle.setText("发布用工信息");
            releaseEmploymentInformationNatureOfEmploymentAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationNatureOfEmployment.setText("长期");
            releaseEmploymentInformationEmploymentWageAll.setVisibility(View.GONE);
            releaseEmploymentInformationBiddingQuotaAll.setVisibility(View.GONE);
            releaseEmploymentInformationEmploymentGradeAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationBeginDurationAll.setVisibility(View.GONE);
            releaseEmploymentInformationEmploymentDurationAll.setVisibility(View.GONE);
            releaseEmploymentInformationMaterialMobilizationPlanAll.setVisibility(View.GONE);
        } else if (employmentType == 3) {
            // 调试改造
            releaseEmploymentInformationTitle.setText("发布用工信息");
            releaseEmploymentInformationNatureOfEmploymentAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationNatureOfEmployment.setText("调试改造");
            releaseEmploymentInformationEmploymentWageAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationBiddingQuotaAll.setVisibility(View.GONE);
            releaseEmploymentInformationEmploymentGradeAll.setVisibility(View.GONE);
            releaseEmploymentInformationBeginDurationAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationEmploymentDurationAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationMaterialMobilizationPlanAll.setVisibility(View.GONE);
        } else if (employmentType == 4) {
            // 技术服务
            releaseEmploymentInformationTitle.setText("发布用工信息");
            releaseEmploymentInformationNatureOfEmploymentAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationNatureOfEmployment.setText("技术服务");
            releaseEmploymentInformationEmploymentWageAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationBiddingQuotaAll.setVisibility(View.GONE);
            releaseEmploymentInformationEmploymentGradeAll.setVisibility(View.GONE);
            releaseEmploymentInformationBeginDurationAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationEmploymentDurationAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationMaterialMobilizationPlanAll.setVisibility(View.GONE);
        } else if (employmentType == 5) {
            // 商务服务
            releaseEmploymentInformationTitle.setText("发布商务服务");
            // Type 5 hides the nature row and so leaves its label text unchanged.
            releaseEmploymentInformationNatureOfEmploymentAll.setVisibility(View.GONE);
            releaseEmploymentInformationEmploymentWageAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationBiddingQuotaAll.setVisibility(View.GONE);
            releaseEmploymentInformationEmploymentGradeAll.setVisibility(View.GONE);
            releaseEmploymentInformationBeginDurationAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationEmploymentDurationAll.setVisibility(View.VISIBLE);
            releaseEmploymentInformationMaterialMobilizationPlanAll.setVisibility(View.GONE);
        }
        // Echo runs on every call, so switching type through the chooser reapplies the passed
        // listing's values over the form and request.
        if (employmentBeanInfo != null) {
            // 回显
            String type = "";
            // The work-scope label is rebuilt in the "name," form projectType appends, so two
            // names A and B give "A,B,".
            if (!TextUtils.isEmpty(employmentBeanInfo.getWorkerType1Name())) {
                type = type + employmentBeanInfo.getWorkerType1Name() + ",";
            }
            if (!TextUtils.isEmpty(employmentBeanInfo.getWorkerType2Name())) {
                type = type + employmentBeanInfo.getWorkerType2Name() + ",";
            }
            if (!TextUtils.isEmpty(employmentBeanInfo.getWorkerType3Name())) {
                type = type + employmentBeanInfo.getWorkerType3Name() + ",";
            }
            releaseEmploymentInformationScopeOfWork.setText(type);
            // Ids arrive as strings and are parsed to long; an empty id leaves that request id as
            // it was.
            if (!TextUtils.isEmpty(employmentBeanInfo.getWorkerType1Id())) {
                request.setWorkerType1Id(Long.parseLong(employmentBeanInfo.getWorkerType1Id()));
            }
            if (!TextUtils.isEmpty(employmentBeanInfo.getWorkerType2Id())) {
                request.setWorkerType2Id(Long.parseLong(employmentBeanInfo.getWorkerType2Id()));
            }
            if (!TextUtils.isEmpty(employmentBeanInfo.getWorkerType3Id())) {
                request.setWorkerType3Id(Long.parseLong(employmentBeanInfo.getWorkerType3Id()));
            }
            // 经纬度
            mPositionInfo = employmentBeanInfo.getWorkerProvince();
            // Rebuilds a suggestion from the stored coordinates and address, so the map reopens on
            // it and the address row shows the saved text.
            LatLng mSelectMapLatLng = new LatLng(employmentBeanInfo.getWorkerAddressLatitude(), employmentBeanInfo.getWorkerAddressLongitude());
            SuggestionResult.SuggestionInfo entity = new SuggestionResult.SuggestionInfo();
            entity.setCity(employmentBeanInfo.getWorkerCity());
            entity.setDistrict(employmentBeanInfo.getWorkerArea());
            entity.setAddress(employmentBeanInfo.getWorkerAddress());
            entity.setPt(mSelectMapLatLng);
            mSuggestionInfo = entity;
            releaseEmploymentInformationConstructionAddress.setText(employmentBeanInfo.getWorkerAddress());
            // Address fields go straight into request, the same six that onActivityResult sets
            // after a map pick.
            request.setWorkerProvince(employmentBeanInfo.getWorkerProvince());
            request.setWorkerCity(employmentBeanInfo.getWorkerCity());
            request.setWorkerArea(employmentBeanInfo.getWorkerArea());
            request.setWorkerAddress(employmentBeanInfo.getWorkerAddress());
            request.setWorkerAddressLatitude(employmentBeanInfo.getWorkerAddressLatitude());
            request.setWorkerAddressLongitude(employmentBeanInfo.getWorkerAddressLongitude());
            releaseEmploymentInformationEmploymentTitle.setText(employmentBeanInfo.getWorkerTitle());
            releaseEmploymentInformationEmploymentContent.setText(employmentBeanInfo.getWorkerContent());
            // Codes 1 to 4 give the same texts as the accommodation dialog; any other code leaves
            // the label as it was, though the code is still copied into request.
            if (employmentBeanInfo.getWorkerAccommodationType() == 1) {
                releaseEmploymentInformationAccommodationProblem.setText("包吃包住");
            } else if (employmentBeanInfo.getWorkerAccommodationType() == 2) {
                releaseEmploymentInformationAccommodationProblem.setText("包吃不包住");
            } else if (employmentBeanInfo.getWorkerAccommodationType() == 3) {
                releaseEmploymentInformationAccommodationProblem.setText("不包吃包住");
            } else if (employmentBeanInfo.getWorkerAccommodationType() == 4) {
                releaseEmploymentInformationAccommodationProblem.setText("不包吃不包住");
            }
            request.setWorkerAccommodationType(employmentBeanInfo.getWorkerAccommodationType());
            if (employmentType == 1) {
                // 总包
                releaseEmploymentInformationBiddingQuota.setText(String.valueOf(employmentBeanInfo.getWorkerBidLimit()));
                releaseEmploymentInformationEmploymentDuration.setText(String.valueOf(employmentBeanInfo.getWorkerSchedule()));
                // The plan row gets the same marker the material dialog sets, so the type 1 submit
                // check passes without reopening the dialog.
                releaseEmploymentInformationMaterialMobilizationPlan.setText("已填写");
                request.setPlanCabinet(employmentBeanInfo.getPlanCabinet());
                request.setPlanElement(employmentBeanInfo.getPlanElement());
                request.setPlanCopper(employmentBeanInfo.getPlanCopper());
                request.setPlanAccessory(employmentBeanInfo.getPlanAccessory());
            } else if (employmentType == 2) {
                // 长期
                releaseEmploymentInformationEmploymentGrade.setText("已填写");
                // The grade row shows a marker instead of a summary, which is enough for the type
                // 2 label check; all six levels are copied into request as stored.
                request.setLevel1Count(employmentBeanInfo.getLevel1Count());
                request.setLevel1Price(employmentBeanInfo.getLevel1Price());
                request.setLevel2Count(employmentBeanInfo.getLevel2Count());
                request.setLevel2Price(employmentBeanInfo.getLevel2Price());
                request.setLevel3Count(employmentBeanInfo.getLevel3Count());
                request.setLevel3Price(employmentBeanInfo.getLevel3Price());
                request.setLevel4Count(employmentBeanInfo.getLevel4Count());
                request.setLevel4Price(employmentBeanInfo.getLevel4Price());
                request.setLevel5Count(employmentBeanInfo.getLevel5Count());
                request.setLevel5Price(employmentBeanInfo.getLevel5Price());
                request.setLevel6Count(employmentBeanInfo.getLevel6Count());
                request.setLevel6Price(employmentBeanInfo.getLevel6Price());
            } else if (employmentType == 3) {
                // 调试改造
                releaseEmploymentInformationEmploymentWage.setText(String.valueOf(employmentBeanInfo.getWorkerAmount()));
            } else if (employmentType == 4) {
                // 技术服务
                releaseEmploymentInformationEmploymentWage.setText(String.valueOf(employmentBeanInfo.getWorkerAmount()));
            } else if (employmentType == 5) {
                // 商务服务
                releaseEmploymentInformationEmploymentWage.setText(String.valueOf(employmentBeanInfo.getWorkerAmount()));
            }
        }
    }

    /**
     * 分类
     */
    private void projectType(String typeId) {
        // Loads one level of the three-level category tree and shows it in a dialog. Picking at
        // level 1 or 2 calls this again with the picked id as parent, so the chain goes on until a
        // third-level pick, a cancel or a level with no entries.
        AppProjectTypeApi api = null;
        // Level 1 is requested with no parent; deeper levels send typeId, parsed to long, as the
        // parent. Each request asks for page 0 with size 100 and filters by the current employment
        // type.
        if (numberS == 1) {
            api = new AppProjectTypeApi().setPage(0).setSize(100).setType(employmentType);
        } else {
            api = new AppProjectTypeApi().setPage(0).setSize(100).setPid(Long.parseLong(typeId)).setType(employmentType);
        }
        EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<AppProjectTypeApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<AppProjectTypeApi.Bean> result) {
                Log.e(BaseActivity.class.getSimpleName(), "onSucceed");
                // An empty level ends the chain and resets to level 1 without a dialog. A
                // first-level entry with no children therefore leaves only the first id set.
                if (result != null && result.getData().getContent().size() <= 0) {
                    numberS = 1;
                    return;
                }
                if (result.getData() != null && result.getData().getContent().size() > 0) {
                    List<AppProjectTypeApi.BeanInfo> mBeanInfoList = result.getData().getContent();
                    List<CommonDialogBean> mList = new ArrayList<>();
                    for (AppProjectTypeApi.BeanInfo bean : mBeanInfoList) {
                        mList.add(new CommonDialogBean(String.valueOf(bean.getId()), bean.getName()));
                    }
                    // A "取消" entry with code "-1" is added after the fetched categories.
                    mList.add(new CommonDialogBean("-1", "取消"));
                    // The dialog title follows numberS.
                    String title = "请选择一级分类";
                    if (numberS == 1) {
                        title = "请选择一级分类";
                    } else if (numberS == 2) {
                        title = "请选择二级分类";
                    } else if (numberS == 3) {
                        title = "请选择三级分类";
                    }
                    ProjectTypeDialog.getInstance(mActivity, title, mList, new ProjectTypeDialog.OnProjectTypeListener() {
                        @Override
                        public void content(int id, CommonDialogBean content) {
                            // Clears the list given to the dialog once a choice arrives.
                            mList.clear();
                            // A level-1 pick starts a new selection: all three ids and the label
                            // are cleared before the new first id is set, so second and third ids
                            // from an earlier chain don't carry over.
                            if (numberS == 1) {
                                numberS = 2;
                                request.setWorkerType1Id(null);
                                request.setWorkerType2Id(null);
                                request.setWorkerType3Id(null);
                                releaseEmploymentInformationScopeOfWork.setText("");
                                request.setWorkerType1Id(Long.parseLong(content.getCode()));
                                // The recursive call opens the next level's dialog from inside
                                // this callback; numberS already points at that level.
                                projectType(content.getCode());
                            } else if (numberS == 2) {
                                numberS = 3;
                                request.setWorkerType2Id(Long.parseLong(content.getCode()));
                                projectType(content.getCode());
                            } else if (numberS == 3) {
                                // A third-level pick closes the chain and resets numberS for the
                                // next tap.
                                numberS = 1;
                                request.setWorkerType3Id(Long.parseLong(content.getCode()));
                            }
                            // Appends the picked name and a comma to the label, so picks A, B and
                            // C end as "A,B,C,".
                            releaseEmploymentInformationScopeOfWork.setText(String.format("%s%s", releaseEmploymentInformationScopeOfWork.getText(), String.format("%s,", content.getMessage())));
                        }

                        @Override
                        public void cancel() {
                            // Cancel only resets the level; ids already set for earlier levels
                            // stay in request, and the label keeps its text.
                            numberS = 1;
                        }
                    }).builder().show();
                }
            }
        });
    }

    /**
     * 初始化日期选择器
     */
    private void initBirthday() {
        // The range spans 100 years either side of today, with today preselected. The same picker
        // serves both date rows; choosePosition, set before this call, decides the target.
        DateEntity startDate = DateEntity.target(todayYear - 100, todayMonth, todayDay);
        DateEntity endDate = DateEntity.target(todayYear + 100, todayMonth, todayDay);
        DateEntity defaultDate = DateEntity.target(todayYear, todayMonth, todayDay);
        BirthdaysPicker picker = new BirthdaysPicker(this);
        picker.setDefaultValue(startDate, defaultDate, endDate);
        // The activity itself receives the picked date through onDatePicked.
        picker.setOnDatePickedListener(this);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * 日期回调-成功
     */
    @Override
    public void onDatePicked(int year, int month, int day) {
        // Month and day are padded to two digits, so month 3 and day 7 become "03" and "07". The
        // year-MM-dd text is sent as it is at submit.
        String months = month < 10 ? "0" + month : String.valueOf(month);
        String days = day < 10 ? "0" + day : String.valueOf(day);
        // A choosePosition other than 1 or 2 drops the picked date.
        if (choosePosition == 1) {
            // 开始时间
            releaseEmploymentInformationBeginDuration.setText(year + "-" + months + "-" + days);
        } else if (choosePosition == 2) {
            // 结束时间/完工工期
            releaseEmploymentInformationEmploymentDuration.setText(year + "-" + months + "-" + days);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only KEY_MAP_CODE with non-null data is handled.
        if (requestCode == KEY_MAP_CODE) {
            if (data != null) {
                // The map screen returns a province string and a suggestion; their fields fill the
                // address label and six request fields.
                mPositionInfo = data.getStringExtra("mPositionInfo");
                mSuggestionInfo = data.getParcelableExtra("mSuggestionInfo");
                // The suggestion is kept as well, so a later tap on the address row reopens the
                // map on it.
                releaseEmploymentInformationConstructionAddress.setText(mSuggestionInfo.address);
                request.setWorkerProvince(mPositionInfo);
                request.setWorkerCity(mSuggestionInfo.city);
                request.setWorkerArea(mSuggestionInfo.district);
                request.setWorkerAddress(mSuggestionInfo.address);
                request.setWorkerAddressLatitude(mSuggestionInfo.pt.latitude);
                request.setWorkerAddressLongitude(mSuggestionInfo.pt.longitude);
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void delete(int position) {
        // Removes the grid item's picked image and, if its part exists yet, that part from
        // imageList. The camera state below is read from the adapter, not from
        // imageList.
        LocalMedia media = pickedMedia.remove(position);
        // Removing the key also makes a later compression callback for this image drop its part,
        // through the containsKey check there.
        MultipartBody.Part part = partMap.remove(media);
        // A null part means compression hadn't finished, so nothing needs to come out of
        // imageList.
        if (part != null) {
            imageList.remove(part);
        }
        updatePictureCameraState();
    }

    /**
     * 根据图像列表更新相机状态
     */
    private void updatePictureCameraState() {
        // 9 matches the picker's cap of 9 minus the current count, so the camera button disappears
        // exactly when no further pick is allowed.
        if (uploadImageListAdapter.getData().size() >= 9) {
            releaseEmploymentInformationCamera.setVisibility(View.GONE);
        } else {
            releaseEmploymentInformationCamera.setVisibility(View.VISIBLE);
        }
    }
}
