/*
 * Collects a contractor's unit name, certification text and up to three document images, then
 * submits them together in one multipart request. Each of the three image views, on a debounced
 * click, requests camera and storage permissions, opens a one-image gallery picker, compresses the
 * pick with Luban into the sandbox directory, stores the result as a multipart part in its own
 * field, and previews the pick in that view. The confirm button checks both text fields,
 * serialises them into a VipRealNameResponse JSON string and hands it to getAppVipRealName. That
 * method sends the JSON together with whatever three parts are stored at that moment. On success
 * it toasts the server message and notifies the host activity if it implements
 * OnAuthenticationListener.
 */
package com.vallavan.human.main.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppVipRealNameApi;
import com.vallavan.human.http.bean.VipRealNameResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.listener.OnAuthenticationListener;
import com.vallavan.human.utils.CreateFileUtils;
import com.vallavan.human.utils.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @Description: 承包方认证
 */
public class ContractorCertificationFragment extends BaseFragment {

    /**
     * Unit name input; read and trimmed on confirm and passed as the second VipRealNameResponse
     * constructor argument.
     */
    private EditText contractorCertificationEmployerName;
    /**
     * Certification text input; read and trimmed on confirm and passed as the fourth constructor
     * argument.
     */
    private EditText contractorCertificationAuthenticationInformation;
    /**
     * Serves as both the click target that starts the pick and the view that shows its preview;
     * its part is kept in clickSelectFile.
     */
    private ImageView contractorCertificationBusinessLicenseImage;
    /**
     * Click target and preview for the second image; its part is kept in businessLicenseImageFile.
     */
    private ImageView contractorCertificationAccountOpeningPermitImage;
    /**
     * Click target and preview for the third image; its part is kept in
     * accountOpeningPermitImageFile.
     */
    private ImageView contractorCertificationCreditCertificateImage;
    private TextView contractorCertificationConfirm;
    /**
     * Part for the image picked through the business licence view, sent under form name
     * businessLicenseFile. It stays null until a compression succeeds, and each later successful
     * pick replaces it.
     */
    private MultipartBody.Part clickSelectFile = null;
    /**
     * Part for the image picked through the account opening permit view, sent under form name
     * businessAccountLicenseFile; null until a compression succeeds.
     */
    private MultipartBody.Part businessLicenseImageFile = null;
    /**
     * Part for the image picked through the credit certificate view, sent under form name
     * businessCreditLicenseFile; null until a compression succeeds.
     */
    private MultipartBody.Part accountOpeningPermitImageFile = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ContractorCertificationFragment() {
    }

    /**
     * Returns false; no event handler methods are declared in this class.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * No arguments are read, so the bundle is ignored.
     */
    @Override
    protected void getExtras(Bundle bundle) {

    }

    /**
     * Supplies the layout whose views assignViews looks up by id.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contractor_certification;
    }

    /**
     * Sets every view field; registerListeners and the click handlers dereference them, so this
     * must run before them.
     */
    @Override
    protected void assignViews(View view) {

        contractorCertificationEmployerName = view.findViewById(R.id.contractor_certification_employer_name);
        contractorCertificationAuthenticationInformation = view.findViewById(R.id.contractor_certification_authentication_information);
        contractorCertificationBusinessLicenseImage = view.findViewById(R.id.contractor_certification_business_license_image);
        contractorCertificationAccountOpeningPermitImage = view.findViewById(R.id.contractor_certification_account_opening_permit_image);
        contractorCertificationCreditCertificateImage = view.findViewById(R.id.contractor_certification_credit_certificate_image);
        contractorCertificationConfirm = view.findViewById(R.id.contractor_certification_confirm);
    }

