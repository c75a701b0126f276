/*
 * Holds a member's profile as 39 private fields with read-only getters and carries it across an
 * Android Parcel. writeToParcel writes every field in one fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order with the same types, so the two
 * lists must stay aligned field for field. The class has no setters, so the fields change only in
 * the Parcel constructor or through code outside these methods. AccountSettingsActivity receives
 * this object from the profile request, stores it in kv under "userInfo" and decodes it from there
 * to pick which verification screen to open.
 */
package com.vallavan.human.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoResponse implements Parcelable {

    /**
     * The Parcelable contract needs this static CREATOR. It rebuilds instances from a Parcel and
     * allocates typed arrays for them.
     */
    public static final Creator<UserInfoResponse> CREATOR = new Creator<UserInfoResponse>() {
        @Override
        public UserInfoResponse createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the parcel from its current
            // position in write order.
            return new UserInfoResponse(in);
        }

        @Override
        public UserInfoResponse[] newArray(int size) {
            // Returns an array of the requested length in which every slot is null.
            return new UserInfoResponse[size];
        }
    };

    /**
     * realNameStatus : 实名认证：0未认证，1已认证
     * type : 账号类型：0管理员，1会员
     * checkStatus : 认证状态：0审核中，1审核不通过，2审核通过
     * personLevel : 身份类别：1职员信，2手艺人
     * deposit : 保证金
     */

    private String id;
    /**
     * Stored as a raw long, and nothing in this class converts it to a date. checkTime works the
     * same way.
     */
    private long createdTime;
    private String nickName;
    private String userName;
    /**
     * AccountSettingsActivity tests this for 0 before looking at checkStatus, so it takes priority
     * when choosing the verification screen.
     */
    private int realNameStatus;
    private int type;
    private String avatar;
    /**
     * AccountSettingsActivity compares this with 1 only after realNameStatus has proven non-zero.
     */
    private int checkStatus;
    private long checkTime;
    private String rejectReason;
    private String password;
    private String name;
    private String businessTypeId;
    private String businessType;
    private String authInfo;
    private String businessLicense;
    private String businessAccountLicense;
    private String businessCreditLicense;
    private String personIdNo;
    private int personLevel;
    /**
     * Monetary values are doubles here, but the two wallet counters below are ints. Each read in
     * the constructor must use the same type as its write.
     */
    private double deposit;
    private double walletAmount;
    private int walletAmountWithdrawing;
    private int walletAmountProject;
    private String payPassword;
    private String neteaseImToken;
    /**
     * Coordinates are kept as strings, and no numeric parsing happens in this class.
     */
    private String latitude;
    private String longitude;
    private int white;
    private String thirdWxOpenId;
    private String thirdWxAccount;
    private String thirdAliOpenId;
    private String thirdAliAccount;
    private int personLevelNew;
    private int checkStatusNew;
    private String rejectReasonNew;
    private double star;
    private int saleDoneCount;
    private int saleWorkingCount;

    /**
     * Leaves every field at its Java default: null for strings, 0 for ints and longs, 0.0 for
     * doubles.
     */
    public UserInfoResponse() {

    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Inserting, removing or
     * retyping one field on only one side shifts every later read. For example, reading deposit as
     * an int would misinterpret walletAmount and everything after it.
     */
    protected UserInfoResponse(Parcel in) {
        id = in.readString();
        createdTime = in.readLong();
        nickName = in.readString();
        userName = in.readString();
        realNameStatus = in.readInt();
        type = in.readInt();
        avatar = in.readString();
        checkStatus = in.readInt();
        checkTime = in.readLong();
        rejectReason = in.readString();
        password = in.readString();
        name = in.readString();
        businessTypeId = in.readString();
        businessType = in.readString();
        authInfo = in.readString();
        businessLicense = in.readString();
        businessAccountLicense = in.readString();
        businessCreditLicense = in.readString();
        personIdNo = in.readString();
        personLevel = in.readInt();
        // These reads must use the same mix as the writes: two doubles, then two ints.
        deposit = in.readDouble();
        walletAmount = in.readDouble();
        walletAmountWithdrawing = in.readInt();
        walletAmountProject = in.readInt();
        payPassword = in.readString();
        neteaseImToken = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        white = in.readInt();
        thirdWxOpenId = in.readString();
        thirdWxAccount = in.readString();
        thirdAliOpenId = in.readString();
        thirdAliAccount = in.readString();
        personLevelNew = in.readInt();
        checkStatusNew = in.readInt();
        rejectReasonNew = in.readString();
        star = in.readDouble();
        saleDoneCount = in.readInt();
        saleWorkingCount = in.readInt();
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted. writeString accepts null, and readString returns it as
     * null, so unset string fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createdTime);
        dest.writeString(nickName);
        dest.writeString(userName);
        dest.writeInt(realNameStatus);
        dest.writeInt(type);
        dest.writeString(avatar);
        dest.writeInt(checkStatus);
        dest.writeLong(checkTime);
        dest.writeString(rejectReason);
        dest.writeString(password);
        dest.writeString(name);
        dest.writeString(businessTypeId);
        dest.writeString(businessType);
        dest.writeString(authInfo);
        dest.writeString(businessLicense);
        dest.writeString(businessAccountLicense);
        dest.writeString(businessCreditLicense);
        dest.writeString(personIdNo);
        dest.writeInt(personLevel);
        dest.writeDouble(deposit);
        dest.writeDouble(walletAmount);
        dest.writeInt(walletAmountWithdrawing);
        dest.writeInt(walletAmountProject);
        dest.writeString(payPassword);
        dest.writeString(neteaseImToken);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(white);
        dest.writeString(thirdWxOpenId);
        dest.writeString(thirdWxAccount);
        dest.writeString(thirdAliOpenId);
        dest.writeString(thirdAliAccount);
        dest.writeInt(personLevelNew);
        dest.writeInt(checkStatusNew);
        dest.writeString(rejectReasonNew);
        dest.writeDouble(star);
        dest.writeInt(saleDoneCount);
        dest.writeInt(saleWorkingCount);
    }

    /**
     * Each getter returns the stored value as is, with no copying or defaulting. String getters
     * can return null when the field was never set.
     */
    public String getId() {
        return id;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getBusinessAccountLicense() {
        return businessAccountLicense;
    }

    public String getBusinessCreditLicense() {
        return businessCreditLicense;
    }

    public String getPersonIdNo() {
        return personIdNo;
    }

    public int getPersonLevel() {
        return personLevel;
    }

    public double getDeposit() {
        return deposit;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public int getWalletAmountWithdrawing() {
        return walletAmountWithdrawing;
    }

    public int getWalletAmountProject() {
        return walletAmountProject;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getNeteaseImToken() {
        return neteaseImToken;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getWhite() {
        return white;
    }

    public String getThirdWxOpenId() {
        return thirdWxOpenId;
    }

    public String getThirdWxAccount() {
        return thirdWxAccount;
    }

    public String getThirdAliOpenId() {
        return thirdAliOpenId;
    }

    public String getThirdAliAccount() {
        return thirdAliAccount;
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

    public double getStar() {
        return star;
    }

    public int getSaleDoneCount() {
        return saleDoneCount;
    }

    public int getSaleWorkingCount() {
        return saleWorkingCount;
    }

    /**
     * Static accessor for the same CREATOR instance declared above.
     */
    public static Creator<UserInfoResponse> getCREATOR() {
        return CREATOR;
    }
}
