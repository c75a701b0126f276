/*
 * Keeps the logged-in account in one static field, null until setAccount is called.
 */
package com.vallavan.human.main.chat.util;

/**
 * 当前登录的云信账号
 */
public class DemoCache {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
