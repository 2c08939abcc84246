/*
 * Observes LiveData for a live room and acts on the RtmViewHelper it was built with, choosing
 * behavior by the kind passed at construction. Kind 0 takes chat messages and routes birth
 * messages into the helper's birth info view. Any other kind takes a user id and asks the RTM
 * client for that user's attributes, with a new AttrFetchCallback on the helper's view model
 * handling the reply.
 */
package cd;

import app.util.CommonUtils;

import androidx.lifecycle.Observer;

import com.ev.live.real.community.birth.LiveBirthInfoView;
import com.ev.live.real.rtm.view.RtmViewHelper;

import app.livechat.rtm.LiveRtmViewModel;

import app.live.rtc.FeeUtils;

import io.agora.rtm.RtmClient;

import app.model3.ChatMessage;

import app.live.util.LogUtils;

public final class RtmBirthCallback implements Observer {
    public final int kind;
    public final RtmViewHelper target;

    public RtmBirthCallback(RtmViewHelper rtmViewHelper, int i) {
        this.kind = i;
        this.target = rtmViewHelper;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Only 0 is matched explicitly and every other kind falls into default, so the kind given
        // at construction must match the type the observed LiveData carries or the cast fails.
        switch (this.kind) {
            case 0:
                RtmViewHelper rtmViewHelper = this.target;
                ChatMessage chatMessage = (ChatMessage) obj;
                if (chatMessage != null) {
                    int messageType = chatMessage.messageType;
                    // Type 6 is passed whole to addOrUpdateMasterMsg, type 7 carries its payload
                    // in text and is parsed into a new ChatMessage first, and any other type is
                    // ignored.
                    if (messageType == 6) {
                        LogUtils.writeLogLine("live birth, vm msg = " + chatMessage);
                        rtmViewHelper.birthInfoView.addOrUpdateMasterMsg(chatMessage);
                        return;
                    }
                    if (messageType == 7) {
                        ChatMessage userMessage = CommonUtils.parseTokenParts(chatMessage.text);
                        LiveBirthInfoView liveBirthInfoView = rtmViewHelper.birthInfoView;
                        LogUtils.writeLogLine("live birth, user add new msg = " + userMessage);
                        // With the fee feature flag on, user messages are logged but not shown.
                        if (FeeUtils.featureEnabled) {
                            return;
                        }
                        liveBirthInfoView.showSingleMsg(userMessage);
                        return;
                    }
                    return;
                }
                return;
            default:
                RtmViewHelper rtmViewHelper2 = this.target;
                String userId = (String) obj;
                RtmClient rtmClient = rtmViewHelper2.client;
                rtmClient.getUserAttributes(userId, rtmViewHelper2.liveViewModel.new AttrFetchCallback(userId));
                return;
        }
    }
}
