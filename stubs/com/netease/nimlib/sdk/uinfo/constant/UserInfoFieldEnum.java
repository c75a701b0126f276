// Stand-in for the NetEase IM SDK's UserInfoFieldEnum (an IM cloud service, not served here): the profile fields
// that can be updated here.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    /** 昵称 */
    Name,
    /** 头像 */
    AVATAR
}
