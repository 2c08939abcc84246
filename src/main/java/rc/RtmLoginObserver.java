/*
 * Observer for the feed helper with two jobs picked by tag. Tag 0 takes the user's LiveRoom. A
 * room with an RTM token logs the client in with that token and uid. A null room leaves and
 * releases the channel and logs the client out. A room without a token does nothing. Any other tag
 * takes a RealUser and drops that user's reward entry when its stored gift total is zero, then
 * re-sorts the list and notifies.
 */
package rc;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import text.StringUtils;

import com.ev.live.real.feed.rtm.RtmViewHelper_feed;

import app.apksig.ApkSignatureUtils;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

import java.util.Collections;
import java.util.List;

import app.model3.LiveRoom;
import app.model3.RealUser;

import app.live.mic.RewardList;

public final class RtmLoginObserver implements Observer {
    public final int classId;
    public final RtmViewHelper_feed helper;

    public RtmLoginObserver(RtmViewHelper_feed rtmViewHelper_feed, int classId) {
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
                // Logs the room and its masterName, or " 000" when the room is null.
                StringUtils.appendAndLog(new StringBuilder().append("live list1, user room data = ").append(liveRoom).append(" token = "), liveRoom != null ? liveRoom.masterName : " 000");
                if (liveRoom != null && liveRoom.rtmToken != null) {
                    if (feedHelper.rtmClient != null) {
                        // The token is masked as *** in the log. Login is skipped when no client
                        // exists.
                        StringUtils.appendAndLog(new StringBuilder("live list1 enter user rtm get name = ").append(liveRoom.masterName).append(" token id = "), "***");
                        // The login result goes to the room view model's loginCallback.
                        feedHelper.rtmClient.login(liveRoom.rtmToken, liveRoom.rtmTokenUid, feedHelper.roomViewModel.loginCallback);
                        return;
                    }
                    return;
                }
                // A room without an RTM token is not treated as a logout, so the channel and the
                // session stay as they are.
                if (liveRoom != null) {
                    return;
                }
                // No room data: leave the channel and log out
                RtmChannel rtmChannel = feedHelper.channel;
                // The field is cleared after leave and release, so later code finds no channel
                // rather than a released one.
                if (rtmChannel != null) {
                    rtmChannel.leave(null);
                    feedHelper.channel.release();
                    feedHelper.channel = null;
                }
                RtmClient rtmClient = feedHelper.rtmClient;
                if (rtmClient != null) {
                    // Logout runs only if a client exists; the client object itself is kept.
                    rtmClient.logout(null);
                    return;
                }
                return;
            default:
                RtmViewHelper_feed viewHelper = this.helper;
                RealUser realUser = (RealUser) obj;
                if (realUser != null) {
                    RewardList rewardList = viewHelper.listener;
                    String userId = realUser.id;
                    rewardList.getClass();
                    boolean changed = false;
                    // A null or empty id changes nothing and triggers no notify.
                    if (!TextUtils.isEmpty(userId)) {
                        // Remove the user from the list once no gift value remains
                        RealUser storedUser = rewardList.findRewardById(userId);
                        boolean removed = true;
                        // Only a stored user whose giftSendRupee parses to 0.0 is removed. A
                        // missing user or any non-zero total keeps the list unchanged.
                        if (storedUser == null || ApkSignatureUtils.parseDoubleOrZero(storedUser.giftSendRupee) != 0.0) {
                            removed = false;
                        } else {
                            ((List) rewardList.rewards).remove(storedUser);
                        }
                        changed = removed;
                    }
                    if (changed) {
                        try {
                            // Sorting uses RealUser's natural ordering. An exception from the sort
                            // is ignored, and the notify still runs.
                            Collections.sort((List) rewardList.rewards);
                        } catch (Exception ignored) {
                        }
                        rewardList.notifyRewardChanged();
                        return;
                    }
                    return;
                }
                viewHelper.getClass();
                return;
        }
    }
}
