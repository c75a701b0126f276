// Stand-in for the NetEase IM SDK's UserInfo (an IM cloud service, not served here): an account's IM profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    /** 昵称, 没设过时为 null */
    String getName();

    /** 头像地址, 没设过时为 null */
    String getAvatar();
}
