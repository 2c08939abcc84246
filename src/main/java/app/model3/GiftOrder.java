/*
 * Turns a gift order JSON object into ids, names and a flat list of display rows. fromJson reads
 * the order-level fields, then runs addGifts once per gifts_groups entry, or once on the order
 * object itself when that array is missing or empty. Any exception stops parsing and returns what
 * was filled so far.
 */
package app.model3;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物订单dto
 */
public final class GiftOrder implements Serializable {
    public String masterId; // 占星师id
    public int liveSchedulingId; // 直播排期id
    public String evGiftOrderId; //  订单编号
    public String giftTotalRanking; //  礼物总榜说明
    /**
     * Display rows; each group appends an optional voice row, then its gift rows, then one summary
     * row with typeCode 1.
     */
    public ArrayList gifts; // 礼物列表
    public String spendMoney; //支出金额
    public long createTime; //创建时间
    public String orderName; //订单名称
    public VoiceInfo userVoiceMicInfo; // 语音咨询信息

    public GiftOrder() {
        // Created here so addGifts can always append, even when parsing fails early.
        gifts = new ArrayList();
    }

    public static GiftOrder fromJson(JSONObject o) {
        GiftOrder dto = new GiftOrder();
        if (o != null) {
            try {
                String liveRoom = o.optString("live_room");
                String userId = o.optString("user_id");
                int devideStrategy = o.optInt("devide_strategy");
                dto.liveSchedulingId = o.optInt("live_scheduling_id");
                dto.giftTotalRanking = o.optString("gift_total_ranking");
                dto.evGiftOrderId = o.optString("ev_gift_order_id");
                // Falls back to the scheduling id as text: 1234 gives "1234", and a missing id
                // gives "0".
                if (TextUtils.isEmpty(dto.evGiftOrderId)) {
                    dto.evGiftOrderId = "" + dto.liveSchedulingId;
                }
                dto.orderName = o.optString("order_name");
                // A missing order_name gives an empty string, which triggers the live_order_name
                // fallback.
                if (TextUtils.isEmpty(dto.orderName)) {
                    dto.orderName = o.optString("live_order_name");
                }

                JSONObject masterInfo = o.optJSONObject("master_info");
                if (masterInfo != null) {
                    dto.masterId = masterInfo.optString("id");
                    String name = masterInfo.optString("name");
                    String imgSmall = masterInfo.optString("img_small");
                }

                // Each group is parsed as its own order block; without groups the whole object is
                // treated as one block.
                JSONArray giftsGroups = o.optJSONArray("gifts_groups");
                if (giftsGroups != null && giftsGroups.length() > 0) {
                    for (int i = 0; i < giftsGroups.length(); i++) {
                        JSONObject orderObj = giftsGroups.optJSONObject(i);
                        addGifts(orderObj, dto);
                    }
                } else {
                    addGifts(o, dto);
                }
            } catch (Exception e) {
            }
        }
        return dto;
    }

    /**
     * Rows are gathered in a local list and added to dto.gifts only at the end, so a failure
     * inside a group adds none of that group's rows. createTime and spendMoney are overwritten on
     * each call, so with several groups the last group reached wins.
     */
    public static void addGifts(JSONObject orderObj, GiftOrder dto) {
        if (orderObj != null) {
            try {
                ArrayList gifts = new ArrayList();

                dto.createTime = orderObj.optLong("create_time");
                dto.spendMoney = orderObj.optString("spend_money");
                if (TextUtils.isEmpty(dto.spendMoney)) {
                    dto.spendMoney = orderObj.optString("order_gift_total");
                }
                JSONArray giftsGroup = orderObj.optJSONArray("user_gifts_group");
                if (giftsGroup == null) {
                    giftsGroup = orderObj.optJSONArray("live_gifts_group");
                }
                if (giftsGroup != null && giftsGroup.length() > 0) {
                    for (int j = 0, n = giftsGroup.length(); j < n; j++) {
                        JSONObject orderGroup = giftsGroup.optJSONObject(j);
                        // A non-object entry makes orderGroup null, and the resulting exception
                        // drops this whole group.
                        JSONObject giftInfo = orderGroup.optJSONObject("gift_info");
                        GiftInfo gift = GiftInfo.fromJson(giftInfo);
                        gifts.add(gift);
                    }
                }
                JSONObject vmi = orderObj.optJSONObject("user_voice_mic_info");
                if (vmi != null) {
                    dto.userVoiceMicInfo = VoiceInfo.fromJson(vmi);

                    GiftInfo info = new GiftInfo();
                    info.giftName = dto.userVoiceMicInfo.name;
                    info.staticUrl = dto.userVoiceMicInfo.voiceStaticUrl;
                    info.totalGiftNum = dto.userVoiceMicInfo.totalVoiceNum;
                    // Inserted at index 0 so the voice row comes before this group's gift rows.
                    gifts.add(0, info);
                }
                // The summary row carries the group's time and amount rather than a gift.
                GiftInfo timeInfo = new GiftInfo();
                timeInfo.timestamp = dto.createTime;
                timeInfo.nameText = dto.spendMoney;
                timeInfo.typeCode = 1;
                gifts.add(timeInfo);

                dto.gifts.addAll(gifts);
            } catch (Exception e) {
            }
        }
    }
}
