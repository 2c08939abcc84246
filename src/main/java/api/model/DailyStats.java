/*
 * Serializable plain holder for a count, amount, rate, ratio, name, rank and balance.
 */
package api.model;

import java.io.Serializable;

public final class DailyStats implements Serializable {
    public int count;
    public double amount;
    public double rate;
    public double ratio;
    public String name;
    public int rank;
    public double balance;
}