    /**
     * Wires four debounced click handlers. The three image handlers follow the same permission,
     * pick, compress and store path and differ only in the target view, the field written and the
     * form name. The fourth handler submits the form.
     */
    @Override
    protected void registerListeners() {

        // Single debouncing drops repeated taps in quick succession, so one tap opens one
        // permission request and picker.
        ClickUtils.applySingleDebouncing(contractorCertificationBusinessLicenseImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for camera plus read and write storage together; the result arrives in
                // exactly one of the two callbacks below.
                XXPermissions.with(mActivity)
                        .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            // The all flag is not consulted, so the picker opens whenever this
                            // callback fires.
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                    // Images only, with at most one selection. The loop below
                                    // therefore normally handles a single item, and an empty
                                    // result does nothing.
                                    PictureSelector.create(getContext())
                                            .openGallery(SelectMimeType.ofImage())
                                            .setImageEngine(GlideEngine.createGlideEngine())
                                            .setMaxSelectNum(1)
                                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    // Each picked item is compressed asynchronously, so
                                                    // the field is only set later in onSuccess and not
                                                    // when onResult returns.
                                                    for (LocalMedia media : result) {
                                                        // Loads the file from its real path. Luban leaves
                                                        // files under 50 KB uncompressed, and the output is
                                                        // written to the app sandbox directory from
                                                        // CreateFileUtils.
                                                        Luban.with(mActivity)
                                                                .load(media.getRealPath())
                                                                .ignoreBy(50)
                                                                .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                                .setCompressListener(new OnCompressListener() {
                                                                    @Override
                                                                    public void onStart() {
                                                                    }

                                                                    // Runs once compression finishes, replacing any part
                                                                    // stored by an earlier pick from this view.
                                                                    @Override
                                                                    public void onSuccess(int index, File compressFile) {
                                                                        // The body carries the compressed file but takes its
                                                                        // MIME type and, below, its file name from the
                                                                        // original picked item.
                                                                        RequestBody requestBody = RequestBody.create(MediaType.parse(media.getMimeType()), compressFile);
                                                                        clickSelectFile = MultipartBody.Part.createFormData("businessLicenseFile", media.getFileName(), requestBody);
                                                                        // The preview shows the original pick, not the
                                                                        // compressed file. A content-scheme path that was
                                                                        // neither cropped nor compressed is parsed into a
                                                                        // Uri, and any other path is loaded as a plain
                                                                        // string.
                                                                        Glide.with(mContext)
                                                                                .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                                .centerCrop()
                                                                                .placeholder(R.drawable.background_upload_image)
                                                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                .into(contractorCertificationBusinessLicenseImage);
                                                                    }

                                                                    // A compression failure leaves the field as it was
                                                                    // and shows nothing to the user.
                                                                    @Override
                                                                    public void onError(int index, Throwable e) {
                                                                    }
                                                                }).launch();
                                                    }
                                                }

                                                // Cancelling the picker changes no state.
                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                            }

