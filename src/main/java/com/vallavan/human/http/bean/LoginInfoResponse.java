/*
 * Holds a logged-in user's profile, tokens and wallet figures, and makes them Parcelable so an
 * instance can pass between Android components, such as in an Intent extra. writeToParcel and the
 * Parcel constructor move nineteen fields in one fixed order, and CREATOR rebuilds instances from
 * a parcel. Getters are the only accessors.
 */
package com.vallavan.human.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginInfoResponse implements Parcelable {

    private long id;
    private String nickName;
    private int realNameStatus;
    private int type;
    private String userName;
    /**
     * Wallet figures here are ints, so a fractional amount cannot be held, whereas
     * AppVipWalletBalanceApi reads walletAmount as a double.
     */
    private int walletAmount;
    private String token;
    private int walletAmountProject;
    private String neteaseImToken;
    private int checkStatus;
    private String password;
    private int white;
    private long createdTime;
    private int deposit;
    private int walletAmountWithdrawing;
    private int bindThirdUserName;

    /**
     * 最新审核内容
     */
    private int personLevelNew;
    private int checkStatusNew;
    private String rejectReasonNew;

    /**
     * Leaves every field at its default: null for strings and 0 for numbers.
     */
    public LoginInfoResponse() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel stores no field names,
     * so adding, removing or reordering a field on only one side misaligns every later read.
     */
    protected LoginInfoResponse(Parcel in) {
        id = in.readLong();
        nickName = in.readString();
        realNameStatus = in.readInt();
        type = in.readInt();
        userName = in.readString();
        walletAmount = in.readInt();
        token = in.readString();
        walletAmountProject = in.readInt();
        neteaseImToken = in.readString();
        checkStatus = in.readInt();
        password = in.readString();
        white = in.readInt();
        // createdTime and id are the only longs, and each must be read with readLong to match its
        // writeLong.
        createdTime = in.readLong();
        deposit = in.readInt();
        walletAmountWithdrawing = in.readInt();
        bindThirdUserName = in.readInt();
        personLevelNew = in.readInt();
        checkStatusNew = in.readInt();
        rejectReasonNew = in.readString();
    }

    /**
     * flags is ignored. Every field is written unconditionally, and writeString and readString
     * carry null strings as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nickName);
        dest.writeInt(realNameStatus);
        dest.writeInt(type);
        dest.writeString(userName);
        dest.writeInt(walletAmount);
        dest.writeString(token);
        dest.writeInt(walletAmountProject);
        dest.writeString(neteaseImToken);
        dest.writeInt(checkStatus);
        dest.writeString(password);
        dest.writeInt(white);
        dest.writeLong(createdTime);
        dest.writeInt(deposit);
        dest.writeInt(walletAmountWithdrawing);
        dest.writeInt(bindThirdUserName);
        dest.writeInt(personLevelNew);
        dest.writeInt(checkStatusNew);
        dest.writeString(rejectReasonNew);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's unparceling looks up this public static field by the name CREATOR, so it must keep
     * that name and stay non-null.
     */
    public static final Creator<LoginInfoResponse> CREATOR = new Creator<LoginInfoResponse>() {
        @Override
        public LoginInfoResponse createFromParcel(Parcel in) {
            return new LoginInfoResponse(in);
        }

        @Override
        public LoginInfoResponse[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new LoginInfoResponse[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public int getWalletAmount() {
        return walletAmount;
    }

    public String getToken() {
        return token;
    }

    public int getWalletAmountProject() {
        return walletAmountProject;
    }

    public String getNeteaseImToken() {
        return neteaseImToken;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getPassword() {
        return password;
    }

    public int getWhite() {
        return white;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getDeposit() {
        return deposit;
    }

    public int getWalletAmountWithdrawing() {
        return walletAmountWithdrawing;
    }

    public int getBindThirdUserName() {
        return bindThirdUserName;
    }

    public int getPersonLevelNew() {
        return personLevelNew;
    }

    public int getCheckStatusNew() {
        return checkStatusNew;
    }

    public String getRejectReasonNew() {
        return rejectReasonNew;
    }
}
