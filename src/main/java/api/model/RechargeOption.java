/*
 * Describes one recharge choice parsed from JSON. amount is kept as text and turned into a number
 * on demand. fromJson never sets hasDiscount or active, so both start false.
 */
package api.model;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

import app.util2.AppUtils;

public final class RechargeOption implements Serializable {
    public String id;
    public String diamond;
    public String amount;
    public String currency;
    public double taxRate;
    public double taxRateHistory;
    public int firstCharge;
    public int popular;
    public int verifyPhone;
    public int firstRechargeTaxFree;
    public boolean hasDiscount;
    public boolean active;

    public static RechargeOption fromJson(JSONObject json) {
        RechargeOption option = new RechargeOption();
        if (json != null) {
            // Missing string fields fall back to empty strings, but missing tax rates become NaN.
            // sort, status, create_time and icon_url are read but not kept.
            option.id = json.optString("id", "");
            option.amount = json.optString("amount", "");
            option.diamond = json.optString("diamond", "");
            option.taxRate = json.optDouble("taxrate");
            option.taxRateHistory = json.optDouble("taxrate_history");
            option.currency = json.optString("currency", "");
            json.optInt("sort", 0);
            json.optInt("status", 0);
            json.optInt("create_time", 0);
            json.optString("icon_url", "");
            option.popular = json.optInt("is_popular", 0);
            option.firstCharge = json.optInt("is_first_charge", 0);
            option.verifyPhone = json.optInt("is_verify_phone", 0);
            option.firstRechargeTaxFree = json.optInt("first_recharge_taxfree", 0);
        }
        return option;
    }

    /**
     * Parses amount only after AppUtils.isDouble accepts the text, and otherwise returns 0.0.
     */
    public double getAmountValue() {
        if (AppUtils.isDouble(this.amount)) {
            return Double.valueOf(this.amount).doubleValue();
        }
        return 0.0d;
    }

    /**
     * Compares id, amount and active. A null id on this side skips the id check, so a null-id
     * option equals any option with the same amount and active flag. The reverse comparison still
     * checks the other side's id.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (!(obj instanceof RechargeOption)) {
            return false;
        }
        RechargeOption other = (RechargeOption) obj;
        return (this.id == null || this.id.equals(other.id)) && Objects.equals(this.amount, other.amount) && this.active == other.active;
    }
}
