/*
 * Handles the response to a master's finish request. It parses the data object into a
 * MasterProfile and posts it to result, while a failed request posts an empty MasterProfile, so
 * observers get a value either way. Both paths log the master and room ids the callback was built
 * with.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.model3.MasterProfile;

import app.util5.ApiClient;

import text.StringUtils;

import okhttp3.Response;

import org.json.JSONObject;

public final class MasterFinishCallback implements ApiClient.ResponseCallback {

    /**
     * masterId and roomId serve only the log lines of the two callbacks.
     */
    public final String masterId;

    public final String roomId;

    public final MutableLiveData result;

    public MasterFinishCallback(MutableLiveData result, String masterId, String roomId) {
        this.masterId = masterId;
        this.roomId = roomId;
        this.result = result;
    }

    @Override
    public void onSuccess(Response okResponse) {
        StringUtils.logWithValue(new StringBuilder("live liveMasterFinishRequest success, masterid = ").append(masterId)
                .append(" roomid = "), roomId);

        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject res = jsonObject.getJSONObject("data");
            MasterProfile dto = MasterProfile.parse(res);
            result.postValue(dto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live liveMasterFinishRequest failed ---masterid = " + masterId + " roomid = " + roomId);
        MasterProfile masterProfile = new MasterProfile();
        result.postValue(masterProfile);
    }
}
