/*
 * Lists blocked users with name and avatar, each with a remove button. A tap on remove hands the
 * UserInfo to a callback set by the host; the adapter does not change its own data, so removing
 * the row is left to the caller.
 */
package com.vallavan.human.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.main.R;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class BlackListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    private Context mContext;
    /**
     * Null until a callback is registered; remove taps are ignored while it is null.
     */
    private OnRemoveOnclick onRemoveOnclick;

    public BlackListAdapter(Context context) {
        super(R.layout.item_black_list);
        mContext = context;
    }

    /**
     * Despite its name, this setter registers the remove callback.
     */
    public void setOnCollectionOnclick(OnRemoveOnclick onRemoveOnclick) {
        this.onRemoveOnclick = onRemoveOnclick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserInfo bean) {
        ImageView imageView = baseViewHolder.getView(R.id.item_black_list_picture);
        baseViewHolder.setText(R.id.item_black_list_title, bean.getName());

        TextView remove = baseViewHolder.getView(R.id.item_black_list_remove);

        Glide.with(mContext).load(bean.getAvatar())
                .centerCrop()
                .placeholder(R.drawable.background_upload_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        ClickUtils.applySingleDebouncing(remove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveOnclick != null) {
                    // The whole UserInfo is passed so the caller can act on any of its fields and
                    // then update the list itself.
                    onRemoveOnclick.remove(bean);
                }
            }
        });
    }

    public interface OnRemoveOnclick {
        void remove(UserInfo userInfo);
    }
}
