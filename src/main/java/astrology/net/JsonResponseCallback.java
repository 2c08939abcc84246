/*
 * Parses a JSON response. When its nested data object reports code 0, it hands that code to a
 * FollowManager listener on the main thread through the astrology client's Handler.
 */
package astrology.net;

import app.follow2.FollowManager;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class JsonResponseCallback implements ApiClient.ResponseCallback {

    public final FollowManager.FollowListener listener;
    public final AstrologyApiClient client;

    public JsonResponseCallback(AstrologyApiClient astrologyApiClient) {
        this.client = astrologyApiClient;
        listener = null;
    }

    @Override
    public final void onSuccess(Response response) {
        try{
            JSONObject json = new JSONObject(response.body().string());
            JSONObject data = json.getJSONObject("data");
            // A missing code reads as -1, so {"data":{}} posts nothing, while {"data":{"code":0}}
            // posts the runnable.
            int code = data.optInt("code", -1);
            if (code == 0/*success*/) {
                client.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if (listener != null)
                                listener.onResult(data.optInt("code", -1));
                        }catch (Exception e) {}
                    }
                });
            }
        }catch (Exception e) {
            // A body that is not JSON or lacks a "data" object lands here and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure2() {

    }
}
