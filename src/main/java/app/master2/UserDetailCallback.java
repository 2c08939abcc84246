/*
 * Parses the user detail response into a MasterSummary and posts it to the LiveData. It posts null
 * for every failure: a network error, a code other than 0, a missing data object or a parse
 * exception. Each branch checks the LiveData for null first, so a callback built without one only
 * writes to the log.
 */
package app.master2;

import androidx.lifecycle.MutableLiveData;

import logging.ExceptionLogger;

import api.model.MasterSummary;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import app.live.util.LogUtils;

public final class UserDetailCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public UserDetailCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure() {
        LogUtils.writeLogLine("http user detail fail");
        MutableLiveData target = this.liveData;
        if (target != null) {
            target.postValue(null);
        }
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.writeLogLine("http user detail succ---");
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            // When "data" is missing, data is null and this call throws a NullPointerException,
            // which the catch turns into a null post.
            LogUtils.writeLogLine("detail code = " + data.optInt("code"));
            // With the -1 default, a missing code counts as failure; only an explicit 0 is parsed.
            if (data.optInt("code", -1) == 0) {
                MasterSummary summary = MasterSummary.parse(data);
                MutableLiveData target = this.liveData;
                if (target != null) {
                    target.postValue(summary);
                    return;
                }
                return;
            }
            MutableLiveData target = this.liveData;
            if (target != null) {
                target.postValue(null);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("parse exception "));
            MutableLiveData target = this.liveData;
            if (target != null) {
                target.postValue(null);
            }
        }
    }
}
