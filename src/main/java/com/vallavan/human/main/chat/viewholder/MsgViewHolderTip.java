/*
 * Shows a tip message's text in a single TextView; its public constructor taking one ViewGroup
 * matches the reflective lookup in MessageAdapter.
 */
package com.vallavan.human.main.chat.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavan.human.main.R;

/**
 * 提示类消息 (撤回提示等) 的显示: registered with NimUIKit for tip messages.
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    private final TextView tipText;

    public MsgViewHolderTip(ViewGroup parent) {
        super(parent, R.layout.nim_message_item_tip);
        tipText = itemView.findViewById(R.id.nim_message_item_tip);
    }

    @Override
    public void bindContentView(IMMessage message) {
        // Tip rows show only the content text, with no direction or status.
        tipText.setText(message.getContent());
    }
}
