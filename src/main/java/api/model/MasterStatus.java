/*
 * Parses a master's live status: line, chat, phone and private live states, queue wait figures and
 * optional subscription details.
 */
package api.model;

import cymetec.BaseData;

import org.json.JSONObject;

public final class MasterStatus extends BaseData {
    public int lineState;
    public int chatState;
    public int phoneState;
    public int jaltaVikState;
    public String waitPersons;
    public String waitTime;
    public int userInQueue;
    public int subscriptionState;
    public MemberSubscription subscribeMemberInfo;

    public static MasterStatus parse(JSONObject jsonObject) {
        // jsonObject must be non-null; each optional getter is called on it directly.
        MasterStatus masterStatus = new MasterStatus();
        String id = jsonObject.optString("id");
        masterStatus.lineState = jsonObject.optInt("line_state");
        int queue_state = jsonObject.optInt("line_state");
        masterStatus.chatState = jsonObject.optInt("chat_state");
        masterStatus.phoneState = jsonObject.optInt("phone_state");
        masterStatus.jaltaVikState = jsonObject.optInt("private_live_state");

        // The queue fields are filled only when line_state equals 5 and queue_list is an object;
        // otherwise userInQueue is 0 and waitTime and waitPersons stay null.
        if (queue_state == 5) {
            JSONObject queue_list = jsonObject.optJSONObject("queue_list");
            if (queue_list != null) {
                masterStatus.userInQueue = queue_list.optInt("user_in_queue");
                masterStatus.waitTime = queue_list.optString("wait_time");
                masterStatus.waitPersons = queue_list.optString("wait_persons");
                String max_wait_persons = queue_list.optString("max_wait_persons");
            }
        }

        // subscribeMemberInfo stays null when subscribe_member_info is absent.
        if (jsonObject.optJSONObject("subscribe_member_info") != null) {
            masterStatus.subscribeMemberInfo = MemberSubscription.parse(jsonObject.optJSONObject("subscribe_member_info"));
        }

        masterStatus.subscriptionState = jsonObject.optInt("subscription_state");

        return masterStatus;
    }
}
