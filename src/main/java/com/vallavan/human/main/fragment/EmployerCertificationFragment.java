/*
 * Collects an employer's name, a business type and up to three compressed document photos, then
 * posts them as one multipart certification request. On start it fetches business types into a
 * list that the type picker reads on each click, so the picker is empty until that request
 * succeeds. Each of the three image views runs the same chain: permission request, single-image
 * gallery pick, Luban compression, then a multipart part stored in its own field and a preview
 * shown. Confirm checks the name, the type and two of the parts, turns the text into JSON and
 * sends it with the parts, then tells the host activity.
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
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppVipBusinessTypesApi;
import com.vallavan.human.http.api.AppVipRealNameApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.bean.VipRealNameResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.dialog.CommonCenterDialog;
import com.vallavan.human.main.listener.OnAuthenticationListener;
import com.vallavan.human.main.listener.OnContentListener;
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

public class EmployerCertificationFragment extends BaseFragment {

    /**
     * Read only on confirm; trimmed there, so a name of only spaces is refused.
     */
    private EditText employerCertificationEmployerName;
    /**
     * Shows the picked type text, and its click opens the type picker built from
     * businessTypesList.
     */
    private TextView employerCertificationClickSelect;
    private ImageView employerCertificationBusinessLicenseImage;
    private ImageView employerCertificationAccountOpeningPermitImage;
    private ImageView employerCertificationCreditCertificateImage;
    private TextView employerCertificationConfirm;
    /**
     * Text of the picked type, taken from the chosen CommonDialogBean's getMessage(); it stays
     * empty until a pick, which the confirm check relies on to demand a choice, and it is the type
     * string written into the submitted JSON.
     */
    private String messageType = "";
    /**
     * Set only by the business license image view, under form field businessLicenseFile; confirm
     * refuses to submit while it is null.
     */
    private MultipartBody.Part clickSelectFile = null;
    /**
     * Set only by the account opening permit image view, under form field
     * businessAccountLicenseFile; confirm also refuses to submit while it is null.
     */
    private MultipartBody.Part businessLicenseImageFile = null;
    /**
     * Set only by the credit certificate image view, under form field businessCreditLicenseFile;
     * confirm never checks it, so it can go out as null.
     */
    private MultipartBody.Part accountOpeningPermitImageFile = null;
    /**
     * Appended to by getAppVipBusinessTypes and read each time the type picker opens; no code in
     * this class removes entries.
     */
    private final List<AppVipBusinessTypesApi.Bean> businessTypesList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_employer_certification;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews(View view) {
        employerCertificationEmployerName = view.findViewById(R.id.employer_certification_employer_name);
        employerCertificationClickSelect = view.findViewById(R.id.employer_certification_click_select);
        employerCertificationBusinessLicenseImage = view.findViewById(R.id.employer_certification_business_license_image);
        employerCertificationAccountOpeningPermitImage = view.findViewById(R.id.employer_certification_account_opening_permit_image);
        employerCertificationCreditCertificateImage = view.findViewById(R.id.employer_certification_credit_certificate_image);
        employerCertificationConfirm = view.findViewById(R.id.employer_certification_confirm);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    /**
     * Every listener here is wrapped with single debouncing, so quick repeated taps count once and
     * a double tap cannot open two pickers or send two certification requests.
     */
    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(employerCertificationClickSelect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every click from the current businessTypesList, so types that arrive
                // after a first click appear on the next one, and an empty list opens an empty
                // dialog.
                List<CommonDialogBean> list = new ArrayList<>();
                for (AppVipBusinessTypesApi.Bean bean : businessTypesList) {
                    list.add(new CommonDialogBean(bean.getId(), bean.getName()));
                }
                // The dialog gets an empty title; its result comes back through content().
                CommonCenterDialog.getInstance(mActivity, "", list, new OnContentListener() {
                    @Override
                    public void content(int position, CommonDialogBean message) {
                        // Only the text is kept; the position argument and the bean's id are
                        // ignored, and the same text is shown on the selector view.
                        messageType = message.getMessage();
                        employerCertificationClickSelect.setText(message.getMessage());
                    }
                }).builder().show();
            }
        });
        ClickUtils.applySingleDebouncing(employerCertificationBusinessLicenseImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens only from onGranted; on denial a toast is shown and the stored
                // part and preview stay as they were.
                XXPermissions.with(mActivity)
                        .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                                // Images only, at most one, shown through the Glide engine;
                                // cancelling reaches onCancel, which changes nothing.
                                PictureSelector.create(getContext())
                                        .openGallery(SelectMimeType.ofImage())
                                        .setImageEngine(GlideEngine.createGlideEngine())
                                        .setMaxSelectNum(1)
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> listPic) {
                                                // The loop runs at most once because of
                                                // setMaxSelectNum(1); the pick is compressed from
                                                // its real file path into the app sandbox directory,
                                                // and Luban skips compressing files under the 50 KB
                                                // threshold.
                                                for (LocalMedia media : listPic) {
                                                    Luban.with(mActivity)
                                                            .load(media.getRealPath())                                 //要压缩的资源文件
                                                            .ignoreBy(50)
                                                            .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                            .setCompressListener(new OnCompressListener() {
                                                                @Override
                                                                public void onStart() {
                                                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                                                }

                                                                @Override
                                                                public void onSuccess(int index, File fileCompress) {
                                                                    // The part's MIME type comes from the picked media
                                                                    // while its bytes come from the compressed file, and
                                                                    // the file name sent is the original media name.
                                                                    RequestBody requestBody = RequestBody.create(MediaType.parse(media.getMimeType()), fileCompress);
                                                                    // Overwrites any earlier pick, so only the latest
                                                                    // image for this view is uploaded.
                                                                    clickSelectFile = MultipartBody.Part.createFormData("businessLicenseFile", media.getFileName(), requestBody);
                                                                    // The preview shows the original picked image, not
                                                                    // the compressed file: a content path that the
                                                                    // picker neither cropped nor compressed is loaded as
                                                                    // a Uri, any other path as a plain string, with the
                                                                    // placeholder shown while it loads.
                                                                    Glide.with(mContext)//设置图片
                                                                            .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                            .centerCrop()
                                                                            .placeholder(R.drawable.background_upload_image)
                                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                            .into(employerCertificationBusinessLicenseImage);
                                                                }

                                                                // A compression failure is ignored, so the field
                                                                // keeps its previous part, or null, and the preview
                                                                // does not change; the confirm check then catches a
                                                                // missing required part.
                                                                @Override
                                                                public void onError(int i, Throwable throwable) {
                                                                    // 当压缩过程出现问题时调用
                                                                }
                                                            }).launch();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                // 取消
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

        // Same permission, pick, compress and store chain as the business license view, but the
        // result goes to businessLicenseImageFile and shows in the account opening permit view.
        ClickUtils.applySingleDebouncing(employerCertificationAccountOpeningPermitImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(mActivity)
                        .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                                PictureSelector.create(getContext())
                                        .openGallery(SelectMimeType.ofImage())
                                        .setImageEngine(GlideEngine.createGlideEngine())
                                        .setMaxSelectNum(1)
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> listPic) {
                                                for (LocalMedia media : listPic) {
                                                    Luban.with(mActivity)
                                                            .load(media.getRealPath())                                 //要压缩的资源文件
                                                            .ignoreBy(50)
                                                            .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                            .setCompressListener(new OnCompressListener() {
                                                                @Override
                                                                public void onStart() {
                                                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                                                }

                                                                @Override
                                                                public void onSuccess(int index, File fileCompress) {
                                                                    RequestBody requestBody = RequestBody.create(MediaType.parse(media.getMimeType()), fileCompress);
                                                                    // This field carries the account opening permit
                                                                    // image, under businessAccountLicenseFile; confirm
                                                                    // requires it.
                                                                    businessLicenseImageFile = MultipartBody.Part.createFormData("businessAccountLicenseFile", media.getFileName(), requestBody);
                                                                    Glide.with(mContext)//设置图片
                                                                            .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                            .centerCrop()
                                                                            .placeholder(R.drawable.background_upload_image)
                                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                            .into(employerCertificationAccountOpeningPermitImage);
                                                                }

                                                                @Override
                                                                public void onError(int i, Throwable throwable) {
                                                                    // 当压缩过程出现问题时调用
                                                                }
                                                            }).launch();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                // 取消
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

        // Same chain a third time for the credit certificate view.
        ClickUtils.applySingleDebouncing(employerCertificationCreditCertificateImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(mActivity)
                        .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                                PictureSelector.create(getContext())
                                        .openGallery(SelectMimeType.ofImage())
                                        .setImageEngine(GlideEngine.createGlideEngine())
                                        .setMaxSelectNum(1)
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> listPic) {
                                                for (LocalMedia media : listPic) {
                                                    Luban.with(mActivity)
                                                            .load(media.getRealPath())                                 //要压缩的资源文件
                                                            .ignoreBy(50)
                                                            .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                            .setCompressListener(new OnCompressListener() {
                                                                @Override
                                                                public void onStart() {
                                                                    // 压缩开始前调用，可以在方法内启动 loading UI
                                                                }

                                                                @Override
                                                                public void onSuccess(int index, File fileCompress) {
                                                                    RequestBody requestBody = RequestBody.create(MediaType.parse(media.getMimeType()), fileCompress);
                                                                    // This field carries the credit certificate image,
                                                                    // under businessCreditLicenseFile; it is optional,
                                                                    // since confirm never checks it.
                                                                    accountOpeningPermitImageFile = MultipartBody.Part.createFormData("businessCreditLicenseFile", media.getFileName(), requestBody);
                                                                    Glide.with(mContext)//设置图片
                                                                            .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                            .centerCrop()
                                                                            .placeholder(R.drawable.background_upload_image)
                                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                            .into(employerCertificationCreditCertificateImage);
                                                                }

                                                                @Override
                                                                public void onError(int i, Throwable throwable) {
                                                                    // 当压缩过程出现问题时调用
                                                                }
                                                            }).launch();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                // 取消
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

        // Confirm validates in order and stops at the first failure with a toast, sending the
        // request only when all checks pass.
        ClickUtils.applySingleDebouncing(employerCertificationConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String employerName = employerCertificationEmployerName.getText().toString().trim();
                // Order of checks: name, type, business license part, then account opening permit
                // part; the credit certificate part is not checked.
                if (TextUtils.isEmpty(employerName)) {
                    ToastUtils.showShort("请输入单位名称");
                } else if (TextUtils.isEmpty(messageType)) {
                    ToastUtils.showShort("请选择企业类型");
                } else if (clickSelectFile == null) {
                    ToastUtils.showShort("请上传营业执照");
                } else if (businessLicenseImageFile == null) {
                    ToastUtils.showShort("请先上传开户许可证");
                } else {
                    // The JSON holds only the name and type text; the other constructor arguments
                    // are fixed values (1, two empty strings, -1), and the images travel as
                    // separate multipart parts, not inside the JSON.
                    String dataJson = GsonUtils.toJson(new VipRealNameResponse(1, employerName, messageType, "", "", -1));
                    getAppVipRealName(dataJson);
                }
            }
        });
    }

    @Override
    protected void doAction() {
        getAppVipBusinessTypes();
    }

    private void getAppVipBusinessTypes() {
        EasyHttp.get(getActivity())
                .api(new AppVipBusinessTypesApi())
                .request(new HttpCallback<HttpData<List<AppVipBusinessTypesApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<AppVipBusinessTypesApi.Bean>> result) {
                        // A missing body or data leaves the list unchanged; successful data is
                        // appended to whatever the list already holds.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        businessTypesList.addAll(result.getData());
                    }
                });
    }

    private void getAppVipRealName(String dataJson) {
        // Sends the three parts as they stand at this moment, the third possibly null, plus the
        // JSON text as the param.
        EasyHttp.post(getActivity())
                .api(new AppVipRealNameApi().setBusinessLicenseFile(clickSelectFile).setBusinessAccountLicenseFile(businessLicenseImageFile).setBusinessCreditLicenseFile(accountOpeningPermitImageFile).setParam(dataJson))
                .request(new HttpCallback<HttpData<AppVipRealNameApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppVipRealNameApi.Bean> result) {
                        // Shows the server message from the response data; the host activity is
                        // told only if it implements OnAuthenticationListener, otherwise the
                        // fragment simply stays on screen.
                        ToastUtils.showShort(result.getData().getMsg());
                        if (getActivity() instanceof OnAuthenticationListener) {
                            ((OnAuthenticationListener) getActivity()).Authentication();
                        }
                    }
                });
    }
}
