/*
 * Plain data holder with public fields and no parsing logic of its own.
 */
package api.model;

public final class ExchangeRate {
    public String code;
    public int status;
    public double amount;
    public int type;
    public double rate;
}
