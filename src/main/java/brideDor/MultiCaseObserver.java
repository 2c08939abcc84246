/*
 * One Observer whose type picks among three handlers; owner and extra are cast to the types that
 * handler expects, so a mismatched pairing throws ClassCastException on the first change. Type 0
 * repaints a calendar button. Type 1 renews or re-requests an RTC token for a live room. Any other
 * type, on a true value, wires up the RTM message view, posts a join message, increments the join
 * count and fetches channel members and attributes.
 */
package brideDor;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import analytics.Analytics;

import cd.RtmMemberCallback;

import com.ev.live.R;
import com.ev.live.master.calendar.BrideDorActivity;
import com.ev.live.master.report.helper.ReportRtcHelper;
import com.ev.live.real.rtm.view.RtmViewHelper;

import app.live.util.LogUtils;
import app.live2.LiveRequests;
import app.model3.ChatMessage;
import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;
import app.viewmodel2.LiveViewModel;

/**
 * Observer shared by several screens; {@code type} selects which handler runs
 * and how {@code owner} and {@code extra} are interpreted.
 */
public final class MultiCaseObserver implements Observer {

  public final int type;
  public final Object owner;
  public final Object extra;

  public MultiCaseObserver(int type, Object owner, Object extra) {
    this.type = type;
    this.owner = owner;
    this.extra = extra;
  }

  @Override
  public void onChanged(Object o) {
    switch (type) {
      case 0: {
        BrideDorActivity activity = (BrideDorActivity) owner;
        View v = (View) extra;
        Boolean value = (Boolean) o;
        if (value != null) {
          int resId = activity.hasUnsavedChanges() ? R.drawable.calendar_master_set_avail : R.drawable.calendar_master_set_unavail;
          v.setBackgroundResource(resId);
          LogUtils.writeLogLine("calendar, data change observed ---" );
        }
        break;
      }
      case 1: {
        ReportRtcHelper helper = (ReportRtcHelper) owner;
        String uid = (String) extra;

        LiveRoom room = (LiveRoom) o;
        // An ordinary room, with maxViewers 0 and not special, is renewed with the token it
        // already carries; an empty token skips renewal.
        if (room != null && room.maxViewers == 0 && !room.isSpecial) {
          if(!TextUtils.isEmpty(room.rtcToken)) {
            helper.engine.renewToken(room.rtcToken);
          }
        }
        else if (room != null && room.isSpecial) {
          // request a new token, at most three times
          if(helper.encoderState < 3) {
            // encoderState lives on the helper and serves as the retry count, so it persists
            // across emissions: values 0, 1 and 2 each send a request, and at 3 special rooms get
            // no further requests from here.
            helper.encoderState ++;
            String liveRoomId = room.liveRoom;
            // The request uses the uid passed in as extra.
            LiveRequests.requestAgoraToken(helper.viewModel.liveMasterInfo, liveRoomId, uid);
          }
        }
        break;
      }
      // Any type other than 0 and 1 lands here. owner must be an RtmViewHelper and extra a LifecycleOwner.
      default: {
        RtmViewHelper helper = (RtmViewHelper) owner;
        LifecycleOwner rtmObserver = (LifecycleOwner) extra;

        Boolean value = (Boolean) o;
        // A false emission does nothing.
        if (value) {
          helper.msgView.setRtmInfo(rtmObserver, helper.client, helper.channel, helper.liveViewModel, helper.liveRoomViewModel);
          LogUtils.writeLogLine("live msg list update 555");
          LiveChannelInfo channelInfo = LiveViewModel.sharedHelper;
          String name = channelInfo.name;
          boolean flagged = LiveViewModel.sharedTimer.hasMoney;
          ChatMessage message = new ChatMessage();
          // Type 1 marks the message as an announcement. Its title is the shared channel's name,
          // and its userId is the channel id turned into a string.
          message.messageType = 1;
          message.title = name;
          message.text = "";
          message.hasMoney = flagged;
          message.extra = "0";
          message.msgTime = System.currentTimeMillis();
          message.userId = channelInfo.id + "";
          helper.liveViewModel.messageList.postValue(message);
          // setValue is allowed because LiveData observers run on the main thread. The message
          // above went through postValue, so it may be delivered after this count update.
          helper.liveViewModel.joinCount.setValue(helper.liveViewModel.joinCount.getValue() + 1);
          LogUtils.writeLogLine("live member start ---");
          // Members are fetched only when a channel exists, but the attribute request below always
          // runs.
          if (helper.channel != null) {
            helper.channel.getMembers(new RtmMemberCallback(helper));
          }

          helper.client.getChannelAttributes(helper.rtmChannelName, helper.liveViewModel.getAttrCallback);
          LogUtils.writeLogLine("live get channel arrt ---" );
          Analytics.track(null, "live_mc_start");
        }
        break;
      }

    }

  }
}
