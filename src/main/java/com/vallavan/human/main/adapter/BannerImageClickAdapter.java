/*
 * Shows banner images in a carousel, one full-size centre-cropped ImageView per page, loaded
 * through Glide. Each page gets a debounced tap handler, and only banners of type 2 that carry a
 * non-empty URL open it in the in-app web screen.
 */
package com.vallavan.human.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallavan.human.http.bean.BannerResponse;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.WebActivity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageClickAdapter extends BannerAdapter<BannerResponse, BannerImageClickAdapter.BannerViewHolder> {
    /**
     * Used both as the Glide request scope and as the context that starts the web screen.
     */
    private Context context;

    public BannerImageClickAdapter(Context context, List<BannerResponse> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public BannerImageClickAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // -1 is MATCH_PARENT for both width and height, so each image fills the whole banner page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerResponse data, int position, int size) {
        // DiskCacheStrategy.ALL keeps both the original download and the cropped result on disk,
        // so revisiting a page avoids another network fetch.
        Glide.with(context)
                .load(data.getImage())
                .centerCrop()
                .placeholder(R.drawable.background_upload_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // The listener is attached again on every bind and replaces the previous one, so a
        // recycled page always acts on its current data.
        ClickUtils.applySingleDebouncing(holder.imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 banners open their link in the in-app browser
                if (data.getType() == 2 && !TextUtils.isEmpty(data.getUrl())) {
                    WebActivity.start(context, data.getUrl());
                }
            }
        });
    }

    /**
     * The item view is the ImageView itself, so the holder keeps a typed reference to it and needs
     * no findViewById.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
