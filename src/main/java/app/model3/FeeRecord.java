package app.model3;

/**
 * Running totals of one mic user's paid link, as the master last published them in the channel's
 * fee attribute: fee (a decimal string) and duration in seconds.
 */
public final class FeeRecord {
    public String uid;
    public String nickName;
    public String fee;
    public int duration;
    public long level;
    public String avatar;
    public int vipLevel;
    public int status;
}
