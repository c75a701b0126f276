// Stand-in for the NetEase IM SDK's RevokeType (an IM cloud service, not served here). Only P2P_DELETE_MSG
// (a two-way revoke) is produced here; the one-way kinds are named by the app's revoke observer.
package com.netease.nimlib.sdk.msg.constant;

public enum RevokeType {
    /** 单聊撤回 (双方都删除) */
    P2P_DELETE_MSG,
    /** 单聊单向删除 */
    P2P_ONE_WAY_DELETE_MSG,
    /** 群聊单向删除 */
    TEAM_ONE_WAY_DELETE_MSG
}
