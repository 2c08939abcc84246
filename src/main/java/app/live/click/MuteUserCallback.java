/*
 * Handles the mute-or-block dialog opened by LiveMessageAdapter.showMuteOrBlockDialog. Its
 * positive button sends a speech-forbid request for the adapter's reportedUser and passes the
 * host's userData to MuteRequestCallback. Its negative button opens a second confirm dialog whose
 * listener is BlockUserCallback, so blocking needs two confirmations. Both buttons close this
 * dialog.
 */
package app.live.click;

import androidx.lifecycle.MutableLiveData;

import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.model3.ChatMessage;
import app.model3.LiveChannelInfo;
import app.live2.MuteRequestCallback;
import app.ui.ConfirmDialog;
import app.util5.ApiClient;

import api.model.BaseDto;

import com.ev.live.R;
import com.ev.live.real.community.msg.widget.LiveMsgBaseView;

import java.util.HashMap;

public final class MuteUserCallback implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final LiveMessageAdapter adapter;

    public MuteUserCallback(LiveMessageAdapter adapter, ConfirmDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onPositive() {
        // The log line comes before the null check, so a tap with no host or message still leaves
        // a trace.
        LogUtils.writeLogLine("live mute, callback " + adapter.host + " dto = " + adapter.reportedUser);
        if (adapter.host != null && adapter.reportedUser != null) {
            ChatMessage msg = adapter.reportedUser;
            LiveMsgBaseView view = (LiveMsgBaseView) adapter.host;
            view.pendingMsg = msg;
            // Same operator rule as blocking: "0" when FeeUtils.featureEnabled is set, otherwise
            // the logged-in user's id.
            String operatorId = FeeUtils.featureEnabled ? "0" : com.bumptech.glide.manager.SessionHelper.getUserId();
            LiveChannelInfo channelInfo = view.channelInfo;
            String masterId = channelInfo.masterId;
            String userId = msg.userId;
            String liveRoom = channelInfo.liveRoom;
            String content = msg.text;
            // The response reaches view.userData through MuteRequestCallback.
            MutableLiveData<BaseDto> muteResult = view.userData;
            LogUtils.writeLogLine("live mute request");
            HashMap map = new HashMap<>();
            map.put("master_id", masterId);
            map.put("forbid_user_id", userId);
            map.put("operator_user_id", operatorId);
            // Unlike the block request, mute sends live_room and no source field.
            map.put("live_room", liveRoom);
            map.put("content", content);
            ApiClient.enqueue(ApiClient.buildRequest("/Astrology/astrologer_forbid_user_speech", map), new MuteRequestCallback(muteResult));
        }
        dialog.dismiss();
    }

    @Override
    public final void onNegative() {
        // With no reportedUser there is no one to name in the block prompt, so only this dialog
        // closes.
        if (adapter.reportedUser != null) {
            // This local variable shadows the dialog field, so the dismiss below still closes the
            // mute-or-block dialog and leaves the new block prompt open.
            ConfirmDialog dialog = new ConfirmDialog(adapter.context);
            dialog.setTitleText(adapter.context.getString(R.string.live_kick_user_tips_2, adapter.reportedUser.title));
            dialog.setPositiveText(R.string.live_block_user_btn);
            dialog.setNegativeText(R.string.live_more_chance);
            dialog.listener = new BlockUserCallback(adapter, dialog);
            dialog.show();
        }
        dialog.dismiss();
    }
}
