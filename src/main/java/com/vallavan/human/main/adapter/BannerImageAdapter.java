/*
 * Feeds a banner carousel with pages that each show one image, loaded by Glide from a url string
 * in the data list. onCreateHolder builds a bare full-size ImageView and wraps it in the holder
 * type shared with BannerImageClickAdapter. onBindView then loads the page's url into that view
 * and shows a placeholder until the image arrives.
 */
package com.vallavan.human.main.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallavan.human.main.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Banner pages that show a remote image from a plain url; taps do nothing. The holder is the one of
 * BannerImageClickAdapter.
 */
public class BannerImageAdapter extends BannerAdapter<String, BannerImageClickAdapter.BannerViewHolder> {
    /**
     * Given to Glide in onBindView; the holder views themselves are built from the parent's
     * context instead.
     */
    private Context context;

    public BannerImageAdapter(Context context, List<String> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public BannerImageClickAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // 图片铺满整个 banner 页
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageClickAdapter.BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageClickAdapter.BannerViewHolder holder, String data, int position, int size) {
        // The request and the view's scale type both crop to the centre, so the image fills the
        // page. DiskCacheStrategy.ALL keeps the source and the resized image on disk, so a page
        // shown again is not fetched again.
        Glide.with(context)
                .load(data)
                .centerCrop()
                .placeholder(R.drawable.background_upload_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
    }
}
