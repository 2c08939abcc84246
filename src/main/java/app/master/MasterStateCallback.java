package app.master;

import androidx.lifecycle.MutableLiveData;

import api.model.MasterStatus;

import org.json.JSONObject;

/**
 * The line, chat, phone and queue states of one master (master_state of a code 0 reply); null on
 * a failed request or another code, so the page can close its loading dialog.
 */
public final class MasterStateCallback extends StateReplyCallback<MasterStatus> {
    public MasterStateCallback(MutableLiveData<MasterStatus> result, String masterId) {
        super(result);
    }

    @Override
    protected MasterStatus read(JSONObject data) {
        JSONObject state = data.optJSONObject("master_state");
        return data.optInt("code", -1) == 0 && state != null ? MasterStatus.parse(state) : null;
    }
}
