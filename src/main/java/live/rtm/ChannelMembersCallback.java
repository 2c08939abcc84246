/*
 * After a query for a channel's members, counts how many member ids match the current call's
 * master or visitor and, when fewer than two match or the query fails, hides rtmHelper.commonView
 * and calls tryLogin. Each id is built with CommonUtils.buildKeyId from the helper's visitorInfo,
 * which is read again for every member.
 */
package live.rtm;

import android.text.TextUtils;

import com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper;

import app.util.CommonUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannelMember;

import java.util.List;

import app.live.util.LogUtils;

import app.jaltavik.JaltaVikCall;

public final class ChannelMembersCallback implements ResultCallback {
	public final LiveCallRtmHelper rtmHelper;

	public ChannelMembersCallback(LiveCallRtmHelper liveCallRtmHelper) {
		this.rtmHelper = liveCallRtmHelper;
	}

	@Override
	public final void onFailure(ErrorInfo errorInfo) {
		// A failed member query gets the same recovery as a channel missing the master or the
		// visitor.
		this.rtmHelper.commonView.hide();
		this.rtmHelper.tryLogin();
		LogUtils.writeLogLine("live member fail = " + errorInfo.getErrorDescription());
	}

	@Override
	public final void onSuccess(Object obj) {
		List list = (List) obj;
		int count = 0;
		// Example: the members [masterKey, visitorKey] give count 2 and nothing happens, while
		// [masterKey] alone gives 1 and triggers the recovery; a repeated id counts once per
		// entry.
		for (int index = 0; index < list.size(); index++) {
			String userId = ((RtmChannelMember) list.get(index)).getUserId();
			LiveCallRtmHelper liveCallRtmHelper = this.rtmHelper;
			JaltaVikCall jaltaVikCall = liveCallRtmHelper.visitorInfo;
			String visitorKey = "";
			// With no visitorInfo the key compared is "", so the member only counts if its id is
			// empty too.
			if (TextUtils.equals(userId, jaltaVikCall != null ? CommonUtils.buildKeyId(jaltaVikCall.masterName, jaltaVikCall.masterUserId) : "")) {
				count++;
			} else {
				LiveCallRtmHelper liveCallRtmHelper2 = this.rtmHelper;
				JaltaVikCall jaltaVikCall2 = liveCallRtmHelper2.visitorInfo;
				if (jaltaVikCall2 != null) {
					// The visitor key uses the nickname, or realName when the nickname is empty,
					// paired with the visitor's userId.
					visitorKey = CommonUtils.buildKeyId(TextUtils.isEmpty(jaltaVikCall2.nickname) ? this.rtmHelper.visitorInfo.realName : this.rtmHelper.visitorInfo.nickname, liveCallRtmHelper2.visitorInfo.userId);
				}
				if (TextUtils.equals(userId, visitorKey)) {
					count++;
				}
			}
		}
		// Master and visitor are not both in the channel any more
		if (count < 2) {
			this.rtmHelper.commonView.hide();
			this.rtmHelper.tryLogin();
		}
	}
}
