/*
 * Parses a popup whose nested popup_info is read according to popup_type.
 */
package api.model;

import org.json.JSONObject;

import rewards.Coupon;

public final class PopupInfo extends BaseDto {
    public String popupType;
    public String orderId;
    public String masterId;
    public String masterName;
    public CouponPrompt coupon;

    public static PopupInfo fromJson(JSONObject json) {
        PopupInfo dto = new PopupInfo();
        if (json != null) {
            dto.code = json.optInt("code");
            String popupType = json.optString("popup_type");
            dto.popupType = popupType;
            JSONObject jinfo = json.optJSONObject("popup_info");
            if (jinfo != null) {
                // Only three popup types are read, and any other type keeps just code and
                // popupType. The two order-style types fall back to empty strings for missing
                // keys. expire_master_info stores its id in orderId and leaves masterId null.
                if ("report_order_complete".equals(popupType)) {
                    dto.orderId = jinfo.optString("order_id", "");
                    dto.masterName = jinfo.optString("master_name", "");
                    dto.masterId = jinfo.optString("master_id", "");
                } else if ("expire_master_info".equals(popupType)) {
                    dto.orderId = jinfo.optString("id", "");
                    dto.masterName = jinfo.optString("name", "");
                } else if ("coupon_info".equals(popupType)) {
                    // coupon is set only for coupon_info. Coupon.fromJson receives null when
                    // user_coupon_info is absent.
                    CouponPrompt coupon = new CouponPrompt();
                    coupon.couponCount = jinfo.optInt("user_coupon_num", 0);
                    coupon.coupon = Coupon.fromJson(jinfo.optJSONObject("user_coupon_info"));
                    dto.coupon = coupon;
                }
            }
        }
        return dto;
    }
}
