/*
 * Handles the server reply to an invite-detail request and posts one InviteInfo to the LiveData
 * given at construction. A transport failure posts an empty InviteInfo with flag true. A parsed
 * reply posts flag false with the server's code and msg, and the rest is filled from the data
 * object only when code is 0.
 */
package coupon;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import rewards.InviteInfo;

public final class InviteDetailCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public InviteDetailCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("requestInviteDetail  request failed --- ");
        InviteInfo inviteInfo = new InviteInfo();
        inviteInfo.flag = true;
        result.postValue(inviteInfo);
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.logDebug("requestInviteDetail request success, id = ");

        try {
            JSONObject root = new JSONObject(response.body().string());
            JSONObject jsonObject = root.getJSONObject("data");
            // A missing code reads as -1 and yields an empty InviteInfo that still carries msg; a
            // missing data object throws and nothing is posted.
            int code = jsonObject.optInt("code", -1);
            String msg = jsonObject.optString("msg");

            InviteInfo inviteInfo;
            if (code == 0) {
                inviteInfo = InviteInfo.fromJson(jsonObject);
            } else {
                inviteInfo = new InviteInfo();
            }

            inviteInfo.code = code;
            inviteInfo.flag = false;
            inviteInfo.message = msg;
            result.postValue(inviteInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
