package api.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Bill dates are kept as the raw strings. Every double is NaN when its key is missing, so sums
 * over these fields turn NaN as well.
 */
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

    public static BillSummary fromJson(JSONObject obj) {
        BillSummary bill = new BillSummary();
        if (obj != null) {
            bill.startDate = obj.optString("bill_start_date");
            bill.endDate = obj.optString("bill_end_date");
            bill.income = obj.optDouble("income");
            // is_settle is read as an int, 0 when missing.
            bill.settled = obj.optInt("is_settle");
            bill.tdsAmount = obj.optDouble("tds_amount");
            bill.actualPayment = obj.optDouble("actual_payment");
            bill.paymentGatewayAmount = obj.optDouble("payment_gateway_amount");
            bill.refundOutBill = obj.optDouble("refund_out_bill");
            bill.supplementOutBill = obj.optDouble("supplement_out_bill");
            bill.lastBillCheck = obj.optDouble("last_bill_check");
            bill.bonus = obj.optDouble("bonus");
            bill.taxTotal = obj.optDouble("tax_total");
            bill.amountTotal = obj.optDouble("amount_total");
        }
        return bill;
    }
}
