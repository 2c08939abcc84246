/*
 * Describes one gift and converts it between three forms. fromJson reads it from the gift-list
 * JSON. toKey writes it as a ';'-separated string. parse, parseCount, parseLevel and parseStatus
 * read positions back from such a string. copyOf copies its fields. Every string reader goes
 * through split, which returns null for null or empty text, so each reader falls back to default
 * fields. Equality depends only on the isSelected flag and the gift id.
 */
package app.model3;

import android.text.TextUtils;

import app.util2.AppUtils;

import audio.LogHelper;

import java.io.Serializable;

import org.json.JSONObject;

public final class GiftInfo implements Serializable {//礼物

    public String giftId;

    public String giftName = "";

    public String staticUrl;

    public String dynamicUrl;

    public String price;

    public String userName;

    public String countryUrl;

    public String rupeePrice;

    public String nameText;

    public long timestamp = 0L;

    public int typeCode = 0;//类型

    public int refundGiftNum;

    public int totalGiftNum;

    public boolean isSelected = false;

    public int rankLevel;

    public int rankCode;

    /**
     * Copies the id, name, URL, price, user and isSelected fields. timestamp, typeCode, nameText,
     * both gift counts and both rank values stay at their defaults. giftInfo must not be null.
     */
    public static GiftInfo copyOf(GiftInfo giftInfo) {
        GiftInfo result = new GiftInfo();
        result.giftId = giftInfo.giftId;
        result.giftName = giftInfo.giftName;
        result.staticUrl = giftInfo.staticUrl;
        result.dynamicUrl = giftInfo.dynamicUrl;
        result.price = giftInfo.price;
        result.userName = giftInfo.userName;
        result.countryUrl = giftInfo.countryUrl;
        result.rupeePrice = giftInfo.rupeePrice;
        result.isSelected = giftInfo.isSelected;
        return result;
    }

    /**
     * Reads the positions toKey writes: 0 user name, 1 gift name, 2 country URL, 3 static URL, 4
     * dynamic URL, 6 gift id, 7 rank level and 8 rank code. Each position is read only when
     * present, so a short string fills the leading fields and leaves the rest unset. The ranks
     * stay 0 unless AppUtils.isInteger accepts the text.
     */
    public static GiftInfo parse(String str) {
        GiftInfo tarotGiftInfo = new GiftInfo();
        String[] components = split(str);
        if (components != null) {
            int len = components.length;
            if (len > 0) {
                tarotGiftInfo.userName = components[0];
            }
            if (len > 1) {
                tarotGiftInfo.giftName = components[1];
            }
            if (len > 2) {
                tarotGiftInfo.countryUrl = components[2];
            }
            if (len > 3) {
                tarotGiftInfo.staticUrl = components[3];
            }
            if (len > 4) {
                tarotGiftInfo.dynamicUrl = components[4];
            }
            if (len > 6) {
                tarotGiftInfo.giftId = components[6];
            }
            if (len > 7) {
                String rankLevel = components[7];
                if (AppUtils.isInteger(rankLevel)) {
                    tarotGiftInfo.rankLevel = Integer.valueOf(rankLevel);
                }
            }
            if (len > 8) {
                String rankCode = components[8];
                if (AppUtils.isInteger(rankCode)) {
                    tarotGiftInfo.rankCode = Integer.valueOf(rankCode);
                }
            }
        }
        return tarotGiftInfo;
    }

    /**
     * Reads index 9, which toKey never writes, so a key built by toKey gives 0. Empty or
     * non-numeric text also gives 0.
     */
    public static int parseCount(String str) {
        int count = 0;
        String[] giftInfo = split(str);
        if (giftInfo != null && giftInfo.length > 9) {
            String countStr = giftInfo[9];
            if (!TextUtils.isEmpty(countStr) && AppUtils.isInteger(countStr)) {
                count = Integer.parseInt(countStr);
            }
        }
        return count;
    }

