/*
 * Base chat row that inflates the given layout without attaching it, leaving RecyclerView to add
 * the view, and leaves message binding to subclasses.
 */
package com.vallavan.human.main.chat.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 聊天界面一条消息的显示
 */
public abstract class MsgViewHolderBase extends RecyclerView.ViewHolder {

    public MsgViewHolderBase(ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /**
     * 显示消息内容
     */
    public abstract void bindContentView(IMMessage message);
}
