/*
 * Lets the user send a consultation message about the record whose id arrives in the "id" extra,
 * with up to three pictures attached. Each picture is shown in the grid as soon as it is picked,
 * then compressed in the background. Each finished upload part is stored in compressedParts, keyed
 * by the exact LocalMedia instance held by the adapter. A failed compression or a delete removes
 * the picture from the adapter or prunes its part. Submit only goes ahead once every shown picture
 * has a part; the parts are then gathered in grid order and posted with the text as JSON.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppSupplierMessageApi;
import com.vallavan.human.http.bean.SupplierMessageResponse;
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

/**
 * 消息咨询
 */
public class MessageConsultationActivity extends BaseActivity implements UploadImageListAdapter.OnDeleteClick {
    private ImageView messageConsultationBack;//返回按钮
    private EditText messageConsultationUploadPictureEdit;//咨询内容
    private RecyclerView messageConsultationUploadPictureRecycler;//上传图片列表
    private ImageView messageConsultationUploadPictureCamera;//上传图片
    private TextView messageConsultationSubmitButton;//提交按钮
    /**
     * Holds the compressed upload parts. It is rebuilt from compressedParts in the adapter's order
     * just before submit, so it matches the images that are shown.
     */
    private List<MultipartBody.Part> imageList = new ArrayList<>();//待上传的压缩图片集合
    /**
     * Filled asynchronously by the compression callbacks, so a shown picture with no entry here is
     * still being compressed, and submit refuses to run until it has one.
     */
    private final Map<LocalMedia, MultipartBody.Part> compressedParts = new IdentityHashMap<>();//已压缩图片
    private UploadImageListAdapter uploadImageListAdapter;
    /**
     * Read from the "id" extra in getExtras; submit does nothing while it is empty and parses it
     * with Long.valueOf, so it has to be numeric text.
     */
    private String id;//主键Id

