/*
 * Holds one in-progress private call and provides a static parser that turns the response's
 * in-progress list into these objects. parseInProgressList walks the JSON array and creates one
 * object per entry. It fills the flat fields from the entry itself and from four optional nested
 * objects, which carry RTC token, RTM token, user and master details. Fields with no source keep
 * their defaults: null strings, zero longs, and defaultTimeLimit copied from
 * LiveCallListFragment.epochMinutes when the object is created.
 */
package app.jaltavik;

import api.model.BaseDto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import live.calls.LiveCallListFragment;

public final class JaltaVikCall extends BaseDto {
    public String callOrderId;
    public String userId;
    public String masterId;
    /**
     * Set once from the static LiveCallListFragment value at construction; the parser never writes
     * to it.
     */
    public long defaultTimeLimit = LiveCallListFragment.epochMinutes;
    public long exotelTimeLimit;
    public String talkTime;

    public String rtcToken;
    public String rtmToken;
    public String rtcChannelName;

    public String nickname;
    public String realName;
    public String masterName;
    public String masterUserId;
    public String skill;

    public String rtmChatName;
    public String rtmTokenUid;

    /**
     * Read with optLong, so a missing or non-numeric dial_time leaves 0.
     */
    public long dialTime;


    /**
     * Returns an ArrayList of JaltaVikCall. A missing list key gives an empty list; a null
     * jsonObject throws.
     */
    public static ArrayList parseInProgressList(JSONObject jsonObject){
        ArrayList<JaltaVikCall> data = new ArrayList<>();
        JSONArray callList = jsonObject.optJSONArray("private_live_inprogress_list");
        if(callList != null){
            for (int i = 0; i < callList.length(); i++) {
                JSONObject liveItem = callList.optJSONObject(i);
                // The item is added before the null check, so the list size always equals the
                // array length. For example, an array of three whose middle element is a plain
                // string yields three items, the middle one with every field at its default.
                JaltaVikCall item = new JaltaVikCall();
                data.add(item);
                if(liveItem != null){
                    // optString returns an empty string rather than null for a missing key, so the
                    // top-level string fields of an object entry are never null.
                    String callId = liveItem.optString("id");
                    item.callOrderId = liveItem.optString("ev_call_order_id");
                    String creatorId = liveItem.optString("user_id");
                    item.userId = creatorId;
                    String masterId = liveItem.optString("master_id");
                    item.masterId = masterId;
                    liveItem.optString("live_room");
                    item.talkTime = liveItem.optString("talk_time");
                    item.dialTime = liveItem.optLong("dial_time");
                    item.exotelTimeLimit = liveItem.optLong("exotel_time_limit");
                    // When a nested block is absent, its fields stay null. This differs from the
                    // top-level strings, which become empty.
                    final JSONObject call_lisener_token = liveItem.optJSONObject("user_rtc_token_info");
                    if(call_lisener_token != null){
                        String token = call_lisener_token.optString("token");
                        String jaltaVikName = call_lisener_token.optString("private_live_name");
                        item.rtcToken = token;
                        item.rtcChannelName = jaltaVikName;
                    }
                    final JSONObject rtm_lisener_token_info = liveItem.optJSONObject("user_rtm_token_info");
                    if(rtm_lisener_token_info != null){
                        item.rtmToken = rtm_lisener_token_info.optString("token");
                        item.rtmTokenUid = rtm_lisener_token_info.optString("token_uid");
                        item.rtmChatName = rtm_lisener_token_info.optString("private_live_chat");
                    }
                    JSONObject userObj = liveItem.optJSONObject("user_info");
                    if(userObj != null){
                        String nickname = userObj.optString("nickname");
                        item.nickname = nickname;
                        String realName = userObj.optString("realname");
                        item.realName = realName;
                    }
                    JSONObject masterObj = liveItem.optJSONObject("master_info");
                    if(masterObj != null){
                        item.masterName = masterObj.optString("name");
                        item.masterUserId = masterObj.optString("master_user_id");
                        item.skill = masterObj.optString("skill");
                    }
                }
            }
        }
        return data;
    }


}
