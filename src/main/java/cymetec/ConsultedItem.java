/*
 * Plain holder for one previously consulted consultant, filled by ConsultedListData.fromJson.
 * Unlike in ConsultantInfo, lineState is kept as a String.
 */
package cymetec;

import api.model.BaseDto;

public final class ConsultedItem extends BaseDto {
    public String consultantId;
    public String name;
    public String charge;
    public String chargeHistory;
    public String lineState;
    public long againOnlineTime;
    public String againOnlineMsg;
    public int showNewUserDiscount;
    public int memberCode;
    public String memberInfo;
    public int memberStatus;
    public int busyWaitTime;
    public String orderTotal;
    public long orderLatestTime;
}
