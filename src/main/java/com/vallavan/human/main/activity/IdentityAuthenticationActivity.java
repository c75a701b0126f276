/*
 * Shows the identity verification status of the signed-in account. assignViews decodes the user
 * info record from the inherited kv store under the key "userInfo", and doAction uses it to fill
 * the tip, two title/value rows, the worker grade row and three licence image sections. The
 * account type picks the labels: 1 is a contract-issuing unit, 2 a contractor unit and 3 an
 * individual with a worker grade. Tapping the grade opens a bottom dialog of four grades and posts
 * the choice through AppUpdatePersonLevelApi, closing the screen on success. If no record is
 * stored, the views keep their layout defaults.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppUpdatePersonLevelApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.dialog.CommonBottomDialog;
import com.vallavan.human.main.listener.OnContentListener;

import java.util.ArrayList;
import java.util.List;

public class IdentityAuthenticationActivity extends BaseActivity {

    /**
     * 返回
     */
    private ImageView identityAuthenticationBack;
    /**
     * 提示信息
     */
    private TextView identityAuthenticationTip;
    /**
     * 单位名称
     */
    private TextView identityAuthenticationEmployerTitle;
    /**
     * 单位名称
     */
    private TextView identityAuthenticationEmployerName;
    /**
     * 企业类型
     */
    private TextView identityAuthenticationEnterpriseTitle;
    /**
     * 企业类型
     */
    private TextView identityAuthenticationEnterpriseType;
    /**
     * 工人等级
     */
    private LinearLayout identityAuthenticationWorkerGradeAll;
    /**
     * 工人等级文字
     */
    private TextView identityAuthenticationWorkerGrade;
    /**
     * 工人等级线
     */
    private View identityAuthenticationWorkerGradeLine;
    /**
     * 营业执照标题
     */
    private TextView identityAuthenticationBusinessLicenseTitle;
    /**
     * 营业执照
     */
    private ImageView identityAuthenticationBusinessLicenseImage;
    /**
     * 营业执照线
     */
    private View identityAuthenticationBusinessLicenseLine;
    /**
     * 开户许可证标题
     */
    private TextView identityAuthenticationAccountOpeningPermitTitle;
    /**
     * 开户许可证
     */
    private ImageView identityAuthenticationAccountOpeningPermitImage;
    /**
     * 开户许可证线
     */
    private View identityAuthenticationAccountOpeningPermitLine;
    /**
     * 信用证书标题
     */
    private TextView identityAuthenticationCreditCertificateTitle;
    /**
     * 信用证书
     */
    private ImageView identityAuthenticationCreditCertificateImage;
    /**
     * 信用证书线
     */
    private View identityAuthenticationCreditCertificateLine;

    // 用户信息
    private UserInfoResponse userInfoResponse = null;

    /**
     * Launches the screen with a bare intent and no extras, because everything it shows comes from
     * the record stored under "userInfo"; that record must have been saved before this is called.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IdentityAuthenticationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_identity_authentication;
    }

    @Override
    protected void assignViews() {
        // 返回
        identityAuthenticationBack = (ImageView) findViewById(R.id.identity_authentication_back);
        // 提示信息
        identityAuthenticationTip = (TextView) findViewById(R.id.identity_authentication_tip);
        // 单位名称
        identityAuthenticationEmployerTitle = (TextView) findViewById(R.id.identity_authentication_employer_title);
        // The title/value pairs are generic: doAction rewrites both the title and the value for
        // each account type, so the same rows show either a unit name or a person name, and either
        // an enterprise type, auth info or an ID number.
        identityAuthenticationEmployerName = (TextView) findViewById(R.id.identity_authentication_employer_name);
        // 企业类型
        identityAuthenticationEnterpriseTitle = (TextView) findViewById(R.id.identity_authentication_enterprise_title);
        identityAuthenticationEnterpriseType = (TextView) findViewById(R.id.identity_authentication_enterprise_type);
        // 工人等级
        identityAuthenticationWorkerGradeAll = (LinearLayout) findViewById(R.id.identity_authentication_worker_grade_all);
        // The grade container and its divider are hidden for type 1 and 2 accounts and shown for
        // type 3, and this text view is also the tap target for changing the grade.
        identityAuthenticationWorkerGrade = (TextView) findViewById(R.id.identity_authentication_worker_grade);
        identityAuthenticationWorkerGradeLine = (View) findViewById(R.id.identity_authentication_worker_grade_line);
        // 营业执照标题
        identityAuthenticationBusinessLicenseTitle = (TextView) findViewById(R.id.identity_authentication_business_license_title);
        // 营业执照
        identityAuthenticationBusinessLicenseImage = (ImageView) findViewById(R.id.identity_authentication_business_license_image);
        // Each licence section is a title, image and divider triple that doAction hides or shows
        // together, so all three views must be found here.
        identityAuthenticationBusinessLicenseLine = (View) findViewById(R.id.identity_authentication_business_license_line);
        // 开户许可证标题
        identityAuthenticationAccountOpeningPermitTitle = (TextView) findViewById(R.id.identity_authentication_account_opening_permit_title);
        // 开户许可证
        identityAuthenticationAccountOpeningPermitImage = (ImageView) findViewById(R.id.identity_authentication_account_opening_permit_image);
        identityAuthenticationAccountOpeningPermitLine = (View) findViewById(R.id.identity_authentication_account_opening_permit_line);
        // 信用证书标题
        identityAuthenticationCreditCertificateTitle = (TextView) findViewById(R.id.identity_authentication_credit_certificate_title);
        // 信用证书
        identityAuthenticationCreditCertificateImage = (ImageView) findViewById(R.id.identity_authentication_credit_certificate_image);
        identityAuthenticationCreditCertificateLine = (View) findViewById(R.id.identity_authentication_credit_certificate_line);
        // Decoded here because doAction reads this field; when nothing was saved under "userInfo"
        // it stays null and doAction leaves the whole screen untouched.
        userInfoResponse = kv.decodeParcelable("userInfo", UserInfoResponse.class);
    }

    /**
     * Takes no extras, which matches start passing none.
     */
    @Override
    protected void getExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListeners() {
        // 返回
        ClickUtils.applySingleDebouncing(identityAuthenticationBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 工人等级
        ClickUtils.applySingleDebouncing(identityAuthenticationWorkerGrade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codes mirror the ones doAction decodes: 1 senior, 3 intermediate, 5 junior,
                // 6 technical business staff; 2 and 4 are absent, so the dialog position of an
                // entry comes from list order, not from its code.
                List<CommonDialogBean> gradeList = new ArrayList<>();
                gradeList.add(new CommonDialogBean("1", "高级工"));
                gradeList.add(new CommonDialogBean("3", "中级工"));
                gradeList.add(new CommonDialogBean("5", "初级工"));
                gradeList.add(new CommonDialogBean("6", "技术商务员"));
                CommonBottomDialog.getInstance(mActivity, "工人等级", gradeList, new OnContentListener() {
                    @Override
                    public void content(int position, CommonDialogBean bean) {
                        // The chosen bean's code string is parsed to an int; picking 中级工, for
                        // example, sends personLevelNew 3. All four codes are numeric, so parseInt
                        // does not throw for them. This activity is passed as both the request
                        // owner and the callback host.
                        EasyHttp.post(IdentityAuthenticationActivity.this)
                                .api(new AppUpdatePersonLevelApi().setPersonLevelNew(Integer.parseInt(bean.getCode())))
                                .request(new HttpCallback<HttpData<AppUpdatePersonLevelApi.Bean>>(IdentityAuthenticationActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<AppUpdatePersonLevelApi.Bean> data) {
                                        // On success the server's message is toasted and the
                                        // screen is finished, so the user goes back instead of
                                        // seeing the status that was read before the change.
                                        ToastUtils.showShort(data.getData().getMsg());
                                        finish();
                                    }
                                });
                    }
                }).builder().show();
            }
        });
    }

    @Override
    protected void doAction() {
        // With a null record every view keeps its layout defaults, including all three licence
        // sections.
        if (userInfoResponse != null) {
            // Types 1 and 2 share the unit-name row and hide the grade row; they differ only in
            // the tip and in whether the second row shows the business type or the auth info. Any
            // type other than 1, 2 or 3 skips all text setup but still goes through the licence
            // checks below.
            if (userInfoResponse.getType() == 1) {
                identityAuthenticationTip.setText("*当前账号已认证为发包单位");
                identityAuthenticationEmployerTitle.setText("单位名称");
                identityAuthenticationEmployerName.setText(userInfoResponse.getName());
                identityAuthenticationEnterpriseTitle.setText("企业类型");
                identityAuthenticationEnterpriseType.setText(userInfoResponse.getBusinessType());
                identityAuthenticationWorkerGradeAll.setVisibility(View.GONE);
                identityAuthenticationWorkerGradeLine.setVisibility(View.GONE);
            } else if (userInfoResponse.getType() == 2) {
                identityAuthenticationTip.setText("*当前账号已认证为承包单位");
                identityAuthenticationEmployerTitle.setText("单位名称");
                identityAuthenticationEmployerName.setText(userInfoResponse.getName());
                identityAuthenticationEnterpriseTitle.setText("认证信息");
                identityAuthenticationEnterpriseType.setText(userInfoResponse.getAuthInfo());
                identityAuthenticationWorkerGradeAll.setVisibility(View.GONE);
                identityAuthenticationWorkerGradeLine.setVisibility(View.GONE);
            } else if (userInfoResponse.getType() == 3) {
                // A checkStatusNew of 0 selects the under-review tip, which names the submitted
                // grade taken from personLevelNew; any other status shows the plain
                // verified-individual tip. For example, status 0 with personLevelNew 5 shows the
                // junior-worker under-review text.
                if (userInfoResponse.getCheckStatusNew() == 0) {
                    if (userInfoResponse.getPersonLevelNew() == 1) {
                        identityAuthenticationTip.setText("  当前账号已提交认证为高级工，正在审核中");
                    } else if (userInfoResponse.getPersonLevelNew() == 3) {
                        identityAuthenticationTip.setText("  当前账号已提交认证为中级工，正在审核中");
                    } else if (userInfoResponse.getPersonLevelNew() == 5) {
                        identityAuthenticationTip.setText("  当前账号已提交认证为初级工，正在审核中");
                    } else if (userInfoResponse.getPersonLevelNew() == 6) {
                        identityAuthenticationTip.setText("  当前账号已提交认证为技术商务员，正在审核中");
                    } else {
                        identityAuthenticationTip.setText("  当前账号已提交认证为个人-未知，正在审核中");
                    }
                } else {
                    identityAuthenticationTip.setText("*当前账号已认证为个人");
                }
                identityAuthenticationEmployerTitle.setText("姓      名");
                identityAuthenticationEmployerName.setText(userInfoResponse.getName());
                identityAuthenticationEnterpriseTitle.setText("身份证号");
                identityAuthenticationEnterpriseType.setText(userInfoResponse.getPersonIdNo());
                identityAuthenticationWorkerGradeAll.setVisibility(View.VISIBLE);
                identityAuthenticationWorkerGradeLine.setVisibility(View.VISIBLE);
                // The grade row reads personLevel, not personLevelNew, so while a submission is
                // under review the row shows the current grade and the tip shows the requested
                // one. Codes outside 1, 3, 5 and 6 fall back to the unknown-individual label.
                if (userInfoResponse.getPersonLevel() == 1) {
                    identityAuthenticationWorkerGrade.setText("高级工");
                } else if (userInfoResponse.getPersonLevel() == 3) {
                    identityAuthenticationWorkerGrade.setText("中级工");
                } else if (userInfoResponse.getPersonLevel() == 5) {
                    identityAuthenticationWorkerGrade.setText("初级工");
                } else if (userInfoResponse.getPersonLevel() == 6) {
                    identityAuthenticationWorkerGrade.setText("技术商务员");
                } else {
                    identityAuthenticationWorkerGrade.setText("个人-未知");
                }
            }

            // All three licence URLs are handled the same way. A null or empty URL hides the
            // title, image and divider. Otherwise Glide loads the URL center-cropped, with the
            // upload background as placeholder and both original and transformed images cached on
            // disk, and the section is made visible. These checks run for every account type, so
            // an individual with a licence URL would still see it.
            if (TextUtils.isEmpty(userInfoResponse.getBusinessLicense())) {
                identityAuthenticationBusinessLicenseTitle.setVisibility(View.GONE);
                identityAuthenticationBusinessLicenseImage.setVisibility(View.GONE);
                identityAuthenticationBusinessLicenseLine.setVisibility(View.GONE);
            } else {
                Glide.with(mContext)
                        .load(userInfoResponse.getBusinessLicense())
                        .centerCrop()
                        .placeholder(R.drawable.background_upload_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(identityAuthenticationBusinessLicenseImage);
                identityAuthenticationBusinessLicenseTitle.setVisibility(View.VISIBLE);
                identityAuthenticationBusinessLicenseImage.setVisibility(View.VISIBLE);
                identityAuthenticationBusinessLicenseLine.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(userInfoResponse.getBusinessAccountLicense())) {
                identityAuthenticationAccountOpeningPermitTitle.setVisibility(View.GONE);
                identityAuthenticationAccountOpeningPermitImage.setVisibility(View.GONE);
                identityAuthenticationAccountOpeningPermitLine.setVisibility(View.GONE);
            } else {
                Glide.with(mContext)
                        .load(userInfoResponse.getBusinessAccountLicense())
                        .centerCrop()
                        .placeholder(R.drawable.background_upload_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(identityAuthenticationAccountOpeningPermitImage);
                identityAuthenticationAccountOpeningPermitTitle.setVisibility(View.VISIBLE);
                identityAuthenticationAccountOpeningPermitImage.setVisibility(View.VISIBLE);
                identityAuthenticationAccountOpeningPermitLine.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(userInfoResponse.getBusinessCreditLicense())) {
                identityAuthenticationCreditCertificateTitle.setVisibility(View.GONE);
                identityAuthenticationCreditCertificateImage.setVisibility(View.GONE);
                identityAuthenticationCreditCertificateLine.setVisibility(View.GONE);
            } else {
                Glide.with(mContext)
                        .load(userInfoResponse.getBusinessCreditLicense())
                        .centerCrop()
                        .placeholder(R.drawable.background_upload_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(identityAuthenticationCreditCertificateImage);
                identityAuthenticationCreditCertificateTitle.setVisibility(View.VISIBLE);
                identityAuthenticationCreditCertificateImage.setVisibility(View.VISIBLE);
                identityAuthenticationCreditCertificateLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opts out of EventBus registration; nothing in this class subscribes to events.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
