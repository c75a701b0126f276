/*
 * Lets the user attach up to three pictures or videos and a description to a sale, then posts them
 * in one multipart request. The sale number comes from the launching intent. Picked items go into
 * the grid adapter and gridMedia in the same order. Videos get their upload parts at once, while
 * pictures are compressed asynchronously and get parts only when compression finishes. mediaParts
 * ties each grid item to its part, so a delete drops the right part and submit can wait until no
 * picture is still compressing. The camera button is hidden whenever the grid holds three items.
 */
package com.vallavan.human.main.activity;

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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectSaleProgressPostApi;
import com.vallavan.human.http.bean.ProjectSaleProgressRequest;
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

public class UpdateConstructionProgressActivity extends BaseActivity implements UploadImageListAdapter.OnDeleteClick {
    private ImageView updateConstructionProgressBack;
    private EditText updateConstructionProgressUploadPictureEdit;
    private ImageView messageConsultationUploadPictureCamera;
    private TextView updateConstructionProgressSubmitButton;
    /**
     * Stays empty when the intent carries no sale number, because getExtras falls back to an empty
     * string; it is sent as-is in the request body.
     */
    private String saleNumber = "";

    private UploadImageListAdapter uploadImageListAdapter;
    /**
     * Parts actually sent on submit. Videos are appended when picked and pictures when their
     * compression finishes, so the order here follows completion, not grid order.
     */
    private List<MultipartBody.Part> imageList = new ArrayList<>();
    /** Grid items in adapter order. */
    private final List<LocalMedia> gridMedia = new ArrayList<>();
    /** Part built for each grid item, or null while its picture is still compressing. */
    private final Map<LocalMedia, MultipartBody.Part> mediaParts = new IdentityHashMap<>();

