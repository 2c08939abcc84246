/*
 * Carries an RTM token and its uid, both as text, on top of BaseDto.
 */
package app.rtc;

import api.model.BaseDto;

public final class RtmTokenInfo extends BaseDto {//rtm

    public String token;

    public String tokenUid;
}
