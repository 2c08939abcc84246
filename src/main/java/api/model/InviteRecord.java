/*
 * Parses one invite-history entry that holds either an invite record or a verification record.
 */
package api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class InviteRecord implements Serializable {
    public int recordType;
    public int inviteeReward;
    public int isRewardInvitee;
    public int verifyReward;

    /**
     * An invite_record_info object takes priority: recordType becomes 0, the invitee reward fields
     * are filled and the method returns at once. Otherwise verify_record_info sets recordType 1
     * and verifyReward. With neither, recordType stays at its default 0 and every reward is 0.
     * json must be non-null.
     */
    public static InviteRecord fromJson(JSONObject json) {
        InviteRecord record = new InviteRecord();
        JSONObject inviteInfo = json.optJSONObject("invite_record_info");
        if (inviteInfo != null) {
            record.recordType = 0;
            inviteInfo.optString("invitee_user_id");
            inviteInfo.optInt("country");
            record.inviteeReward = inviteInfo.optInt("invitee_reward");
            record.isRewardInvitee = inviteInfo.optInt("is_reward_invitee");
            return record;
        }
        JSONObject verifyInfo = json.optJSONObject("verify_record_info");
        if (verifyInfo != null) {
            record.recordType = 1;
            verifyInfo.optString("user_id");
            verifyInfo.optInt("country");
            record.verifyReward = verifyInfo.optInt("verify_reward");
        }
        return record;
    }
}
