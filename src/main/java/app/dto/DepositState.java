package app.dto;

import api.model.BaseDto;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * What a consult still needs before it can start: the deposit order and amount, and the orders
 * whose gems must be unlocked first.
 */
public final class DepositState extends BaseDto {
    public String orderId;
    public float amount;
    public ArrayList<NeedUnlockDto> unlockInfo;

    /**
     * Parses the "need_unlock_info" array. A null array gives an empty list; entries that are not
     * objects are skipped.
     */
    public static ArrayList<NeedUnlockDto> parseList(JSONArray array) {
        ArrayList<NeedUnlockDto> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    list.add(NeedUnlockDto.fromJson(array.optJSONObject(i)));
                }
            }
        }
        return list;
    }
}
