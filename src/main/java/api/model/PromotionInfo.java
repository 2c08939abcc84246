/*
 * Parses a promotion's type and balance and a supplement's type and value from JSON. Missing
 * double keys become NaN and missing strings become empty.
 */
package api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class PromotionInfo implements Serializable {
    public String promotionType;
    public double promotionBalance;
    public String supplementType;
    public double supplementValue;

    public static PromotionInfo fromJson(JSONObject json) {
        PromotionInfo dto = new PromotionInfo();
        if (json != null) {
            dto.promotionType = json.optString("promotion_type");
            dto.promotionBalance = json.optDouble("promotion_balance");
            dto.supplementType = json.optString("supplement_type");
            dto.supplementValue = json.optDouble("supplement_value");
        }
        return dto;
    }
}
