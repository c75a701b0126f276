/*
 * Shows a grid of media by URL. Each cell loads its thumbnail through Glide, centre-cropped with a
 * placeholder. A play overlay is shown only for URLs containing ".mp4". A debounced tap reports
 * the tapped URL through OnShowClick, leaving any preview to the caller.
 */
package com.vallavan.human.main.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.main.R;

public class ShowImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnShowClick onShowClick;

    public ShowImageListAdapter() {
        super(R.layout.item_show_image);
    }

    public void setOnShowClick(OnShowClick onShowClick) {
        this.onShowClick = onShowClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String url) {
        ImageView item_show_image = baseViewHolder.getView(R.id.item_show_image);
        ImageView item_show_download_resume = baseViewHolder.getView(R.id.item_show_download_resume);
        // Video detection is a plain substring test, so "a/clip.mp4?x=1" counts as video while
        // "a/clip.MP4" does not; url must be non-null because contains is called on it.
        if (url.contains(".mp4")) {
            // Both branches set visibility so a recycled cell never keeps the overlay from an
            // earlier video.
            item_show_download_resume.setVisibility(View.VISIBLE);
        } else {
            item_show_download_resume.setVisibility(View.GONE);
        }
        // Images and videos go through the same Glide call; the placeholder covers the cell until
        // loading finishes.
        Glide.with(getContext())
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.background_upload_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(item_show_image);
        ClickUtils.applySingleDebouncing(baseViewHolder.itemView, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onShowClick != null) {
                    // Without a registered listener, taps are ignored.
                    onShowClick.show(url);
                }
            }

        });
    }

    public interface OnShowClick {

        void show(String url);

    }

}
