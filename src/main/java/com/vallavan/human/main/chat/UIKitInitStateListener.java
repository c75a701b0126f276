/*
 * Implementers receive a single no-argument callback that carries no result.
 */
package com.vallavan.human.main.chat;

/**
 *  UI组件初始化结果通知
 */
public interface UIKitInitStateListener {


    void onFinish();

}