    /**
     * The extra key must match the one read in getExtras, or saleNumber stays empty.
     */
    public static void start(Context context, String saleNo) {
        Intent intent = new Intent(context, UpdateConstructionProgressActivity.class);
        intent.putExtra("saleNumber", saleNo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update_construction_progress;
    }

    @Override
    protected void getExtras(Bundle bundle) {
        saleNumber = bundle.getString("saleNumber", "");
    }

    @Override
    protected void assignViews() {
        updateConstructionProgressBack = findViewById(R.id.update_construction_progress_back);
        updateConstructionProgressUploadPictureEdit = findViewById(R.id.update_construction_progress_upload_picture_edit);
        RecyclerView updateConstructionProgressUploadPictureRecycler = findViewById(R.id.update_construction_progress_upload_picture_recycler);
        messageConsultationUploadPictureCamera = findViewById(R.id.message_consultation_upload_picture_camera);
        updateConstructionProgressSubmitButton = findViewById(R.id.update_construction_progress_submit_button);

        // Three columns match the three-item limit kept by setMaxSelectNum and
        // updatePictureCameraState, so a full selection fits in one row.
        updateConstructionProgressUploadPictureRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        updateConstructionProgressUploadPictureRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#00000000"), 8));
        uploadImageListAdapter = new UploadImageListAdapter();
        // The activity receives the adapter's delete callbacks so it can keep gridMedia,
        // mediaParts and imageList in step with the grid.
        uploadImageListAdapter.setOnDeleteClick(this);
        updateConstructionProgressUploadPictureRecycler.setAdapter(uploadImageListAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(updateConstructionProgressBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateConstructionProgressActivity.this.finish();
            }
        });

        ClickUtils.applySingleDebouncing(messageConsultationUploadPictureCamera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, for example one opened by the description field, before
                // the permission dialog and picker appear.
                KeyboardUtils.hideSoftInput(UpdateConstructionProgressActivity.this);

                // Camera and both storage permissions are requested together; the picker opens
                // only from onGranted, and a denial just shows a toast.
                XXPermissions.with(mActivity)
                        .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                PictureSelector.create(UpdateConstructionProgressActivity.this)
                                        .openGallery(SelectMimeType.ofAll())
                                        .setImageEngine(GlideEngine.createGlideEngine())
                                        .setMaxSelectNum(3 - uploadImageListAdapter.getData().size())
                                        .isWithSelectVideoImage(true)
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                List<String> strings = new ArrayList<>();
                                                final List<LocalMedia> pictures = new ArrayList<>();
                                                // The adapter and gridMedia get the whole result in
                                                // the same order, which keeps grid position i equal
                                                // to gridMedia.get(i) for delete.
                                                uploadImageListAdapter.addData(result);
                                                gridMedia.addAll(result);
                                                for (LocalMedia localMedia : result) {
                                                    // Videos are sent uncompressed from their real path
                                                    // with a random .mp4 name and a video/mp4 body, so
                                                    // they are ready for submit immediately.
                                                    if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                                                        String imageName = UUID.randomUUID() + ".mp4";
                                                        File imageFile = new File(localMedia.getRealPath());
                                                        RequestBody imageBody = RequestBody.create(MediaType.parse("video/mp4"), imageFile);
                                                        MultipartBody.Part part = MultipartBody.Part.createFormData("images", imageName, imageBody);
                                                        imageList.add(part);
                                                        mediaParts.put(localMedia, part);
                                                    } else {
                                                        // strings and pictures are filled together, so the
                                                        // index of a compression callback, which counts over
                                                        // strings, names pictures.get(index).
                                                        strings.add(localMedia.getRealPath());
                                                        pictures.add(localMedia);
                                                        // A null value marks the picture as still
                                                        // compressing; the key's presence is what later
                                                        // tells onSuccess the item is still in the grid.
                                                        mediaParts.put(localMedia, null);
                                                    }
                                                }
                                                // Runs before compression starts so the camera
                                                // button hides as soon as the grid reaches three
                                                // items.
                                                updatePictureCameraState();
                                                // Compressed copies are written to the app's sandbox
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
                                                                LocalMedia media = pictures.get(index);
                                                                // Skips pictures deleted from the grid meanwhile.
                                                                if (!mediaParts.containsKey(media)) {
                                                                    return;
                                                                }
                                                                // Each picture gets a fresh random .jpg name and an
                                                                // image/jpeg body under the same images form field
                                                                // as videos, then replaces its null entry so submit
                                                                // stops waiting for it.
                                                                String imageName = UUID.randomUUID() + ".jpg";
                                                                RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), compressFile);
                                                                MultipartBody.Part part = MultipartBody.Part.createFormData("images", imageName, imageBody);
                                                                imageList.add(part);
                                                                mediaParts.put(media, part);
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

        ClickUtils.applySingleDebouncing(updateConstructionProgressSubmitButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any null value means a picked picture has no part yet and would be missing from
                // the request, so the user is asked to wait and tap again.
                if (mediaParts.containsValue(null)) {
                    ToastUtils.showShort("图片处理中，请稍候");
                    return;
                }
                // The description is only trimmed; an empty one is still sent.
                String description = updateConstructionProgressUploadPictureEdit.getText().toString().trim();
                // The sale number and description travel as one JSON string beside the file parts.
                String param = GsonUtils.toJson(new ProjectSaleProgressRequest(saleNumber, description));

                EasyHttp.post(UpdateConstructionProgressActivity.this)
                        .api(new AppProjectSaleProgressPostApi()
                                .setImage(imageList)
                                .setParam(param))
                        .request(new HttpCallback<HttpData<AppProjectSaleProgressPostApi.Bean>>(UpdateConstructionProgressActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppProjectSaleProgressPostApi.Bean> result) {
                                // The screen closes only when the response carries data, and the
                                // server's message is shown as the toast.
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
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void delete(int position) {
        // gridMedia mirrors the grid order; the part, if already built, is looked up by item.
        LocalMedia media = gridMedia.remove(position);
        // Removing the key also makes any later onSuccess for this picture return early, so a
        // deleted picture never gets a part.
        MultipartBody.Part part = mediaParts.remove(media);
        // A null part means compression was still running, so imageList holds nothing to remove.
        if (part != null) {
            imageList.remove(part);
        }
        updatePictureCameraState();
    }

    /**
     * Hides the camera button at three or more grid items and shows it otherwise, reading the
     * count from the adapter rather than from gridMedia.
     */
    private void updatePictureCameraState() {
        if (uploadImageListAdapter.getData().size() >= 3) {
            messageConsultationUploadPictureCamera.setVisibility(View.GONE);
        } else {
            messageConsultationUploadPictureCamera.setVisibility(View.VISIBLE);
        }
    }
}
