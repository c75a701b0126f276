/*
 * Collects a remittance voucher, made of an amount, optional remarks and up to three images, then
 * posts it in one multipart request and closes on success. Picked images go into the grid adapter
 * and pickedMedia in the same order and are compressed asynchronously. imageParts holds null for
 * each image until its compressed part exists, and the parts themselves gather in imageList.
 * Deleting an item removes its map entry, so a late compression result is ignored, and submit
 * refuses to send while any image is still compressing. The amount field takes only decimal
 * numbers, with length and decimal places capped by input filters.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppVipWalletPayRemittanceApi;
import com.vallavan.human.http.bean.RemittanceResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.UploadImageListAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.vallavan.human.utils.CreateFileUtils;
import com.vallavan.human.utils.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadVoucherActivity extends BaseActivity implements UploadImageListAdapter.OnDeleteClick {
    private ImageView uploadVoucherBack;
    private EditText uploadVoucherAmount;
    private EditText uploadVoucherRemarks;
    private ImageView uploadVoucherPictureCamera;
    private TextView uploadVoucherSubmitButton;

    private UploadImageListAdapter uploadImageListAdapter;
    /**
     * Parts sent on submit, in the order compression finished rather than grid order.
     */
    private List<MultipartBody.Part> imageList = new ArrayList<>();
    /**
     * Mirrors the grid by position, so delete can remove by the same index the adapter reports.
     */
    private List<LocalMedia> pickedMedia = new ArrayList<>();
    // The part of each grid image, null while it is still compressing.
    private Map<LocalMedia, MultipartBody.Part> imageParts = new IdentityHashMap<>();

    /**
     * No extras are passed, which is why getExtras reads nothing.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UploadVoucherActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_voucher;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        uploadVoucherBack = findViewById(R.id.upload_voucher_back);
        uploadVoucherAmount = findViewById(R.id.upload_voucher_amount);
        uploadVoucherRemarks = findViewById(R.id.upload_voucher_remarks);
        RecyclerView uploadVoucherRecycler = findViewById(R.id.upload_voucher_recycler);
        uploadVoucherPictureCamera = findViewById(R.id.upload_voucher_picture_camera);
        uploadVoucherSubmitButton = findViewById(R.id.upload_voucher_submit_button);

        uploadVoucherRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        uploadVoucherRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#00000000"), 8));
        uploadImageListAdapter = new UploadImageListAdapter();
        uploadImageListAdapter.setOnDeleteClick(this);
        uploadVoucherRecycler.setAdapter(uploadImageListAdapter);

        // Numeric keyboard with a decimal point; the filters added in registerListeners further
        // limit what text is accepted.
        uploadVoucherAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(uploadVoucherBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not stay over the previous
                // screen.
                KeyboardUtils.hideSoftInput(UploadVoucherActivity.this);
                finish();
            }
        });

        // A leading "." becomes "0."; input stops once eight decimal places are present.
        uploadVoucherAmount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Worked example: with "1.23456789" in the field the point is at index 1 and
                // ".23456789" has 9 characters, so the insertion is replaced by nothing. The check
                // looks only at the current text, not the cursor, so at that point every insertion
                // anywhere is rejected.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 9) {
                        return "";
                    }
                }
                // Returning null keeps the typed text unchanged.
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        ClickUtils.applySingleDebouncing(uploadVoucherPictureCamera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(UploadVoucherActivity.this);

                XXPermissions.with(mActivity)
                        .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Only images are offered here, so every picked item goes through
                                // compression.
                                PictureSelector.create(UploadVoucherActivity.this)
                                        .openGallery(SelectMimeType.ofImage())
                                        .setImageEngine(GlideEngine.createGlideEngine())
                                        .setMaxSelectNum(3 - uploadImageListAdapter.getData().size())
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                List<String> strings = new ArrayList<>();
                                                for (LocalMedia media : result) {
                                                    // strings is built in result order, so the index in
                                                    // a compression callback names result.get(index)
                                                    // directly.
                                                    strings.add(media.getRealPath());
                                                    uploadImageListAdapter.addData(media);
                                                    pickedMedia.add(media);
                                                    // Null marks the image as still compressing; the
                                                    // key's presence tells onSuccess the image is still
                                                    // in the grid.
                                                    imageParts.put(media, null);
                                                }
                                                // Runs at once so the camera button hides when the
                                                // third image is added, before any compression ends.
                                                updatePictureCameraState();
                                                // Compressed copies go to the app's sandbox
                                                // directory; ignoreBy(50) sets Luban's threshold, in
                                                // kilobytes, below which a file is passed through
                                                // without compressing.
                                                Luban.with(mActivity)
                                                        .load(strings)
                                                        .ignoreBy(50)
                                                        .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                        .setCompressListener(new OnCompressListener() {
                                                            @Override
                                                            public void onStart() {

                                                            }

                                                            @Override
                                                            public void onSuccess(int index, File compressFile) {
                                                                LocalMedia media = result.get(index);
                                                                // Skips images deleted from the grid meanwhile.
                                                                if (!imageParts.containsKey(media)) {
                                                                    return;
                                                                }
                                                                String imageName = UUID.randomUUID() + ".jpg";
                                                                RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), compressFile);
                                                                // Images go under the form field name image, each
                                                                // with a random .jpg name and image/jpeg body; the
                                                                // null entry is then replaced so submit no longer
                                                                // waits for it.
                                                                MultipartBody.Part part = MultipartBody.Part.createFormData("image", imageName, imageBody);
                                                                imageParts.put(media, part);
                                                                imageList.add(part);
                                                            }

                                                            @Override
                                                            public void onError(int index, Throwable e) {
                                                                // Compression failed: the picked file itself is uploaded.
                                                                onSuccess(index, new File(strings.get(index)));
                                                            }
                                                        }).launch();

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

        ClickUtils.applySingleDebouncing(uploadVoucherSubmitButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(UploadVoucherActivity.this);

                String amount = uploadVoucherAmount.getText().toString().trim();
                String remarks = uploadVoucherRemarks.getText().toString().trim();

                // Checked first so parseDouble never sees an empty string or a lone point.
                if (TextUtils.isEmpty(amount) || ".".equals(amount)) {
                    ToastUtils.showShort("充值金额不能为空");
                    return;
                }

                // Amounts below 0.01 are rejected, such as "0.001" or "0"; "0." parses to 0 and is
                // rejected too.
                if (Double.parseDouble(amount) < 0.01) {
                    ToastUtils.showShort("充值金额不能小于0.01");
                    return;
                }

                // The amount is sent as a parsed double together with the trimmed remarks in one
                // JSON string beside the image parts.
                String param = GsonUtils.toJson(new RemittanceResponse(Double.parseDouble(amount), remarks));

                // Checked after the amount, so input errors are reported first; any null means an
                // image still has no part and would be left out of the request.
                if (imageParts.containsValue(null)) {
                    ToastUtils.showShort("图片处理中，请稍候");
                    return;
                }


                // imageList may hold zero to three parts; no image is required before sending.
                EasyHttp.post(UploadVoucherActivity.this)
                        .api(new AppVipWalletPayRemittanceApi()
                                .setImage(imageList)
                                .setParam(param))
                        .request(new HttpCallback<HttpData<AppVipWalletPayRemittanceApi.Bean>>(UploadVoucherActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppVipWalletPayRemittanceApi.Bean> result) {
                                // Closes only when the response carries data, with a fixed success
                                // toast rather than a server message.
                                if (result != null && result.getData() != null) {
                                    ToastUtils.showShort("上传成功");
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void delete(int position) {
        // Relies on the grid and pickedMedia holding the same item at each position.
        LocalMedia media = pickedMedia.remove(position);
        // Removing the key makes any later onSuccess for this image return early, so it never gets
        // a part.
        MultipartBody.Part part = imageParts.remove(media);
        // Null means compression was still running, so imageList holds nothing for this image.
        if (part != null) {
            imageList.remove(part);
        }
        updatePictureCameraState();
    }

    /**
     * Hides the camera button once the adapter holds three or more items and shows it otherwise.
     */
    private void updatePictureCameraState() {
        if (uploadImageListAdapter.getData().size() >= 3) {
            uploadVoucherPictureCamera.setVisibility(View.GONE);
        } else {
            uploadVoucherPictureCamera.setVisibility(View.VISIBLE);
        }
    }
}
