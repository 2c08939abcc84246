/*
 * Parses a caller's waiting-queue snapshot: master name and charge, account balance and time
 * limits, queue length and wait time, and an optional prompt.
 */
package api.model;

import org.json.JSONObject;

public final class QueueStatus {
    public String waitTime;
    public double charge;
    public String masterName;
    public String userAccountBalance;
    public int waitPersons;
    public int limitMoneyTime;
    public String maxTimeLimit;
    public int promptCode;
    public String promptMessage;

    public static QueueStatus fromJson(JSONObject json) {
        QueueStatus status = new QueueStatus();
        // json must not be null. Without master_info, master_id is read but not kept, so
        // masterName stays null and charge stays 0.
        JSONObject masterInfo = json.optJSONObject("master_info");
        if (masterInfo != null) {
            masterInfo.optString("id");
            status.masterName = masterInfo.optString("name");
            status.charge = masterInfo.optDouble("charge");
        } else {
            json.optString("master_id");
        }
        status.userAccountBalance = json.optString("user_account_balance");
        status.limitMoneyTime = json.optInt("limit_money_time");
        status.maxTimeLimit = json.optString("max_time_limit");
        JSONObject queueList = json.optJSONObject("queue_list");
        if (queueList != null) {
            status.waitTime = queueList.optString("wait_time");
            status.waitPersons = queueList.optInt("wait_persons");
            // max_wait_persons and user_in_queue are read but not stored.
            queueList.optString("max_wait_persons");
            queueList.optString("user_in_queue");
        }
        // promptCode stays 0 and promptMessage null when there is no prompt object.
        JSONObject promptNode = json.optJSONObject("prompt");
        if (promptNode != null) {
            status.promptCode = promptNode.optInt("code");
            status.promptMessage = promptNode.optString("msg");
        }
        return status;
    }
}
