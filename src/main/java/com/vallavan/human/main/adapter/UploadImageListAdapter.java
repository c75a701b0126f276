/*
 * Shows the media picked for upload, with a video overlay and a delete button on each cell. The
 * media type comes from the MIME type, and the load source is chosen from the path scheme and
 * processing flags. Deleting removes the item from this adapter first and then tells the
 * OnDeleteClick listener which position was removed, so the caller can update its own list to
 * match.
 */
package com.vallavan.human.main.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallavan.human.main.R;

public class UploadImageListAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private OnDeleteClick onDeleteClick;

    public UploadImageListAdapter() {
        super(R.layout.item_upload_image);
    }

    public void setOnDeleteClick(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LocalMedia localMedia) {
        ImageView item_upload_image = baseViewHolder.getView(R.id.item_upload_image);
        ImageView item_upload_image_download_resume = baseViewHolder.getView(R.id.item_upload_image_download_resume);
        ImageView item_upload_image_delete = baseViewHolder.getView(R.id.item_upload_image_delete);
        // Video is detected from the MIME type rather than the file name, and both branches set
        // visibility so recycled cells stay correct.
        if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
            item_upload_image_download_resume.setVisibility(View.VISIBLE);
        } else {
            item_upload_image_download_resume.setVisibility(View.GONE);
        }
        // A content-scheme path that was neither cropped nor compressed is parsed into a Uri for
        // Glide; otherwise the path string itself is loaded.
        Glide.with(getContext())
                .load(PictureMimeType.isContent(localMedia.getPath()) && !localMedia.isCut() && !localMedia.isCompressed() ?
                        Uri.parse(localMedia.getPath()) : localMedia.getPath())
                .centerCrop()
                .placeholder(R.drawable.background_upload_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(item_upload_image);
        ClickUtils.applySingleDebouncing(item_upload_image_delete, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onDeleteClick != null) {
                    // The position is read when the tap happens, not when the cell is bound,
                    // because earlier deletions shift later items.
                    int bindingAdapterPosition = baseViewHolder.getBindingAdapterPosition();
                    // Removal happens only when a listener is set, so the adapter's list and the
                    // caller's list change together.
                    remove(bindingAdapterPosition);
                    onDeleteClick.delete(bindingAdapterPosition);
                }
            }

        });
    }

    public interface OnDeleteClick {

        void delete(int position);

    }

}
