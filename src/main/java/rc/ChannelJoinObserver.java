/*
 * Reacts to the RTM channel join result for the feed helper. On success it first gives the message
 * view the RTM client, channel and view models. It then announces the join and bumps the hot count
 * unless the tester condition holds, and requests the channel's members and attributes. With
 * FeeUtils.featureEnabled set, it also logs a start event. A false result only writes the log
 * line.
 */
package rc;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import analytics.Analytics;

import app.util3.AppHelpers;

import com.ev.live.real.feed.rtm.MemberListCallback;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.ev.live.utils.InitialManager;

import app.live.rtc.FeeUtils;

import io.agora.rtm.RtmChannel;

import app.viewmodel2.LiveViewModel;

import app.model3.LiveChannelInfo;

import app.live.util.LogUtils;

public final class ChannelJoinObserver implements Observer {
    public final RtmViewHelper_feed helper;
    public final LifecycleOwner owner;

    public ChannelJoinObserver(RtmViewHelper_feed rtmViewHelper_feed, LifecycleOwner owner) {
        this.helper = rtmViewHelper_feed;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        RtmViewHelper_feed feedHelper = this.helper;
        LifecycleOwner lifecycleOwner = this.owner;
        Boolean bool = (Boolean) obj;
        feedHelper.getClass();
        LogUtils.writeLogLine("live list, is join succ = " + bool);
        // A null value would throw on unboxing; false ends right after logging.
        if (bool.booleanValue()) {
            // The message view is set up before the join message below is sent.
            feedHelper.msgView.setRtmInfo(lifecycleOwner, feedHelper.rtmClient, feedHelper.channel, feedHelper.roomViewModel, feedHelper.liveViewModel);
            LiveViewModel liveViewModel = feedHelper.liveViewModel;
            LiveChannelInfo liveChannelInfo;
            // The join message and hot-count increment are skipped only when channel info exists,
            // sortWeight isn't 1, the live type is six and the user is a tester (testMode 1).
            if (liveViewModel == null || (liveChannelInfo = liveViewModel.helper) == null || liveChannelInfo.sortWeight == 1 || !AppHelpers.isTypeSix(liveChannelInfo.liveType) || !(InitialManager.testMode == 1)) {
                // Message type 1 goes out with empty text and true as the third argument.
                feedHelper.sendMsg(1, "", true);
                MutableLiveData<Integer> hotCountLiveData = feedHelper.roomViewModel.joinCount;
                // joinCount must already hold a value, because getValue() is unboxed here. For
                // example, 4 becomes 5. setValue has to run on the main thread.
                hotCountLiveData.setValue(hotCountLiveData.getValue().intValue() + 1);
            }
            LogUtils.writeLogLine("live member start ---");
            RtmChannel rtmChannel = feedHelper.channel;
            if (rtmChannel != null) {
                // Members are only fetched when a channel exists, and the MemberListCallback is
                // bound to this helper.
                rtmChannel.getMembers(new MemberListCallback(feedHelper));
            }
            // pendingText is passed as the channel key for the attribute lookup, and the results
            // go to the room view model's callback.
            feedHelper.rtmClient.getChannelAttributes(feedHelper.pendingText, feedHelper.roomViewModel.getAttrCallback);
            LogUtils.writeLogLine("live get channel arrt ---");
            if (FeeUtils.featureEnabled) {
                Analytics.logEvent(feedHelper.buildReportBundle(), "live_mc_start");
            }
        }
    }
}