                            // Shown on any denial, including when the never flag marks a permanent
                            // refusal.
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.showShort("获取相机权限、存储权限失败");
                            }
                        });
            }
        });

        // Same flow as the business licence handler, but it stores its part in
        // businessLicenseImageFile under form name businessAccountLicenseFile and previews in the
        // account opening permit view.
        ClickUtils.applySingleDebouncing(contractorCertificationAccountOpeningPermitImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(mActivity)
                        .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                    PictureSelector.create(getContext())
                                            .openGallery(SelectMimeType.ofImage())
                                            .setImageEngine(GlideEngine.createGlideEngine())
                                            .setMaxSelectNum(1)
                                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    for (LocalMedia media : result) {
                                                        Luban.with(mActivity)
                                                                .load(media.getRealPath())
                                                                .ignoreBy(50)
                                                                .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                                .setCompressListener(new OnCompressListener() {
                                                                    @Override
                                                                    public void onStart() {
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(int index, File compressFile) {
                                                                        RequestBody requestBody = RequestBody.create(MediaType.parse(media.getMimeType()), compressFile);
                                                                        // Form name businessAccountLicenseFile; this field
                                                                        // is sent through setBusinessAccountLicenseFile.
                                                                        businessLicenseImageFile = MultipartBody.Part.createFormData("businessAccountLicenseFile", media.getFileName(), requestBody);
                                                                        Glide.with(mContext)
                                                                                .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                                .centerCrop()
                                                                                .placeholder(R.drawable.background_upload_image)
                                                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                .into(contractorCertificationAccountOpeningPermitImage);
                                                                    }

                                                                    @Override
                                                                    public void onError(int index, Throwable e) {
                                                                    }
                                                                }).launch();
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.showShort("获取相机权限、存储权限失败");
                            }
                        });
            }
        });

        // Same flow again, storing its part in accountOpeningPermitImageFile under form name
        // businessCreditLicenseFile and previewing in the credit certificate view.
        ClickUtils.applySingleDebouncing(contractorCertificationCreditCertificateImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(mActivity)
                        .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                    PictureSelector.create(getContext())
                                            .openGallery(SelectMimeType.ofImage())
                                            .setImageEngine(GlideEngine.createGlideEngine())
                                            .setMaxSelectNum(1)
                                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    for (LocalMedia media : result) {
                                                        Luban.with(mActivity)
                                                                .load(media.getRealPath())
                                                                .ignoreBy(50)
                                                                .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                                .setCompressListener(new OnCompressListener() {
                                                                    @Override
                                                                    public void onStart() {
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(int index, File compressFile) {
                                                                        RequestBody requestBody = RequestBody.create(MediaType.parse(media.getMimeType()), compressFile);
                                                                        // Form name businessCreditLicenseFile; this field is
                                                                        // sent through setBusinessCreditLicenseFile.
                                                                        accountOpeningPermitImageFile = MultipartBody.Part.createFormData("businessCreditLicenseFile", media.getFileName(), requestBody);
                                                                        Glide.with(mContext)
                                                                                .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                                .centerCrop()
                                                                                .placeholder(R.drawable.background_upload_image)
                                                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                .into(contractorCertificationCreditCertificateImage);
                                                                    }

                                                                    @Override
                                                                    public void onError(int index, Throwable e) {
                                                                    }
                                                                }).launch();
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.showShort("获取相机权限、存储权限失败");
                            }
                        });
            }
        });

        // Checks the text fields in order and stops at the first empty one; the image parts are
        // not checked here.
        ClickUtils.applySingleDebouncing(contractorCertificationConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty below. For example, "  "
                // becomes "" and triggers the first toast.
                String businessAccountLicenseName = contractorCertificationEmployerName.getText().toString().trim();
                String businessAccountLicenseNo = contractorCertificationAuthenticationInformation.getText().toString().trim();
                if (TextUtils.isEmpty(businessAccountLicenseName)) {
                    ToastUtils.showShort("请输入单位名称");
                    return;
                }
                // Reached only when the name is present, so at most one toast appears per tap.
                if (TextUtils.isEmpty(businessAccountLicenseNo)) {
                    ToastUtils.showShort("请输入认证信息");
                    return;
                }
                // Combines the two trimmed inputs with fixed values: 2 first, empty strings third
                // and fifth, and -1 last. The result is serialised to JSON for the request
                // parameter.
                String realNameJson = GsonUtils.toJson(new VipRealNameResponse(2,
                        businessAccountLicenseName,
                        "",
                        businessAccountLicenseNo,
                        "",
                        -1));
                // Called even when no image was picked, so each unset part reaches the request as
                // null.
                getAppVipRealName(realNameJson);
            }
        });
    }

    /**
     * Sends the JSON in setParam plus the three stored parts. The request reads the fields at call
     * time, so later picks do not affect a request already sent.
     */
    private void getAppVipRealName(String users) {
        // Bound to the fragment's activity; the callback is constructed with this fragment as its
        // owner.
        EasyHttp.post(getActivity())
                .api(new AppVipRealNameApi()
                        .setBusinessLicenseFile(clickSelectFile)
                        .setBusinessAccountLicenseFile(businessLicenseImageFile)
                        .setBusinessCreditLicenseFile(accountOpeningPermitImageFile)
                        .setParam(users))
                .request(new HttpCallback<HttpData<AppVipRealNameApi.Bean>>(this) {
                    // Only success is handled here; failures fall to the callback's default
                    // handling.
                    @Override
                    public void onSucceed(HttpData<AppVipRealNameApi.Bean> data) {
                        // Shows the msg from the response's inner data object, so a null inner
                        // data would throw here.
                        ToastUtils.showShort(data.getData().getMsg());
                        // The instanceof check is false for a null activity or one without the
                        // interface, and then only the toast appears.
                        if(getActivity() instanceof OnAuthenticationListener) {
                            ((OnAuthenticationListener)getActivity()).Authentication();
                        }
                    }
                });
    }

    /**
     * Nothing is triggered once setup is done; every action starts from a click.
     */
    @Override
    protected void doAction() {

    }
}
