/*
 * Models one user's entry in a live mic queue or call order, holding identity, order and timing
 * data. It has two text forms: toJsonString writes mic-prefixed JSON keys, and toString writes a
 * ';'-separated list. parse accepts either form, trying JSON first and falling back to splitting
 * on ';'. Both writers call normalize first, which fills placeholders and stamps times on this
 * same object, so serializing changes its state. equals and hashCode share a subset of fields, and
 * the is* methods classify an entry from its fields.
 */
package app.model3;

import android.text.TextUtils;

import com.bumptech.glide.manager.SessionHelper;

import app.live.rtc.FeeUtils;
import app.util2.AppUtils;
import app.viewmodel2.LiveViewModel;

import camera.CameraHolder;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public final class MicUser implements Serializable {//麦用户

    /**
     * Not copied, compared, hashed or serialized by any method here.
     */
    public boolean isMuted;//是否静音

    public String userId = "";//用户id

    public String userName;//用户名

    public String userRegion;//用户区域

    public String orderPrice = "";//订单价格

    public int userCountry;//用户国家

    public int userState = 1;//用户状态

    public long timeStamp = 0;//时间戳

    /**
     * Stamped by normalize only when 0 or less, and not carried over by copy.
     */
    public long waitStartLinkTime = 0;

    /**
     * Overwritten on every normalize call with the device clock in seconds. timeStamp and
     * waitStartLinkTime come from the server clock instead.
     */
    public long sendTime;


    public String birthChart = "";

    public String orderId;

    public int orderTimeLimit;

    public int orderMaxTime;

    public int userCode;//用户code

    public String rtmId;

    public int masterState = 20;//大师状态

    public int masterCode;//大师编码

    public String userIdTurnoff;

    /**
     * Only copy carries this value; no parser or writer here touches it.
     */
    public String sessionId;

    public int liveType;//直播类型

    public int truePrice;

    public int hangReason;

    public int deductionCount = -1;//扣款数量

    public long userHeadNum;//用户头 num

    /**
     * normalize sets this to 1 before either text form is written.
     */
    public int clientPlatform;//客户端平台

    public int isMasterPlus;

    public boolean masterInvite;

    /**
     * Compared in equals and hashed, yet never written to either text form or read by parse.
     */
    public boolean isSelected = false;

    /**
     * Sets userRegion to an empty string and userState to 1; other fields keep their declared
     * defaults.
     */
    public MicUser(int userCode, String userId, String userName, String rtmId) {
        this.userId = userId;
        this.userName = userName;
        this.userRegion = "";
        this.userState = 1;
        this.rtmId = rtmId;
        this.userCode = userCode;
    }

    public MicUser() {
    }

    /**
     * Reads every mic-prefixed key that toJsonString writes. Absent keys give "" for strings, 0
     * for numbers and false for the flag, so defaults such as masterState 20 or deductionCount -1
     * become 0. userRegion, isSelected, sessionId and isMuted are left untouched.
     */
    public static void fillFromJson(JSONObject userInfo, MicUser user) {
        user.userId = userInfo.optString("micUserId");
        user.userName = userInfo.optString("micUserName");
        user.userCountry = userInfo.optInt("micUserCountry");
        user.orderPrice = userInfo.optString("micOrderPrice");
        user.userState = userInfo.optInt("micUserState");
        user.timeStamp = userInfo.optLong("micTimeStamp");
        user.sendTime = userInfo.optLong("micSendTime");
        user.birthChart = userInfo.optString("micUserBirthChart");
        user.orderId = userInfo.optString("micOrderId");
        user.orderTimeLimit = userInfo.optInt("micOrderTimeLimit");
        user.userCode = userInfo.optInt("micUserCode");
        user.rtmId = userInfo.optString("micUserRtmId");
        user.masterState = userInfo.optInt("micMasterState");
        user.masterCode = userInfo.optInt("micMasterCode");
        user.userIdTurnoff = userInfo.optString("micUserIdTurnoff");
        user.hangReason = userInfo.optInt("micOrderHangReason");
        user.truePrice = userInfo.optInt("micOrderTruePrice");
        user.clientPlatform = userInfo.optInt("micClientPlatform");
        user.waitStartLinkTime = userInfo.optLong("micOrderWaitStartLinkTime");
        user.userHeadNum = userInfo.optLong("micUserHeadNum");
        user.isMasterPlus = userInfo.optInt("micUserIsMasterPlus");
        user.orderMaxTime = userInfo.optInt("micOrderMaxTime");
        user.deductionCount = userInfo.optInt("micOrderDeductionCount");
        user.liveType = userInfo.optInt("micLiveType");
        user.masterInvite = userInfo.optBoolean("micMasterInvite");
    }

    public static MicUser parse(String user) {
        MicUser micUser = new MicUser();
        try {
            // Text that is not a JSON object makes the JSONObject constructor throw, which sends
            // it to the ';' fallback below.
            fillFromJson(new JSONObject(user), micUser);
        } catch (Exception e) {
            // fall back to the ';'-separated format
            String[] components = null;
            // Null or empty input leaves components null and returns a MicUser holding only its
            // declared defaults.
            if (!TextUtils.isEmpty(user)) {
                components = user.split(";");
            }
            // Positions 0 through 24 follow the order toString writes. split drops trailing empty
            // fields and each position is read only when present, so a short string fills only the
            // leading fields.
            if (components != null) {
                int len = components.length;
                if (len > 0) {
                    micUser.userId = components[0];
                }
                if (len > 1) {
                    micUser.userName = components[1];
                }
                if (len > 2) {
                    String userRegion = components[2];
                    micUser.userRegion = userRegion;
                }
                if (len > 3) {
                    micUser.orderPrice = components[3];
                }
                if (len > 4) {
                    String userCountryStr = components[4];
                    // Numeric positions are stored only when AppUtils.isInteger or isLong accepts
                    // the text, so a bad value keeps the field's default instead of throwing.
                    if (AppUtils.isInteger(userCountryStr)) {
                        micUser.userCountry = Integer.valueOf(userCountryStr);
                    }
                }
                if (len > 5) {
                    String userStateStr = components[5];
                    if (AppUtils.isInteger(userStateStr)) {
                        micUser.userState = Integer.valueOf(userStateStr);
                    }
                }
                if (len > 6) {
                    String timeStampStr = components[6];
                    if (AppUtils.isLong(timeStampStr)) {
                        micUser.timeStamp = Long.valueOf(timeStampStr);
                    }
                }
                if (len > 7) {
                    String sendTimeStr = components[7];
                    if (AppUtils.isLong(sendTimeStr)) {
                        micUser.sendTime = Long.valueOf(sendTimeStr);
                    }
                }

                if (len > 8) {
                    micUser.birthChart = components[8];
                }
                if (len > 9) {
                    micUser.orderId = components[9];
                }

                if (len > 10) {
                    String tmpStr = components[10];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.orderTimeLimit = Integer.valueOf(tmpStr);
                    }
                }
                if (len > 11) {
                    String tmpStr = components[11];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.userCode = Integer.valueOf(tmpStr);
                    }
                }
                if (len > 12) {
                    micUser.rtmId = components[12];
                }

                if (len > 13) {
                    String tmpStr = components[13];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.masterState = Integer.valueOf(tmpStr);
                    }
                }
                if (len > 14) {
                    String tmpStr = components[14];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.masterCode = Integer.valueOf(tmpStr);
                    }
                }
                if (len > 15) {
                    micUser.userIdTurnoff = components[15];
                }
                if (len > 16) {
                    String tmpStr = components[16];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.hangReason = Integer.valueOf(tmpStr);
                    }
                }

                if (len > 17) {
                    String tmpStr = components[17];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.truePrice = Integer.valueOf(tmpStr);
                    }
                }
                if (len > 18) {
                    String tmpStr = components[18];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.clientPlatform = Integer.valueOf(tmpStr);
                    }
                }
                if (len > 19) {
                    String startLinkTimeStr = components[19];
                    if (AppUtils.isLong(startLinkTimeStr)) {
                        micUser.waitStartLinkTime = Long.valueOf(startLinkTimeStr);
                    }
                }
                if (len > 20) {
                    String tmpStr = components[20];
                    if (AppUtils.isLong(tmpStr)) {
                        micUser.userHeadNum = Long.valueOf(tmpStr);
                    }
                }
                if (len > 21) {
                    String tmpStr = components[21];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.isMasterPlus = Integer.valueOf(tmpStr);
                    }
                }
                if (len > 22) {
                    String tmpStr = components[22];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.liveType = Integer.valueOf(tmpStr);
                    }
                }
                if (len > 23) {
                    String tmpStr = components[23];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.orderMaxTime = Integer.valueOf(tmpStr);
                    }
                }

                if (len > 24) {
                    String tmpStr = components[24];
                    if (AppUtils.isInteger(tmpStr)) {
                        micUser.deductionCount = Integer.valueOf(tmpStr);
                    }
                }
            }
        }
        return micUser;
    }

    /**
     * Prepares this object for writing and changes it in place. An empty userName becomes "user"
     * and an empty userRegion becomes "http". ';' is removed from both and from birthChart so the
     * split form keeps its positions, and clientPlatform becomes 1. birthChart must not be null.
     */
    public void normalize() {
        String userName = TextUtils.isEmpty(this.userName) ? "user" : this.userName;
        String userRegion = TextUtils.isEmpty(this.userRegion) ? "http" : this.userRegion;
        this.userName = userName.replace(";", "");
        this.userRegion = userRegion.replace(";", "");
        // Only unset times (0 or less) get the server clock divided by 1000, so repeated calls
        // keep the first stamp.
        if (this.timeStamp <= 0) {
            this.timeStamp = FeeUtils.currentServerTime() / 1000;
        }
        if (this.waitStartLinkTime <= 0) {
            this.waitStartLinkTime = FeeUtils.currentServerTime() / 1000;
        }
        // Refreshed on every call, so two writes of the same object differ in this field.
        this.sendTime = System.currentTimeMillis() / 1000;
        // Outside master mode the country comes from CameraHolder.getCountryCode, replacing any
        // parsed value.
        if (!SessionHelper.isMasterMode()) {
            this.userCountry = CameraHolder.getCountryCode();
        }
        this.birthChart = this.birthChart.replace(";", "");
        this.clientPlatform = 1;
    }

    /**
     * Copies every field except isMuted and waitStartLinkTime, which start at false and 0. String
     * references are shared, and Strings cannot change.
     */
    public MicUser copy() {
        MicUser mic = new MicUser();
        mic.userState = this.userState;
        mic.timeStamp = this.timeStamp;
        mic.sendTime = this.sendTime;
        mic.orderTimeLimit = this.orderTimeLimit;
        mic.liveType = this.liveType;
        mic.orderMaxTime = this.orderMaxTime;
        mic.deductionCount = this.deductionCount;
        mic.userCountry = this.userCountry;
        mic.masterState = this.masterState;
        mic.isSelected = this.isSelected;
        mic.sessionId = this.sessionId;
        mic.userId = this.userId;
        mic.userName = this.userName;
        mic.userRegion = this.userRegion;
        mic.userHeadNum = this.userHeadNum;
        mic.orderPrice = this.orderPrice;
        mic.birthChart = this.birthChart;
        mic.orderId = this.orderId;
        mic.userCode = this.userCode;
        mic.rtmId = this.rtmId;
        mic.masterCode = this.masterCode;
        mic.userIdTurnoff = this.userIdTurnoff;
        mic.hangReason = this.hangReason;
        mic.truePrice = this.truePrice;
        mic.clientPlatform = this.clientPlatform;
        mic.isMasterPlus = this.isMasterPlus;
        mic.masterInvite = this.masterInvite;
        return mic;
    }

    /**
     * normalize runs first, so the JSON carries placeholder names and fresh times. JSONObject.put
     * with a null value stores no key, so a null orderId, rtmId or userIdTurnoff is left out and
     * fillFromJson later reads it as "". userRegion, isSelected, sessionId and isMuted are not
     * written.
     */
    public String toJsonString() {
        normalize();
        JSONObject json = new JSONObject();
        try {
            json.put("micUserId", this.userId);
            json.put("micUserName", this.userName);
            json.put("micUserState", this.userState);
            json.put("micUserBirthChart", this.birthChart);
            json.put("micUserRtmId", this.rtmId);
            json.put("micUserCountry", this.userCountry);
            json.put("micUserIdTurnoff", this.userIdTurnoff);
            json.put("micUserHeadNum", this.userHeadNum);
            json.put("micUserCode", this.userCode);
            json.put("micUserIsMasterPlus", this.isMasterPlus);
            json.put("micMasterCode", this.masterCode);
            json.put("micMasterState", this.masterState);
            json.put("micOrderId", this.orderId);
            json.put("micLiveType", this.liveType);
            json.put("micTimeStamp", this.timeStamp);
            json.put("micOrderPrice", this.orderPrice);
            json.put("micOrderMaxTime", this.orderMaxTime);
            json.put("micOrderDeductionCount", this.deductionCount);
            json.put("micOrderTruePrice", this.truePrice);
            json.put("micOrderTimeLimit", this.orderTimeLimit);
            json.put("micOrderWaitStartLinkTime", this.waitStartLinkTime);
            json.put("micOrderHangReason", this.hangReason);
            json.put("micClientPlatform", this.clientPlatform);
            json.put("micSendTime", this.sendTime);
            json.put("micMasterInvite", this.masterInvite);
        } catch (Exception e) {

        }
        return json.toString();
    }

    /**
     * Requires the exact MicUser class and compares most fields. sendTime, waitStartLinkTime,
     * userCode, isMasterPlus, sessionId and isMuted are ignored, so two snapshots that differ only
     * in send time are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj != null && MicUser.class == obj.getClass()) {
            MicUser other = (MicUser) obj;
            if (this.userState == other.userState
                    && this.timeStamp == other.timeStamp
                    && this.orderTimeLimit == other.orderTimeLimit
                    && this.orderMaxTime == other.orderMaxTime
                    && this.deductionCount == other.deductionCount
                    && this.liveType == other.liveType
                    && this.userCountry == other.userCountry
                    && this.masterState == other.masterState
                    && this.isSelected == other.isSelected
                    && this.truePrice == other.truePrice
                    && this.masterCode == other.masterCode
                    && this.hangReason == other.hangReason
                    && this.clientPlatform == other.clientPlatform
                    && this.userHeadNum == other.userHeadNum
                    && this.masterInvite == other.masterInvite
                    && Objects.equals(this.userId, other.userId)
                    && Objects.equals(this.userName, other.userName)
                    && Objects.equals(this.userRegion, other.userRegion)
                    && Objects.equals(this.orderPrice, other.orderPrice)
                    && Objects.equals(this.orderId, other.orderId)
                    && Objects.equals(this.rtmId, other.rtmId)
                    && Objects.equals(this.userIdTurnoff, other.userIdTurnoff)
                    && Objects.equals(this.birthChart, other.birthChart)
            ) {
                eq = true;
            }
        }
        return eq;
    }

    /**
     * An entry is invalid when it has no user id or no price. The literal "null" counts as no
     * price, because toString writes a null orderPrice as that text and parse reads it back.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(this.userId) || TextUtils.isEmpty(this.orderPrice) || "null".equals(this.orderPrice);
    }

    /**
     * Final states are 3, 5, 7, 8, 10, 13 and 14; any other value, including the default 1, is not
     * final.
     */
    public boolean isFinalState() {
        return this.userState == 10
                || this.userState == 8
                || this.userState == 3
                || this.userState == 5 || this.userState == 14 || this.userState == 13 || this.userState == 7;
    }

    /**
     * Compares this entry's id with the id in the shared LiveViewModel.sharedTimer; an empty id
     * never matches.
     */
    public boolean isCurrentUser() {//用户
        return !TextUtils.isEmpty(this.userId) && this.userId.equals(LiveViewModel.sharedTimer.id);
    }

    /**
     * Hashes only fields that equals also compares, so equal users hash alike. normalize can
     * change timeStamp, userName and other hashed fields, so the hash can change after toString or
     * toJsonString.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.userId,
                this.rtmId,
                this.userName,
                this.userRegion,
                this.userState,
                this.timeStamp,
                this.orderPrice,
                this.orderTimeLimit,
                this.userCountry,
                this.birthChart,
                this.orderId,
                this.masterState,
                this.masterCode,
                this.userIdTurnoff,
                this.hangReason,
                this.truePrice,
                this.isSelected,
                this.clientPlatform
        );
    }

    /**
     * Writes 26 ';'-separated positions, the last being masterInvite; parse reads positions 0 to
     * 24. A null string appears as "null". Any string conversion of this object, even a
     * concatenation, runs normalize and changes it.
     */
    @Override
    public String toString() {
        normalize();
        return this.userId + ";" + this.userName + ";" + this.userRegion + ";" + this.orderPrice + ";"
                + this.userCountry + ";" + this.userState + ";" + this.timeStamp + ";" + this.sendTime + ";"
                + this.birthChart + ";" + this.orderId + ";" + this.orderTimeLimit + ";" + this.userCode + ";"
                + this.rtmId + ";" + this.masterState + ";" + this.masterCode + ";" + this.userIdTurnoff + ";"
                + this.hangReason + ";" + this.truePrice + ";" + this.clientPlatform + ";"
                + this.waitStartLinkTime + ";" + this.userHeadNum + ";" + this.isMasterPlus + ";"
                + this.liveType + ";" + this.orderMaxTime + ";" + this.deductionCount + ";" + this.masterInvite;
    }
}
