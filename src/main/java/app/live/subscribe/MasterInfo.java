package app.live.subscribe;

import android.text.TextUtils;

import api.model.BaseDto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Master info: status, ID, discount, and related fields.
 */
public final class MasterInfo extends BaseDto {
    /** Subscription status. */
    public int status;
    public double reservedPrice;
    /** Master ID. */
    public String masterId;
    /** Master name. */
    public String name;
    /** Charge as a number and as text. */
    public double chargeAmount;
    /**
     * Raw "charge" text; chargeAmount reads the same key as a number, NaN when it is not numeric.
     */
    public String chargeText;
    /** Discount text to show. */
    public String discountShow;
    /** Subscription plan list, {@link SubscribeItem}. */
    public ArrayList subscribeList;
    /** Amount saved. */
    public double saved;
    /** Hours saved. */
    public double hoursSaved;
    /** Expire time and expire info text. */
    public long expireTime;
    public String expireInfo;
    /** End time. */
    public long endTime;
    public String memberActivityUrl;
    /** Remaining days of subscription. */
    public int remainderDays;

    /**
     * Parse master info from JSON.
     *
     * @param json JSON with master_id or id
     * @return MasterInfo, or an empty object if json is null
     */
    public static MasterInfo parse(JSONObject json) {
        MasterInfo info = new MasterInfo();
        if (json != null) {
            // "master_id" wins over "id"; with neither key, masterId stays null rather than "".
            if (json.has("master_id")) {
                info.masterId = json.optString("master_id");
            } else if (json.has("id")) {
                info.masterId = json.optString("id");
            }
            info.status = json.optInt("status");
            info.chargeText = json.optString("charge");
            info.discountShow = json.optString("discount_show");
            json.optString("reserved_price");
            // "name" wins over "user_name"; with neither key, name stays null.
            if (json.has("name")) {
                info.name = json.optString("name");
            } else if (json.has("user_name")) {
                info.name = json.optString("user_name");
            }
            JSONArray listArray = json.optJSONArray("subscribe_list");
            // subscribeList stays null, not empty, when the array is missing or empty, so callers
            // must null-check it.
            if (listArray != null && listArray.length() > 0) {
                info.subscribeList = new ArrayList();
                for (int i = 0; i < listArray.length(); i++) {
                    // A non-object entry still adds a default SubscribeItem, keeping list
                    // positions aligned with the array.
                    JSONObject itemJson = listArray.optJSONObject(i);
                    SubscribeItem item = new SubscribeItem();
                    if (itemJson != null) {
                        item.months = itemJson.optInt("months");
                        item.historyCharge = itemJson.optDouble("history_charge");
                        item.charge = itemJson.optDouble("charge");
                        item.getStartTime = itemJson.optLong("get_start_time");
                        item.getEndTime = itemJson.optLong("get_end_time");
                        item.activityMsg = itemJson.optString("activity_msg");
                    }
                    info.subscribeList.add(item);
                }
            }
            info.memberActivityUrl = json.optString("member_activity_url");
            info.remainderDays = json.optInt("remainder_days");
            json.optString("history_charge");
            // optLong gives 0 for a missing key.
            info.expireTime = json.optLong("expire_time");
            info.expireInfo = json.optString("expire_info");
            // optDouble gives NaN, not 0, when the key is missing or non-numeric; the same holds
            // for chargeAmount.
            info.saved = json.optDouble("saved");
            info.hoursSaved = json.optDouble("hours_saved");
            json.optLong("get_start_time");
            info.endTime = json.optLong("get_end_time");
            info.chargeAmount = json.optDouble("charge");
            // "info" is the fallback when "expire_info" is missing or empty; optString returns ""
            // for a missing key, so expireInfo is never null here.
            if (TextUtils.isEmpty(info.expireInfo)) {
                info.expireInfo = json.optString("info");
            }
        }
        return info;
    }
}
