/*
 * Holds the master's weekly connect count and repurchase, pickup and score figures beside the
 * matching standard figures.
 */
package api.model;

public final class WeeklyRating {
    public int standardConnectNum;
    public String standardRepurchaseRate;
    public String standardPickupRate;
    public String standardScoreAverage;
    public int masterConnectNum;
    public String masterRepurchaseRate;
    public String masterPickupRate;
    public String masterScoreAverage;
}
