/*
 * Supplies the NIM UserInfo profile for an account id.
 */
package com.vallavan.human.main.chat;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户资料提供者
 */
public interface UserInfoProvider {

    UserInfo getUserInfo(String account);
}
