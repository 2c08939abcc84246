/*
 * Handles the result of a channel member-list query. For each member it asks the RTM client for
 * that user's attributes, and the helper's UserInfoCallback receives the answer. When a member's
 * id ends in the current master's hash, it stores a session id taken from that id on the shared
 * channel info.
 */
package com.ev.live.real.feed.rtm;

import android.text.TextUtils;

import app.live.rtc.FeeUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannelMember;

import java.util.List;

import app.model3.LiveChannelInfo;

import app.live.util.LogUtils;

import app.viewmodel2.LiveViewModel;

public final class MemberListCallback implements ResultCallback<List<RtmChannelMember>> {
    public final RtmViewHelper_feed helper;

    public MemberListCallback(RtmViewHelper_feed helper) {
        this.helper = helper;
    }

    @Override
    public final void onSuccess(List<RtmChannelMember> memberList) {
        LogUtils.writeLogLine(new StringBuilder("live member size = ").append(memberList.size()).append(" res = ").append(memberList).toString());
        int size = memberList.size();
        int index = 0;
        // An empty list does no work beyond the log line above.
        while (index < size) {
            RtmChannelMember member = memberList.get(index);
            String userId = member.getUserId();
            this.helper.rtmClient.getUserAttributes(userId, this.helper.new UserInfoCallback(userId));
            String lastSegment = FeeUtils.lastSegment(userId);
            if (!TextUtils.isEmpty(lastSegment)) {
                LiveViewModel videoVm = this.helper.liveViewModel;
                if (videoVm != null) {
                    LiveChannelInfo dto = videoVm.helper;
                    // The hash is compared as a decimal string. If several members match, the last
                    // one in the list sets sessionId.
                    if (dto != null && TextUtils.equals(lastSegment, String.valueOf(dto.masterHash))) {
                        this.helper.liveViewModel.helper.sessionId = FeeUtils.extractField5(userId);
                    }
                }
            }
            index++;
        }
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        LogUtils.writeLogLine(new StringBuilder("live member fail = ").append(errorInfo.getErrorDescription()).toString());
    }
}
