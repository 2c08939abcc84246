/*
 * Observer for the feed RTM helper, with the constructor tag picking one of two input streams. Tag
 * 0 takes chat messages. Type 6 adds or updates the master's message in the birth-info view. Type
 * 7 is re-parsed into a user message and shown unless FeeUtils.featureEnabled is set. Other types
 * are ignored. Any other tag takes a hot count and writes it to the hot-count view when it is
 * positive.
 */
package rc;

import app.util.CommonUtils;

import androidx.lifecycle.Observer;

import com.ev.live.real.community.birth.LiveBirthInfoView;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;

import app.live.rtc.FeeUtils;

import app.model3.ChatMessage;

import app.live.util.LogUtils;

public final class BirthInfoObserver implements Observer {
    public final int classId;
    public final RtmViewHelper_feed helper;

    public BirthInfoObserver(RtmViewHelper_feed rtmViewHelper_feed, int classId) {
        this.classId = classId;
        this.helper = rtmViewHelper_feed;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                RtmViewHelper_feed feedHelper = this.helper;
                ChatMessage chatMessage = (ChatMessage) obj;
                feedHelper.getClass();
                // A null message is ignored before its type is read.
                if (chatMessage != null) {
                    int messageType = chatMessage.messageType;
                    if (messageType == 6) {
                        LogUtils.writeLogLine("live birth, vm msg = " + chatMessage);
                        feedHelper.birthInfoView.addOrUpdateMasterMsg(chatMessage);
                        return;
                    } else {
                        if (messageType == 7) {
                            // The user message is rebuilt from the text by
                            // CommonUtils.parseTokenParts rather than shown as it arrived.
                            ChatMessage userMessage = CommonUtils.parseTokenParts(chatMessage.text);
                            LiveBirthInfoView liveBirthInfoView = feedHelper.birthInfoView;
                            liveBirthInfoView.getClass();
                            LogUtils.writeLogLine("live birth, user add new msg = " + userMessage);
                            // While the feature flag is set, user messages are logged but never
                            // shown.
                            if (FeeUtils.featureEnabled) {
                                return;
                            }
                            liveBirthInfoView.showSingleMsg(userMessage);
                            return;
                        }
                        return;
                    }
                }
                return;
            default:
                RtmViewHelper_feed viewHelper = this.helper;
                Integer hotCount = (Integer) obj;
                viewHelper.getClass();
                LogUtils.writeLogLine("live rtm hot = " + hotCount);
                // Zero or negative counts leave the shown number unchanged, and a null Integer
                // would throw on unboxing. For example, 12 is shown as "12".
                if (hotCount.intValue() > 0) {
                    viewHelper.hotCountView.setText(String.valueOf(hotCount));
                    return;
                }
                return;
        }
    }
}
