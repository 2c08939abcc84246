/*
 * Kind 0 observes LiveRoom data: it logs the RTM client in with the room's token and uid, then
 * publishes the room's viewer count to joinCount. Any other kind observes channel attribute lists.
 * It fills the master manager's masterExtra from the "live_master_rtm_id" attribute if that is
 * still empty, and feeds each "channel_fee" attribute into the shared NativeLibrarySplits list
 * through FeeUtils.parseFeeList.
 */
package cd;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import text.StringUtils;

import app.util3.AppHelpers;

import com.ev.live.real.rtm.view.RtmViewHelper;

import app.live.rtc.FeeUtils;
import app.live.rtc.NativeLibrarySplits;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmClient;

import java.util.List;

import app.model3.LiveRoom;

import app.live.util.LogUtils;

import live.sytato.SytaToMasterManager;

public final class RtmLoginCallback implements Observer {
    public final int kind;
    public final RtmViewHelper target;

    public RtmLoginCallback(RtmViewHelper rtmViewHelper, int i) {
        this.kind = i;
        this.target = rtmViewHelper;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                RtmViewHelper rtmViewHelper = this.target;
                LiveRoom liveRoom = (LiveRoom) obj;
                if (liveRoom == null) {
                    return;
                }
                RtmClient rtmClient = rtmViewHelper.client;
                if (rtmClient != null) {
                    // Login is asynchronous and its outcome arrives through the view model's
                    // loginCallback, while joinCount is set at once with setValue, which LiveData
                    // allows only on the main thread.
                    rtmClient.login(liveRoom.rtmToken, liveRoom.rtmTokenUid, rtmViewHelper.liveViewModel.loginCallback);
                    rtmViewHelper.liveViewModel.joinCount.setValue(liveRoom.viewers);
                    return;
                }
                return;
            default:
                RtmViewHelper rtmViewHelper2 = this.target;
                List list = (List) obj;
                StringUtils.appendAndLog(new StringBuilder().append("live get attr list = ").append(list).append(" channel id = "), rtmViewHelper2.rtmChannelName);
                if (list != null) {
                    // masterExtra is filled only while empty, so the first non-empty value seen
                    // wins and later lists do not overwrite it.
                    if (TextUtils.isEmpty(SytaToMasterManager.getInstance().masterExtra)) {
                        String channelAttributeValue = AppHelpers.getChannelAttributeValue("live_master_rtm_id", list);
                        if (!TextUtils.isEmpty(channelAttributeValue)) {
                            SytaToMasterManager.getInstance().masterExtra = channelAttributeValue;
                        }
                    }
                    NativeLibrarySplits nativeLibrarySplits = NativeLibrarySplits.getInstance();
                    LogUtils.writeLogLine("live addAttrs2User ---");
                    if (list.size() > 0) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            RtmChannelAttribute rtmChannelAttribute = (RtmChannelAttribute) list.get(i);
                            // Each matching attribute overwrites source and is parsed in turn, so
                            // with duplicate keys the last value stays in source.
                            if (rtmChannelAttribute.getKey() != null && rtmChannelAttribute.getKey().equals("channel_fee")) {
                                nativeLibrarySplits.source = rtmChannelAttribute.getValue();
                                FeeUtils.parseFeeList(rtmChannelAttribute.getValue(), null, nativeLibrarySplits);
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
