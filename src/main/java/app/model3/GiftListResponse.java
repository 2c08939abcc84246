/*
 * Turns the gift-list reply into a balance plus three lists of GiftInfo, one per category key, and
 * stores the status in BaseDto's code and message. Each list keeps the server's order, and an
 * absent array leaves its list empty.
 */
package app.model3;

import api.model.BaseDto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GiftListResponse extends BaseDto {//礼物列表返回

    public String balance;

    /**
     * Raw list type; parse adds only GiftInfo items to it.
     */
    public ArrayList liveGifts = new ArrayList<>();

    public ArrayList tarotGifts = new ArrayList<>();

    public ArrayList kundliGifts = new ArrayList<>();

    public static GiftListResponse parse(JSONObject json) {
        GiftListResponse result = new GiftListResponse();
        if (json != null) {
            // Any failure, such as an element that is not an object, stops parsing at that point.
            // Lists already filled keep their items, later lists stay empty, and the partly filled
            // result is still returned.
            try {
                result.code = json.optInt("code");
                result.message = json.optString("msg");
                result.balance = json.optString("user_account_balance");
                JSONArray liveGifts = json.optJSONArray("live_gift_list");
                int i = 0;
                if (liveGifts != null) {
                    int len = liveGifts.length();
                    int index = 0;
                    while (index < len) {
                        GiftInfo item = GiftInfo.fromJson(liveGifts.getJSONObject(index));
                        result.liveGifts.add(item);
                        index += 1;
                    }
                }
                JSONArray tarotGifts = json.optJSONArray("tarot_gift_list");
                if (tarotGifts != null) {
                    int len = tarotGifts.length();
                    int index = 0;
                    while (index < len) {
                        GiftInfo item = GiftInfo.fromJson(tarotGifts.getJSONObject(index));
                        result.tarotGifts.add(item);
                        index += 1;
                    }
                }
                JSONArray kundliGifts = json.optJSONArray("kundli_gift_list");
                if (kundliGifts != null) {
                    int len = kundliGifts.length();
                    // i is still 0 here, so this loop also starts at the first element.
                    int index = i;
                    while (index < len) {
                        GiftInfo item = GiftInfo.fromJson(kundliGifts.getJSONObject(index));
                        result.kundliGifts.add(item);
                        index += 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
