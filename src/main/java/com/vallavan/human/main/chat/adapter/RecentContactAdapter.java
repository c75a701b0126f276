/*
 * Shows recent conversations as rows, with an optional single header row in front of them. All
 * header views are stacked in one vertical LinearLayout that counts as position 0, so getItem,
 * getItemCount and getItemViewType all shift by getHeaderLayoutCount. Each contact row takes its
 * name and avatar from NimUIKit's user info provider and asks the optional RecentContactsCallback
 * for a digest. The same callback receives the unread total, recomputed on full and range change
 * notifications.
 */
package com.vallavan.human.main.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.ui.recyclerview.adapter.IRecyclerView;

import java.util.List;

/**
 * 最近联系人列表: 头像、名字、最后一条消息、时间和未读数, 可加头部
 */
public class RecentContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IRecyclerView {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CONTACT = 2;

    private final Context mContext;
    /**
     * The caller's list, kept by reference; it holds contacts only, never the header.
     */
    private final List<RecentContact> data;
    //头部布局, 添加头部时创建
    private LinearLayout headerLayout;
    private RecentContactsCallback callback;

    public RecentContactAdapter(RecyclerView recyclerView, List<RecentContact> data) {
        mContext = recyclerView.getContext();
        this.data = data;
        //列表刷新后告知未读总数
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only this and onItemRangeChanged recount; inserts, removals and moves keep the last
            // reported total until the next full or range change.
            @Override
            public void onChanged() {
                notifyUnreadCount();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyUnreadCount();
            }
        });
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * 添加头部, 显示在列表最前面
     */
    public void addHeaderView(View header) {
        // The first header creates the wrapper row and inserts it at position 0. Later headers go
        // into that existing row, which needs no notify because the row count stays at one.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(mContext);
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerLayout.addView(header);
            notifyItemInserted(0);
        } else {
            headerLayout.addView(header);
        }
    }

    @Override
    public int getHeaderLayoutCount() {
        return headerLayout == null ? 0 : 1;
    }

    /**
     * 列表位置 (含头部) 上的最近联系人
     */
    public RecentContact getItem(int position) {
        // Example: with a header, position 3 reads data index 2, and without one it reads index 3.
        // Position 0 with a header is not a contact and must not be passed here.
        return data.get(position - getHeaderLayoutCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? TYPE_HEADER : TYPE_CONTACT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A View may have only one parent, so the shared header is detached from any earlier
            // parent before it becomes a new holder's item view.
            if (headerLayout.getParent() != null) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return new RecyclerView.ViewHolder(headerLayout) {
            };
        }
        return new ContactHolder(LayoutInflater.from(mContext).inflate(R.layout.nim_recent_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind.
        if (!(holder instanceof ContactHolder)) {
            return;
        }
        ContactHolder contactHolder = (ContactHolder) holder;
        RecentContact recent = getItem(position);
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
        //没有昵称时显示账号
        String name = userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : recent.getContactId();
        contactHolder.name.setText(name);
        // With no profile the load gets null, and the grey placeholder stays in the avatar.
        Glide.with(mContext).load(userInfo != null ? userInfo.getAvatar() : null)
                .placeholder(new ColorDrawable(Color.parseColor("#EEEFEF")))
                .centerCrop()
                .into(contactHolder.avatar);
        contactHolder.content.setText(getDigest(recent));
        // Shows month-day and hour:minute, with no year.
        contactHolder.time.setText(TimeUtils.millis2String(recent.getTime(), "MM-dd HH:mm"));
        int unread = recent.getUnreadCount();
        // A zero count hides the badge. The text is still set on every bind, so a recycled holder
        // does not keep an old number.
        contactHolder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        contactHolder.unread.setText(String.valueOf(unread));
    }

    /**
     * 最后一条消息的摘要: 提示消息和附件先问回调
     */
    private String getDigest(RecentContact recent) {
        String digest = null;
        // A tip message asks only for the tip digest and never for an attachment digest. Without a
        // callback, or when it returns null, the message content is shown.
        if (callback != null) {
            if (recent.getMsgType() == MsgTypeEnum.tip) {
                digest = callback.getDigestOfTipMsg(recent);
            } else if (recent.getAttachment() != null) {
                digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
            }
        }
        return digest != null ? digest : recent.getContent();
    }

    private void notifyUnreadCount() {
        // With no callback set, nothing is counted or reported.
        if (callback == null) {
            return;
        }
        // Sums over contacts only; for example, unread counts 2, 0 and 5 report 7.
        int unreadCount = 0;
        for (RecentContact recent : data) {
            unreadCount += recent.getUnreadCount();
        }
        callback.onUnreadCountChange(unreadCount);
    }

    /**
     * Caches the row's view lookups so binding does not search the layout each time.
     */
    static class ContactHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;

        ContactHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.nim_recent_avatar);
            name = itemView.findViewById(R.id.nim_recent_name);
            content = itemView.findViewById(R.id.nim_recent_content);
            time = itemView.findViewById(R.id.nim_recent_time);
            unread = itemView.findViewById(R.id.nim_recent_unread);
        }
    }
}
