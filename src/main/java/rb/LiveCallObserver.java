/*
 * A LiveData observer whose behaviour is picked by the tag given to the constructor. With tag 0 it
 * treats the host as a LiveCallMasterActivity and the argument as an RtmCallViewModel. When a true
 * flag arrives and a call is pending, it swaps the activity's RTM channel for one named by the
 * call and joins it. It then replays any room info already loaded. Any other tag forwards a gift
 * list to LiveTypeView.updatePrice, with the host as the view and the argument as the activity.
 */
package rb;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ev.live.real.call.master.ui.LiveCallMasterActivity;
import com.ev.live.real.widget.LiveTypeView;

import appcontext.AppContextHolder;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

import app.model3.GiftListResponse;

import app.live.util.LogUtils;

import app.live.rtm.RtmCallViewModel;

public final class LiveCallObserver implements Observer {
    /**
     * 0 selects the call-master branch; every other value selects the price branch.
     */
    public final int classId;
    public final KeyEvent.Callback host;
    public final Object arg;

    public LiveCallObserver(KeyEvent.Callback callback, Object obj, int classId) {
        this.classId = classId;
        this.host = callback;
        this.arg = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                LiveCallMasterActivity liveCallMasterActivity = (LiveCallMasterActivity) this.host;
                RtmCallViewModel rtmCallViewModel = (RtmCallViewModel) this.arg;
                Boolean bool = (Boolean) obj;
                liveCallMasterActivity.getClass();
                // A null or false value, or no pending call, leaves the current channel as it is.
                if (bool != null && bool.booleanValue() && rtmCallViewModel.callLiveData.getValue() != null) {
                    LogUtils.writeLogLine("live call push, call master init channel rtm ---");
                    // Drop any previous channel before joining the new one
                    RtmChannel rtmChannel = liveCallMasterActivity.rtmChannel;
                    if (rtmChannel != null) {
                        rtmChannel.leave(null);
                        liveCallMasterActivity.rtmChannel.release();
                        liveCallMasterActivity.rtmChannel = null;
                    }
                    // The channel name comes from the call's reason field. The listener and the
                    // join callback both belong to the activity's order view model.
                    liveCallMasterActivity.rtmChannel = ((RtmClient) AppContextHolder.appState.rtmClientHolder.client).createChannel(rtmCallViewModel.callLiveData.getValue().reason, liveCallMasterActivity.orderViewModel.channelListener);
                    liveCallMasterActivity.rtmChannel.join(liveCallMasterActivity.orderViewModel.joinCallback);
                    // Room info that is already loaded is handed on now. MasterRoomObserver's tag
                    // 0 forwards room info only while loginLiveData is true, so this call covers
                    // room info that came in first.
                    if (liveCallMasterActivity.viewModel.roomInfo.getValue() != null) {
                        liveCallMasterActivity.onConnectResult(liveCallMasterActivity.viewModel.roomInfo.getValue());
                        return;
                    }
                    return;
                }
                return;
            default:
                LiveTypeView.updatePrice((LiveTypeView) this.host, (FragmentActivity) this.arg, (GiftListResponse) obj);
                return;
        }
    }
}
