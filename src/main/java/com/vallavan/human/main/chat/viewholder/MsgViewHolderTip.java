package com.vallavan.human.main.chat.viewholder;

/**
 * 提示类消息 (撤回提示等) 的显示: registered with NimUIKit for tip messages.
 */
public class MsgViewHolderTip {
}
