/*
 * Holds one service order as parsed by ServiceOrderList: order id and timing, status, the ordering
 * user's identity and nickname, relation status and birth chart.
 */
package app.live.serviceorder;

import api.model.BaseDto;
import api.model.BirthChart;
import api.model.PlusStatus;

public final class ServiceOrder extends BaseDto {

    public String eventCallOrderId;
    public int orderSource;
    public int status;
    //服务开始时间
    public long startTime;
    public int orderMaxTime;
    public int queueAnswerTime;
    public int userId;
    public String firebaseId;
    public String userHash;
    public String nickname;
    public PlusStatus userRelation;

    public BirthChart userSolraRia;
}
