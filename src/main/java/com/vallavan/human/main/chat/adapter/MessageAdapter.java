/*
 * Shows chat messages as rows, typing each one as tip or text. onCreateViewHolder builds the
 * matching holder, creating the tip holder by reflection from the class NimUIKit returns, and
 * onBindViewHolder passes the message to that holder's bindContentView. It reports no header, so
 * positions are plain list indexes.
 */
package com.vallavan.human.main.chat.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.ui.recyclerview.adapter.IRecyclerView;
import com.vallavan.human.main.chat.viewholder.MsgViewHolderBase;
import com.vallavan.human.main.chat.viewholder.MsgViewHolderText;

import java.util.List;

/**
 * 聊天消息列表: 文本消息, 提示消息用 NimUIKit 注册的显示
 */
public class MessageAdapter extends RecyclerView.Adapter<MsgViewHolderBase> implements IRecyclerView {

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_TIP = 2;

    /**
     * Kept by reference; the owner changes this list and then notifies the adapter.
     */
    private final List<IMMessage> data;

    public MessageAdapter(List<IMMessage> data) {
        this.data = data;
    }

    public IMMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getHeaderLayoutCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than tip, attachments included, gets the text holder, which shows only
        // getContent().
        return data.get(position).getMsgType() == MsgTypeEnum.tip ? TYPE_TIP : TYPE_TEXT;
    }

    @NonNull
    @Override
    public MsgViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TIP) {
            try {
                // The registered class needs a public constructor taking one ViewGroup; a missing
                // or failing constructor is rethrown as IllegalStateException.
                return NimUIKit.getTipMsgViewHolder().getConstructor(ViewGroup.class).newInstance(parent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return new MsgViewHolderText(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolderBase holder, int position) {
        holder.bindContentView(data.get(position));
    }
}
