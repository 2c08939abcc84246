/*
 * Sends one master heartbeat request each time it runs, taking the master and room ids from shared
 * channel info. The reply goes through LiveSchedulingCallback into the view's orderStartState
 * LiveData.
 */
package live.master.request;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.real.master.MasterRealLiveView;

import java.util.HashMap;

import app.live.util.LogUtils;

import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;

import app.viewmodel2.LiveViewModel;

import app.util5.ApiClient;

public final class MasterHeartbeatTask implements Runnable {
    public final MasterRealLiveView view;

    public MasterHeartbeatTask(MasterRealLiveView masterRealLiveView) {
        this.view = masterRealLiveView;
    }

    @Override
    public final void run() {
        // Reads static shared state, so sharedHelper must be set before the task runs or the next
        // line throws.
        LiveChannelInfo liveChannelInfo = LiveViewModel.sharedHelper;
        String masterId = liveChannelInfo.masterId;
        String schedulingId = liveChannelInfo.roomId;
        MutableLiveData<LiveRoom> liveData = this.view.liveViewModel.orderStartState;
        LogUtils.writeLogLine("live master, requestSelfHeartBeatMaster ---");
        HashMap params = new HashMap();
        params.put("master_id", masterId);
        // The room id is sent as scheduling_id, and the URL is signed together with these params.
        params.put("scheduling_id", schedulingId);
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Livebroadcast/master_live_heartbeat", params), new LiveSchedulingCallback(liveData, masterId));
    }
}
