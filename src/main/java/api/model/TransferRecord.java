/*
 * Plain holder of an amount, a remark, a status, a url and a DailyStats detail.
 */
package api.model;

public final class TransferRecord {
    public double amount;
    public String remark;
    public DailyStats detail;
    public String ecommerceUrl;
    public int status;
}
