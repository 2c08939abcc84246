/*
 * Holds one invitee entry for display: name, avatar URL, reward flag and reward amount, filled by
 * InviteInfo.fromJson.
 */
package rewards;

import api.model.BaseDto;

public final class InviteRecord extends BaseDto {
    public String inviteeName;
    public String avatarUrl;
    public int rewarded;
    public String inviterReward;
}
