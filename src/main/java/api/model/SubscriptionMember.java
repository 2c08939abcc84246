/*
 * One subscription entry holding a time range, days left, a status, an activity url and the
 * master's name and id.
 */
package api.model;

import java.util.Objects;

public final class SubscriptionMember extends BaseDto {
    public long startTime;
    public long endTime;
    public int remainderDays;
    public int memberStatus;
    public String activityUrl;
    public String masterName;
    public String masterId;

    /**
     * Two members are equal when all seven fields match. Objects.equals lets a null string match
     * another null.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionMember)) {
            return false;
        }
        SubscriptionMember item = (SubscriptionMember) obj;
        if (this.startTime == item.startTime && this.endTime == item.endTime && this.remainderDays == item.remainderDays && this.memberStatus == item.memberStatus && Objects.equals(this.activityUrl, item.activityUrl) && Objects.equals(this.masterId, item.masterId) && Objects.equals(this.masterName, item.masterName)) {
            return true;
        }
        return false;
    }
}
