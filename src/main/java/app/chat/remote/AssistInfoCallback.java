/*
 * Turns the response of an assist-info request into a ProfileList posted to the shared LiveData.
 * On failure it posts an empty ProfileList with flag set to true. On success it reads data.code,
 * and only when that is 0 does it pass the assist_info string through c0_2.p, parse the result as
 * a JSON array and post a list with flag false. A nonzero code or any parse error posts nothing,
 * so observers get no update in those cases.
 */
package app.chat.remote;

import androidx.lifecycle.MutableLiveData;

import com.google.common.collect.c0_2;

import java.util.ArrayList;

import api.model.BaseDto;
import app.notice.NamedCount;
import app.notice.ProfileList;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AssistInfoCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public AssistInfoCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure2() {
        BaseDto result = new ProfileList();
        result.flag = true;
        this.liveData.postValue(result);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            // If the body has no data object, optJSONObject returns null and the next line throws
            // a NullPointerException, which the catch below swallows.
            JSONObject data = (new JSONObject(response.body().string())).optJSONObject("data");
            int code = data.optInt("code", -1);
            if (code == 0) {
                String assistInfo = data.optString("assist_info");
                ProfileList result = new ProfileList();
                result.flag = false;
                result.items = new ArrayList();
                // assist_info is passed through c0_2.p before it is parsed as a JSON array.
                String decoded = c0_2.p(assistInfo);
                JSONArray array = new JSONArray(decoded);

                // entries are added in reverse order
                for(int i = array.length() - 1; i >= 0; --i) {
                    JSONObject entry = array.optJSONObject(i);
                    ArrayList items = result.items;
                    NamedCount nc = new NamedCount();
                    // A slot that is not an object still adds a NamedCount with default name and
                    // count, so items keeps one element per array slot.
                    if (entry != null) {
                        nc.name = entry.optString("content");
                        // create_time is read as an int into count, and optInt yields 0 when the
                        // key is absent.
                        nc.count = entry.optInt("create_time");
                    }

                    items.add(nc);
                }

                this.liveData.postValue(result);
            }
        } catch (Exception e) {
            // Errors are only printed, with no value posted, so observers keep their last state.
            e.printStackTrace();
        }

    }
}
