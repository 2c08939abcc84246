/*
 * Asks for a final confirmation before blocking the adapter's reportedUser. The positive button
 * sends a block request for that user and passes the host view's masterData to CodeResultCallback.
 * Both buttons close the dialog. MuteUserCallback.onNegative opens this dialog, so a block comes
 * after the mute-or-block choice.
 */
package app.live.click;

import androidx.lifecycle.MutableLiveData;

import app.live.rtc.FeeUtils;
import app.model3.ChatMessage;
import app.live2.CodeResultCallback;
import app.ui.ConfirmDialog;
import app.util5.ApiClient;

import api.model.BaseDto;

import com.ev.live.real.community.msg.widget.LiveMsgBaseView;

import java.util.HashMap;

public final class BlockUserCallback implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final LiveMessageAdapter adapter;

    public BlockUserCallback(LiveMessageAdapter adapter, ConfirmDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onPositive() {
        // Without a host view or a selected message there is nothing to block, so the request is
        // skipped but the dialog still closes.
        if (adapter.host != null && adapter.reportedUser != null) {
            ChatMessage msg = adapter.reportedUser;
            // The cast assumes the host is a LiveMsgBaseView; any other LiveMessageHost throws
            // ClassCastException here.
            LiveMsgBaseView view = (LiveMsgBaseView) adapter.host;
            view.pendingMsg = msg;
            // When FeeUtils.featureEnabled is set the operator is sent as "0"; otherwise it is the
            // logged-in user's id from SessionHelper.
            String operatorId = FeeUtils.featureEnabled ? "0" : com.bumptech.glide.manager.SessionHelper.getUserId();
            String masterId = view.channelInfo.masterId;
            String userId = msg.userId;
            String content = msg.text;
            MutableLiveData<BaseDto> blockResult = view.masterData;
            HashMap map = new HashMap<>();
            map.put("master_id", masterId);
            map.put("block_user_id", userId);
            map.put("operator_user_id", operatorId);
            map.put("source", "1");
            map.put("content", content);
            // The response target is the host's masterData LiveData, handed to CodeResultCallback;
            // nothing is returned here.
            ApiClient.enqueue(ApiClient.buildRequest("/Astrology/astrologer_block_user_handle", map), new CodeResultCallback(blockResult));
        }
        dialog.dismiss();
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
    }
}
