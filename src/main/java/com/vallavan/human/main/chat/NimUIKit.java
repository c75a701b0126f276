package com.vallavan.human.main.chat;

import android.content.Context;

/**
 * 云信 UI 入口
 */
public final class NimUIKit {

    private static Context context;
    private static Class<?> tipMsgViewHolder;

    private NimUIKit() {
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 注册提示消息的显示
     */
    public static void registerTipMsgViewHolder(Class<?> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static Class<?> getTipMsgViewHolder() {
        return tipMsgViewHolder;
    }
}