    /**
     * Reads position 7, the value parse stores as rankLevel, without building a whole GiftInfo.
     */
    public static int parseLevel(String str) {
        int level = 0;
        String[] giftInfo = split(str);
        if (giftInfo != null && giftInfo.length > 7) {
            String levelStr = giftInfo[7];
            if (AppUtils.isInteger(levelStr)) {
                level = Integer.valueOf(levelStr);
            }
        }
        return level;
    }

    /**
     * Reads position 8, the value parse stores as rankCode, and returns 0 when it is absent or not
     * numeric.
     */
    public static int parseStatus(String str) {
        int status = 0;
        String[] giftInfo = split(str);
        if (giftInfo != null && giftInfo.length > 8) {
            String statusStr = giftInfo[8];
            if (AppUtils.isInteger(statusStr)) {
                status = Integer.valueOf(statusStr);
            }
        }
        return status;
    }

    /**
     * optString gives an empty string and optInt gives 0 for absent keys, so a sparse object still
     * yields an item. userName, countryUrl and the rank fields do not come from this JSON and stay
     * unset.
     */
    public static GiftInfo fromJson(JSONObject json) {
        GiftInfo item = new GiftInfo();
        if (json != null) {
            item.giftId = json.optString("id");
            item.giftName = json.optString("name");
            item.staticUrl = json.optString("gift_static_url");
            item.dynamicUrl = json.optString("gift_dynamic_url");
            String gifUrl = json.optString("gift_gif_url");
            item.price = json.optString("price");
            item.totalGiftNum = json.optInt("total_gift_num");
            item.rupeePrice = json.optString("rupee_price");
            item.refundGiftNum = json.optInt("refund_gift_num");
        }
        return item;
    }

    /**
     * String.split drops trailing empty fields, so "a;b;;" gives two elements. That is why every
     * caller checks the length before each index.
     */
    public static String[] split(String str) {
        return !TextUtils.isEmpty(str) ? str.split(";") : null;
    }

    public String toKey() {
        // Empty values get placeholders, and ';' is stripped from these five fields, so each stays
        // exactly one field when the key is split again. For example, the user name "a;b" becomes
        // "ab".
        String userName = TextUtils.isEmpty(this.userName) ? "user" : this.userName;
        String giftName = TextUtils.isEmpty(this.giftName) ? "gift" : this.giftName;
        String countryUrl = TextUtils.isEmpty(this.countryUrl) ? "http" : this.countryUrl;
        String staticUrl = TextUtils.isEmpty(this.staticUrl) ? "http" : this.staticUrl;
        String dynamicUrl = !TextUtils.isEmpty(this.dynamicUrl) ? this.dynamicUrl : "http";
        String userName2 = userName.replace(";", "");
        String giftName2 = giftName.replace(";", "");
        String countryUrl2 = countryUrl.replace(";", "");
        String staticUrl2 = staticUrl.replace(";", "");
        String dynamicUrl2 = dynamicUrl.replace(";", "");


        StringBuilder sb = new StringBuilder(userName2).append(";").append(giftName2).append(";").append(countryUrl2);
        LogHelper.appendAll(sb, ";", staticUrl2, ";", dynamicUrl2);
        // These are appended as they are: a null rupeePrice or giftId becomes the text "null", and
        // an unset rank is written as 0.
        sb.append(";").append(rupeePrice);
        sb.append(";").append(giftId);
        sb.append(";").append(rankLevel);
        sb.append(";").append(rankCode);


        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // A gift matches when both isSelected flags agree and, if this gift has an id, the ids are
        // equal. For example, two selected gifts with id "7" match, but a selected and an
        // unselected one do not.
        boolean flag = obj instanceof GiftInfo;
        if (!flag) {
            return false;
        }
        GiftInfo giftInfo = (GiftInfo) obj;
        boolean isSelected = giftInfo.isSelected == this.isSelected && flag;
        return this.giftId != null ? isSelected && this.giftId.equals(giftInfo.giftId) : isSelected;
    }

    /**
     * Uses only isSelected, because equals treats a null giftId as matching any id.
     */
    @Override
    public int hashCode() {
        return isSelected ? 1231 : 1237;
    }
}
