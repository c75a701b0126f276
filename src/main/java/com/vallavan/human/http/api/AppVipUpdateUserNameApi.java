/*
 * Changes the login account at app/vip/updateUserName, sending the old username with its code and
 * the new username with its code.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 更换登录账号
 */
public class AppVipUpdateUserNameApi implements IRequestApi {

    @HttpRename("oldUsername")
    private String oldUsername;
    @HttpRename("oldCode")
    private String oldCode;
    /**
     * The old and new pairs are separate keys, so setting only the new pair leaves oldUsername and
     * oldCode null; the class does not check that all four are set.
     */
    @HttpRename("newUsername")
    private String newUsername;
    @HttpRename("newCode")
    private String newCode;

    public AppVipUpdateUserNameApi setOldUsername(String oldUsername) {
        this.oldUsername = oldUsername;
        return this;
    }

    public AppVipUpdateUserNameApi setOldCode(String oldCode) {
        this.oldCode = oldCode;
        return this;
    }

    public AppVipUpdateUserNameApi setNewUsername(String newUsername) {
        this.newUsername = newUsername;
        return this;
    }

    public AppVipUpdateUserNameApi setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/updateUserName";
    }
}
