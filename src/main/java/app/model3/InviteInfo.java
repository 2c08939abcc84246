/*
 * Holds who sent an invitation and when. The values are either stamped locally by the two-argument
 * constructor or read from JSON by fillFromJson.
 */
package app.model3;

import app.device.DeviceInfo;
import app.live.rtc.FeeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public final class InviteInfo implements Serializable {//邀请信息
/***
 * 邀请信息
 * */
    public String inviteUserId;

    public String inviteUserName;

    public long startTime;

    public int masterCode;

    public String inviteKey;

    public String liveRoomId;

    /**
     * masterCode keeps the last three digits of the version code (12345 gives 345). startTime is
     * the server clock value divided by 1000.
     */
    public InviteInfo(String inviteUserId, String inviteUserName) {
        this.inviteUserName = inviteUserName;
        this.inviteUserId = inviteUserId;
        this.masterCode = DeviceInfo.getVersionCode() % 1000;
        this.startTime = FeeUtils.currentServerTime() / 1000;
    }

    public InviteInfo() {
    }


    /**
     * Neither argument may be null. Absent keys give "" or 0, and inviteKey is left unchanged.
     */
    public static void fillFromJson(JSONObject json, InviteInfo inviteInfo) {
        inviteInfo.inviteUserId = json.optString("inviteUserId");
        inviteInfo.inviteUserName = json.optString("inviteUserName");
        inviteInfo.startTime = json.optLong("inviteStartTime");
        inviteInfo.masterCode = json.optInt("inviteMasterCode");
        inviteInfo.liveRoomId = json.optString("inviteLiveRoomId");
    }
}
