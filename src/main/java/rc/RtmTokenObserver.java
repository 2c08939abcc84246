/*
 * Two observers for the feed helper, picked by tag. Tag 0 renews the RTM token from a LiveRoom
 * update, but only for a non-null, non-special room with maxViewers 0 and a non-empty token. Any
 * other tag plays the heart animation when a like count above zero arrives.
 */
package rc;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import text.StringUtils;

import com.ev.live.real.feed.rtm.RtmViewHelper_feed;

import app.model3.LiveRoom;

public final class RtmTokenObserver implements Observer {
    public final int classId;
    public final RtmViewHelper_feed helper;

    public RtmTokenObserver(RtmViewHelper_feed rtmViewHelper_feed, int classId) {
        this.classId = classId;
        this.helper = rtmViewHelper_feed;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                RtmViewHelper_feed feedHelper = this.helper;
                LiveRoom liveRoom = (LiveRoom) obj;
                feedHelper.getClass();
                if (liveRoom != null && liveRoom.maxViewers == 0 && !liveRoom.isSpecial && !TextUtils.isEmpty(liveRoom.rtmToken)) {
                    StringUtils.appendAndLog(new StringBuilder("live token, rtm = "), "***");
                    // The new token is masked in the log, and the result goes to the room view
                    // model's renewTokenCallback.
                    feedHelper.rtmClient.renewToken(liveRoom.rtmToken, feedHelper.roomViewModel.renewTokenCallback);
                    return;
                }
                return;
            default:
                RtmViewHelper_feed viewHelper = this.helper;
                Integer likeCount = (Integer) obj;
                viewHelper.getClass();
                // Only the sign matters: any positive count plays one animation, whatever its
                // size, and a null Integer would throw on unboxing.
                if (likeCount.intValue() > 0) {
                    viewHelper.heartView.animateHeart();
                    return;
                }
                return;
        }
    }
}
