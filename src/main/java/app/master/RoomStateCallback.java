package app.master;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;
import app.model3.MicStatus;

import org.json.JSONObject;

/**
 * Call details of a master for the user (price, balance, time limits): a code 0 reply is posted as
 * a MicStatus, anything else as null so the page only closes its loading dialog.
 */
public final class RoomStateCallback extends StateReplyCallback<MicStatus> {
    public final String masterId;

    public RoomStateCallback(MutableLiveData<MicStatus> result, String userId, String masterId) {
        super(result);
        this.masterId = masterId;
    }

    @Override
    protected MicStatus read(JSONObject data) {
        if (data.optInt("code", -1) == 0) {
            return MicStatus.fromJson(data);
        }
        LogUtils.writeLogLine("live user room, call details code = " + data.optInt("code", -1) + " master id = " + masterId);
        return null;
    }
}
