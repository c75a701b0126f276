/*
 * Collects written feedback plus up to three images and posts them together in one multipart
 * request. Picked images go into the adapter at once for preview, while Luban compresses them in
 * the background and stores one upload part per LocalMedia in partMap. If compression fails, a
 * part is built from the original file instead. syncImageList rebuilds imageList from partMap in
 * adapter order, both after a delete and before submit. Submit is refused until every shown image
 * has a part. updatePictureCameraState hides the add button once three images are shown, matching
 * the picker's remaining-slot limit.
 */
package com.vallavan.human.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.vallavan.human.http.api.AppFeedbackCommitApi;
import com.vallavan.human.http.bean.FeedbackCommitResponse;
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

public class FeedbackActivity extends BaseActivity implements UploadImageListAdapter.OnDeleteClick {
    private ImageView feedbackBack;
    private EditText feedbackUploadPictureEdit;
    private ImageView feedbackUploadPictureCamera;
    private TextView feedbackSubmitButton;
    //上传的图片列表
    private List<MultipartBody.Part> imageList = new ArrayList<>();
    /**
     * Keys are compared by reference, not equals, so two picks that compare equal still get
     * separate parts. The lookup in syncImageList relies on the adapter returning the same
     * LocalMedia objects that were added to it. Entries for deleted images remain here but are
     * skipped, because only adapter items are looked up.
     */
    private final Map<LocalMedia, MultipartBody.Part> partMap = new IdentityHashMap<>();
    /**
     * Holds the picked LocalMedia for preview. imageList is rebuilt from partMap in this adapter's
     * order before submit and after a delete, so it holds the parts of the images shown.
     */
    private UploadImageListAdapter uploadImageListAdapter;

    /**
     * No extras are passed; the screen always starts with empty text and no images.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        feedbackBack = (ImageView) findViewById(R.id.feedback_back);
        feedbackUploadPictureEdit = (EditText) findViewById(R.id.feedback_upload_picture_edit);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.feedback_upload_picture_recycler);
        feedbackUploadPictureCamera = (ImageView) findViewById(R.id.feedback_upload_picture_camera);
        feedbackSubmitButton = (TextView) findViewById(R.id.feedback_submit_button);

        //设置为三列网格
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The colour has alpha 0, so the decoration draws nothing visible and only leaves the
        // 8-unit gap between grid cells.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#00000000"), 8));
        //设置适配器
        uploadImageListAdapter = new UploadImageListAdapter();
        // Registering this activity lets delete below resync the upload parts and the add button
        // after the adapter removes an item.
        uploadImageListAdapter.setOnDeleteClick(this);
        recyclerView.setAdapter(uploadImageListAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(feedbackBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ClickUtils.applySingleDebouncing(feedbackUploadPictureCamera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard first keeps it from staying over the picker or the
                // permission dialog.
                KeyboardUtils.hideSoftInput(FeedbackActivity.this);
                // Camera and both storage permissions are requested in one call. The gallery opens
                // from onGranted, and onDenied only shows a toast.
                XXPermissions.with(mActivity)
                        .permission(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                PictureSelector.create(FeedbackActivity.this)
                                        .openGallery(SelectMimeType.ofImage())
                                        .setImageEngine(GlideEngine.createGlideEngine())
                                        .setMaxSelectNum(3 - uploadImageListAdapter.getData().size())
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                // Paths are collected in picker order, so the index
                                                // Luban reports back maps straight to
                                                // result.get(index).
                                                List<String> imgList = new ArrayList<>();
                                                for (LocalMedia localMedia : result) {
                                                    imgList.add(localMedia.getRealPath());
                                                    // Images enter the adapter before compression
                                                    // finishes, so the preview appears at once, but
                                                    // submit stays blocked until their parts exist.
                                                    uploadImageListAdapter.addData(localMedia);
                                                }
                                                updatePictureCameraState();
                                                // ignoreBy(50) leaves files under 50 KB
                                                // uncompressed. Output files are written to the
                                                // sandbox directory returned by CreateFileUtils.
                                                Luban.with(mActivity)
                                                        .load(imgList)
                                                        .ignoreBy(50)
                                                        .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                        .setCompressListener(new OnCompressListener() {
                                                            @Override
                                                            public void onStart() {

                                                            }

                                                            @Override
                                                            public void onSuccess(int index, File file) {
                                                                // Every part uses the same form field "images" with
                                                                // a random file name, so several uploads never share
                                                                // a name.
                                                                String fileName = UUID.randomUUID() + ".jpg";
                                                                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                                                                // Parts are stored per picked image, asynchronously
                                                                // after the picker returns.
                                                                partMap.put(result.get(index), MultipartBody.Part.createFormData("images", fileName, requestBody));
                                                            }

                                                            @Override
                                                            public void onError(int index, Throwable e) {
                                                                // Falls back to the uncompressed original at the
                                                                // same index, so each picked image still gets a part
                                                                // and submit is not blocked forever.
                                                                File source = new File(result.get(index).getRealPath());
                                                                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), source);
                                                                partMap.put(result.get(index), MultipartBody.Part.createFormData("images", UUID.randomUUID() + ".jpg", requestBody));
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

        ClickUtils.applySingleDebouncing(feedbackSubmitButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is wrapped in FeedbackCommitResponse and serialized to JSON,
                // then sent as the param field alongside the image parts.
                String strFeedback = feedbackUploadPictureEdit.getText().toString().trim();
                FeedbackCommitResponse response = new FeedbackCommitResponse(strFeedback);
                String param = GsonUtils.toJson(response);
                // Submits only once every previewed image has its upload part.
                if (!syncImageList()) {
                    ToastUtils.showShort("图片处理中，请稍后再试");
                    return;
                }
                EasyHttp.post(FeedbackActivity.this)
                        .api(new AppFeedbackCommitApi().setImage(imageList).setParam(param))
                        .request(new HttpCallback<HttpData<AppFeedbackCommitApi.Bean>>(FeedbackActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppFeedbackCommitApi.Bean> result) {
                                // Only a response with data shows the server message and closes
                                // the screen. Otherwise the screen stays open with the text and
                                // images intact.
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
    protected void doAction() {

    }

    @Override
    public void delete(int position) {
        // Rebuilds the parts from the remaining adapter items, then rechecks the
        // three-image limit.
        syncImageList();
        updatePictureCameraState();
    }

    /**
     * Returns true only when every adapter item has a part. Missing parts are left out, so
     * imageList still follows adapter order. For example, with three images shown and two
     * compressed, imageList holds two parts and the method returns false. An empty adapter returns
     * true with an empty list, so feedback with text only can be submitted.
     */
    private boolean syncImageList() {
        boolean complete = true;
        imageList.clear();
        for (LocalMedia media : uploadImageListAdapter.getData()) {
            MultipartBody.Part part = partMap.get(media);
            if (part != null) {
                imageList.add(part);
            } else {
                complete = false;
            }
        }
        return complete;
    }

    private void updatePictureCameraState() {
        // The threshold of 3 matches the 3 used in setMaxSelectNum. Hiding the button at three
        // keeps the picker's maximum at one or more whenever it can be opened.
        if (uploadImageListAdapter.getData().size() >= 3) {
            feedbackUploadPictureCamera.setVisibility(View.GONE);
        } else {
            feedbackUploadPictureCamera.setVisibility(View.VISIBLE);
        }
    }
}
