/*
 * Parses one bill period's summary from JSON into public fields, and is Serializable so the whole
 * object can be passed along.
 */
package api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class BillSummary implements Serializable {
    public String startDate;
    public String endDate;
    public double income;
    public int settled;
    public double actualPayment;
    public double tdsAmount;
    public double paymentGatewayAmount;
    public double refundOutBill;
    public double supplementOutBill;
    public double lastBillCheck;
    public double bonus;
    public double taxTotal;
    public double amountTotal;

    /**
     * For a non-null json, missing dates become empty strings, a missing is_settle becomes 0 and
     * every missing double becomes NaN. Arithmetic over a partial response therefore yields NaN
     * rather than a smaller total. A null json leaves every field at its Java default.
     */
    public static BillSummary fromJson(JSONObject json) {
        BillSummary bill = new BillSummary();
        if (json != null) {
            bill.startDate = json.optString("bill_start_date");
            bill.endDate = json.optString("bill_end_date");
            bill.income = json.optDouble("income");
            bill.settled = json.optInt("is_settle");
            bill.tdsAmount = json.optDouble("tds_amount");
            bill.actualPayment = json.optDouble("actual_payment");
            bill.paymentGatewayAmount = json.optDouble("payment_gateway_amount");
            bill.refundOutBill = json.optDouble("refund_out_bill");
            bill.supplementOutBill = json.optDouble("supplement_out_bill");
            bill.lastBillCheck = json.optDouble("last_bill_check");
            bill.bonus = json.optDouble("bonus");
            bill.taxTotal = json.optDouble("tax_total");
            bill.amountTotal = json.optDouble("amount_total");
        }
        return bill;
    }
}
