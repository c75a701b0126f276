/*
 * Lists collected users in the blacklist's row layout and relabels that layout's remove button as
 * 取消收藏. A tap on the button hands the collection id and the item's current position to the
 * listener set through setOnCollectionOnclick. Without a listener, taps do nothing.
 */
package com.vallavan.human.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppVipCollectionApi;
import com.vallavan.human.main.R;

/**
 * 收藏的用户：头像、昵称和取消收藏按钮（行布局同黑名单 item_black_list）
 */
public class MyCollectionUserAdapter extends BaseQuickAdapter<AppVipCollectionApi.BeanInfo, BaseViewHolder> {
    private OnCollectionOnclick onCollectionOnclick;

    public MyCollectionUserAdapter() {
        super(R.layout.item_black_list);
    }

    public void setOnCollectionOnclick(OnCollectionOnclick onCollectionOnclick) {
        this.onCollectionOnclick = onCollectionOnclick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppVipCollectionApi.BeanInfo bean) {
        ImageView imageView = baseViewHolder.getView(R.id.item_black_list_picture);
        baseViewHolder.setText(R.id.item_black_list_title, bean.getVipNickName());

        TextView cancel = baseViewHolder.getView(R.id.item_black_list_remove);
        // The text is set in code because the layout is shared with the blacklist.
        cancel.setText("取消收藏");

        Glide.with(getContext()).load(bean.getVipAvatar())
                .centerCrop()
                .placeholder(R.drawable.background_upload_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        // getItemPosition runs at tap time, so rows removed earlier leave no stale index; it gives
        // -1 if bean is no longer in the data list.
        ClickUtils.applySingleDebouncing(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollectionOnclick != null) {
                    // The position in the data list, which the caller removes once the server
                    // accepts.
                    onCollectionOnclick.collection(bean.getCollectionId(), getItemPosition(bean));
                }
            }
        });
    }

    public interface OnCollectionOnclick {
        void collection(String collectionId, int position);
    }
}
