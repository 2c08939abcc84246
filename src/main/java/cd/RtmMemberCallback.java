/*
 * Handles the result of a channel member query. On success it requests the RTM attributes of each
 * member, one call per member, each with its own AttrFetchCallback for that user id. On failure it
 * only logs the error description.
 */
package cd;

import com.ev.live.real.rtm.view.RtmViewHelper;

import app.livechat.rtm.LiveRtmViewModel;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;

import java.util.List;

import app.live.util.LogUtils;

public final class RtmMemberCallback implements ResultCallback {
    public final RtmViewHelper target;

    public RtmMemberCallback(RtmViewHelper rtmViewHelper) {
        this.target = rtmViewHelper;
    }

    @Override // io.agora.rtm.ResultCallback
    public final void onFailure(ErrorInfo errorInfo) {
        LogUtils.writeLogLine("live member fail = " + errorInfo.getErrorDescription());
    }

    @Override // io.agora.rtm.ResultCallback
    public final void onSuccess(Object obj) {
        // The result is cast to a list of RtmChannelMember; an empty list sends no requests.
        List list = (List) obj;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String userId = ((RtmChannelMember) list.get(i)).getUserId();
            RtmViewHelper rtmViewHelper = this.target;
            RtmClient rtmClient = rtmViewHelper.client;
            rtmClient.getUserAttributes(userId, rtmViewHelper.liveViewModel.new AttrFetchCallback(userId));
        }
    }
}
