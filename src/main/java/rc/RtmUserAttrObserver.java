/*
 * Two observers for the feed helper, picked by tag. Tag 0 reads an MC state and switches the input
 * to tarot mode for states 1 and 2. Any other tag takes a user key. When the key's last segment
 * equals the current channel's userId, the master uid is taken from the key. In every case the
 * user's RTM attributes are requested.
 */
package rc;

import app.util2.BackgroundExecutor;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.ev.live.R;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;

import app.live.rtc.FeeUtils;

import app.viewmodel2.LiveViewModel;

import app.model3.LiveChannelInfo;

public final class RtmUserAttrObserver implements Observer {
    public final int classId;
    public final RtmViewHelper_feed helper;

    public RtmUserAttrObserver(RtmViewHelper_feed rtmViewHelper_feed, int classId) {
        this.classId = classId;
        this.helper = rtmViewHelper_feed;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                RtmViewHelper_feed feedHelper = this.helper;
                Integer mcState = (Integer) obj;
                feedHelper.getClass();
                // States 1 and 2 both enter MC mode, but only 1 opens the birth-chart dialog 3 s later.
                // Other values leave the mode unchanged. A null value throws on unboxing.
                if (mcState.intValue() == 1) {
                    feedHelper.isMcMode = true;
                    feedHelper.inputTypeIcon.setImageResource(R.drawable.live_msg_tarot);
                    // 3 s into MC mode the user is asked for the birth chart to send to the channel.
                    BackgroundExecutor.getInstance().postDelayed(feedHelper::showTarotDialog, 3000L);
                    return;
                } else {
                    if (mcState.intValue() == 2) {
                        feedHelper.isMcMode = true;
                        feedHelper.inputTypeIcon.setImageResource(R.drawable.live_msg_tarot);
                        return;
                    }
                    return;
                }
            default:
                RtmViewHelper_feed viewHelper = this.helper;
                String userKey = (String) obj;
                viewHelper.getClass();
                // Both helpers parse the same key. For example, if the last segment is "42" and
                // the channel's userId is 42, masterUid is set from FeeUtils.extractField5 of that
                // key.
                String lastSegment = FeeUtils.lastSegment(userKey);
                if (!TextUtils.isEmpty(lastSegment)) {
                    LiveViewModel liveViewModel = viewHelper.liveViewModel;
                    if (liveViewModel != null) {
                        LiveChannelInfo liveChannelInfo = liveViewModel.helper;
                        // userId is compared in its string form, so 42 matches only the exact text
                        // "42".
                        if (liveChannelInfo != null && TextUtils.equals(lastSegment, String.valueOf(liveChannelInfo.userId))) {
                            liveChannelInfo.masterUid = FeeUtils.extractField5(userKey);
                        }
                    }
                }
                // The attribute request runs even when the key did not match or its last segment
                // was empty. UserInfoCallback is an inner instance bound to this helper, and it is
                // given the key.
                viewHelper.rtmClient.getUserAttributes(userKey, viewHelper.new UserInfoCallback(userKey));
                return;
        }
    }
}
