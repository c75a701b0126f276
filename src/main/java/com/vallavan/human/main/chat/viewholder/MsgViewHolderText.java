/*
 * Shows a text message in one row, aligned by direction, with a status view shown when sending
 * failed.
 */
package com.vallavan.human.main.chat.viewholder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavan.human.main.R;

/**
 * 文本消息的显示: 自己发的靠右, 对方发的靠左
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    private final LinearLayout textAll;
    private final TextView textContent;
    private final TextView textStatus;

    public MsgViewHolderText(ViewGroup parent) {
        super(parent, R.layout.nim_message_item_text);
        textAll = itemView.findViewById(R.id.nim_message_item_all);
        textContent = itemView.findViewById(R.id.nim_message_item_content);
        textStatus = itemView.findViewById(R.id.nim_message_item_status);
    }

    @Override
    public void bindContentView(IMMessage message) {
        // Holders are recycled, so every bind sets alignment, text and status visibility afresh.
        // Out aligns to the end; any other direction aligns to the start.
        textAll.setGravity(message.getDirect() == MsgDirectionEnum.Out ? Gravity.END : Gravity.START);
        textContent.setText(message.getContent());
        // Only the fail status shows the marker; every other status hides it.
        textStatus.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
    }
}
