/*
 * Reports the result of a payment request to a LiveData as a BaseDto of type 3. A network failure
 * posts flag true. A reply that is read posts flag false with the server's code in code. A reply
 * that cannot be read also posts flag false, with code -1, and with no separate marker.
 */
package app.order;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PayResultCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public PayResultCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("pay order usePayOrderRequest failed ---");
        BaseDto baseDto = new BaseDto();
        // flag true marks a request that never got a reply; the code field is left untouched on
        // this path.
        baseDto.flag = true;
        baseDto.type = 3;
        liveData.postValue(baseDto);
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.writeLogLine("pay order usePayOrderRequest success ");
        try {
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            JSONObject data = json.getJSONObject("data");
            BaseDto baseDto = new BaseDto();
            baseDto.flag = false;
            baseDto.type = 3;
            // A missing code reads as -1 here, not 0, which is success.
            baseDto.code = data.optInt("code", -1);
            liveData.postValue(baseDto);
        } catch (Exception e) {
            e.printStackTrace();
            BaseDto baseDto = new BaseDto();
            baseDto.flag = false;
            baseDto.type = 3;
            // Uses the same -1 as a missing code, so observers cannot tell an unreadable body from
            // a reply without a code.
            baseDto.code = -1;
            liveData.postValue(baseDto);
        }
    }

}
