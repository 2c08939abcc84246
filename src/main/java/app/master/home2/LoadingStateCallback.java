/*
 * Fetches a moments page and posts it to the LiveData as a MomentPage whose flag tells observers
 * whether loading failed. Failures still post an empty page with flag set, so observers always
 * receive a non-null value.
 */
package app.master.home2;

import androidx.lifecycle.MutableLiveData;

import moment.MomentPage;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LoadingStateCallback implements ApiClient.Callback {
    public final MutableLiveData liveData;

    public LoadingStateCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure() {
        MomentPage momentPage = new MomentPage();
        momentPage.flag = true;
        this.liveData.postValue(momentPage);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            MomentPage momentPage = MomentPage.fromJson(new JSONObject(response.body().string()).getJSONObject("data"));
            // This overrides whatever flag fromJson set, so a parsed page always reads as a
            // success.
            momentPage.flag = false;
            this.liveData.postValue(momentPage);
        } catch (Exception e) {
            // A read or parse error is reported to observers the same way as a failed request.
            e.printStackTrace();
            onFailure();
        }
    }
}