    /**
     * Puts the record id under the "id" key that getExtras reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MessageConsultationActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_consultation;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void assignViews() {
        messageConsultationBack = findViewById(R.id.message_consultation_back);
        messageConsultationUploadPictureEdit = findViewById(R.id.message_consultation_upload_picture_edit);
        messageConsultationUploadPictureRecycler = findViewById(R.id.message_consultation_upload_picture_recycler);
        messageConsultationUploadPictureCamera = findViewById(R.id.message_consultation_upload_picture_camera);
        messageConsultationSubmitButton = findViewById(R.id.message_consultation_submit_button);

        //上传图片列表
        messageConsultationUploadPictureRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        //设置item之间的透明间隔
        messageConsultationUploadPictureRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#00000000"), 8));
        // The adapter's list is the one record of shown pictures: it drives the picker limit, the
        // camera button's visibility and the order of parts at submit.
        uploadImageListAdapter = new UploadImageListAdapter();
        uploadImageListAdapter.setOnDeleteClick(this);
        messageConsultationUploadPictureRecycler.setAdapter(uploadImageListAdapter);
    }

    @Override
    protected void registerListeners() {
        //返回按钮
        ClickUtils.applySingleDebouncing(messageConsultationBack, v -> {
            finish();
        });
        //上传图片按钮
        ClickUtils.applySingleDebouncing(messageConsultationUploadPictureCamera, v -> {
            KeyboardUtils.hideSoftInput(this);
            // The gallery opens only from onGranted; if any permission is refused, a toast is all
            // that happens.
            XXPermissions.with(mActivity)
                    .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The pick limit is what is left of three, e.g. with one picture
                            // already shown, 3 - 1 = 2 more can be chosen.
                            PictureSelector.create(MessageConsultationActivity.this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(3 - uploadImageListAdapter.getData().size())
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            // Paths go in the same order as result, so the index
                                            // Luban reports for a file maps straight back to
                                            // result.get(index).
                                            ArrayList<String> list = new ArrayList<>();
                                            for (LocalMedia localMedia : result) {
                                                list.add(localMedia.getRealPath());
                                                // Pictures appear in the grid before they are
                                                // compressed; submit waits for their parts rather
                                                // than for the grid.
                                                uploadImageListAdapter.addData(localMedia);
                                            }

                                            updatePictureCameraState();

                                            // Compresses each path into the app sandbox directory
                                            // and reports success or failure per file by index;
                                            // files under 50 KB are left uncompressed but are
                                            // still reported through onSuccess.
                                            Luban.with(mActivity)
                                                    .load(list)
                                                    .ignoreBy(50)
                                                    .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                    .setCompressListener(new OnCompressListener() {
                                                        @Override
                                                        public void onStart() {

                                                        }

                                                        @Override
                                                        public void onSuccess(int index, File file) {
                                                            // 随机文件名
                                                            String filename = UUID.randomUUID() + ".jpg";
                                                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                                                            // Keyed by the picked instance itself, the same
                                                            // object the adapter holds, so the lookup at submit
                                                            // finds it by reference.
                                                            compressedParts.put(result.get(index), MultipartBody.Part.createFormData("image", filename, requestBody));
                                                        }

                                                        @Override
                                                        public void onError(int index, Throwable e) {
                                                            // The failed picture is taken out of the grid by
                                                            // reference; left in place it would have no part and
                                                            // would block every later submit.
                                                            LocalMedia failed = result.get(index);
                                                            List<LocalMedia> data = uploadImageListAdapter.getData();
                                                            for (int i = 0; i < data.size(); i++) {
                                                                if (data.get(i) == failed) {
                                                                    data.remove(i);
                                                                    uploadImageListAdapter.notifyDataSetChanged();
                                                                    break;
                                                                }
                                                            }
                                                            updatePictureCameraState();
                                                            ToastUtils.showShort("图片压缩失败，请重新选择");
                                                        }
                                                    })
                                                    .launch();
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

        });

        //提交按钮
        ClickUtils.applySingleDebouncing(messageConsultationSubmitButton, view -> {
            // Without an id the click does nothing at all, with no message to the user.
            if (!TextUtils.isEmpty(id)) {
                // Rebuilds imageList in grid order; while any picture is still compressing, the
                // user is asked to wait and nothing is sent.
                if (!collectCompressedParts()) {
                    ToastUtils.showShort("图片处理中，请稍后提交");
                    return;
                }
                String content = messageConsultationUploadPictureEdit.getText().toString().trim();
                // Long.valueOf throws NumberFormatException if the id is not a whole number.
                SupplierMessageResponse supplierMessageResponse = new SupplierMessageResponse(content, Long.valueOf(id));
                String param = GsonUtils.toJson(supplierMessageResponse);
                // The JSON text and the image parts go in one request; with no pictures, imageList
                // is simply empty.
                EasyHttp.post(MessageConsultationActivity.this)
                        .api(new AppSupplierMessageApi().setImage(imageList).setParam(param))
                        .request(new HttpCallback<HttpData<AppSupplierMessageApi.Bean>>(MessageConsultationActivity.this) {

                            @Override
                            public void onSucceed(HttpData<AppSupplierMessageApi.Bean> result) {
                                // The page closes only when the response carries data; otherwise
                                // it stays open with the input intact.
                                if (result != null && result.getData() != null) {
                                    ToastUtils.showShort(result.getData().getMsg());
                                    finish();
                                }
                            }
                        });
            }

        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        id = bundle.getString("id");
    }


    /**
     * 删除图片
     *
     * @param position 图片位置
     */
    @Override
    public void delete(int position) {
        // Drops the compressed part of any image that is no longer in the adapter.
        compressedParts.keySet().retainAll(uploadImageListAdapter.getData());
        // Recomputed so the camera button comes back once the count falls below three.
        updatePictureCameraState();
    }

    /**
     * 按列表顺序收集已压缩图片，有未完成压缩的图片时返回false
     */
    private boolean collectCompressedParts() {
        // Cleared first so a second submit does not carry the parts of the first one twice.
        imageList.clear();
        for (LocalMedia media : uploadImageListAdapter.getData()) {
            MultipartBody.Part part = compressedParts.get(media);
            if (part == null) {
                // Leaves imageList partly filled, e.g. with the first of two parts; the next call
                // clears and rebuilds it.
                return false;
            }
            imageList.add(part);
        }
        return true;
    }


    /**
     * 更新图片相机按钮状态
     */
    private void updatePictureCameraState() {
        // The same limit of three as the picker, e.g. three shown pictures hide the button.
        if (uploadImageListAdapter.getData().size() >= 3) {
            messageConsultationUploadPictureCamera.setVisibility(View.GONE);
        } else {
            messageConsultationUploadPictureCamera.setVisibility(View.VISIBLE);
        }
    }
}
