package com.vallavan.human.main.event;

/**
 * "我的" tab 的红点：type 为 1 时显示。
 */
public class MyRedDotEvent {
    private final int type;

    public MyRedDotEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
