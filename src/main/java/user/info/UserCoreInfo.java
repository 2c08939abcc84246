/*
 * Holds a user's core account fields and gives them value equality over every field, while
 * toString prints only a subset.
 */
package user.info;

import java.util.Objects;

/**
 * 用户核心信息
 */
public final class UserCoreInfo {

    public String userId;
    public int masterId;
    public String userName;
    public String nickname;
    public String avatar;
    public String inviteCode;
    public String email;
    public String remainder;
    public String token;  // 用户token
    public String phoneNumber; // 手机号
    public String address;  //地址信息

    public int gender;
    /**  用户国家ID */
    public int country;
    /** 用户手机号码验证状态 */
    public int verifyPhoneState;
    public int coins;

    /**  用户VIP等級 */
    public int vipLevel;

    public int status;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, and since the class is final no subclass can break
        // symmetry.
        if (!(o instanceof UserCoreInfo)) return false;
        UserCoreInfo that = (UserCoreInfo) o;
        // Primitives are compared first, then strings; userId is compared with equals directly, so
        // this object's userId must be non-null, while the other strings go through null-tolerant
        // Objects.equals.
        return masterId == that.masterId
                && gender == that.gender
                && country == that.country
                && verifyPhoneState == that.verifyPhoneState
                && coins == that.coins
                && vipLevel == that.vipLevel
                && status == that.status
                && userId.equals(that.userId)
                && Objects.equals(userName, that.userName)
                && Objects.equals(nickname, that.nickname)
                && Objects.equals(avatar, that.avatar)
                && Objects.equals(inviteCode, that.inviteCode)
                && Objects.equals(email, that.email)
                && Objects.equals(remainder, that.remainder)
                && Objects.equals(token, that.token)
                && Objects.equals(phoneNumber, that.phoneNumber)
                && Objects.equals(address, that.address)
                ;
    }

    @Override
    public int hashCode() {
        // Hashes the same seventeen fields that equals compares, in a different order, so equal
        // users always get equal hashes.
        return Objects.hash(userId, masterId, userName, nickname, avatar, inviteCode, email, remainder,
                gender, country, verifyPhoneState, coins, vipLevel, status, token,
                phoneNumber, address);
    }

    @Override
    public String toString() {
        // Prints nine fields under snake_case labels; nickname, avatar, phoneNumber, address,
        // gender, coins, vipLevel and status are left out, so two unequal users can print
        // identically.
        return "UserCoreInfo{" +
                "user_id='" + userId + '\'' +
                ", master_id=" + masterId +
                ", user_name='" + userName + '\'' +
                ", remainder ='" + remainder + '\'' +
                ", token ='" + token + '\'' +
                ", invite_code='" + inviteCode + '\'' +
                ", email =" + email +
                ", country=" + country +
                ", verify_phone_state=" + verifyPhoneState +
                '}';
    }
}
