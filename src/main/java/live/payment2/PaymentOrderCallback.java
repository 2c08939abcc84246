package live.payment2;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import api.model.BaseDto;
import api.model.ItemList;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PaymentOrderCallback implements ApiClient.ResponseCallback {
	public final MutableLiveData liveData;

	public PaymentOrderCallback(MutableLiveData liveData) {
		this.liveData = liveData;
	}

	@Override
	public final void onFailure2() {
		// Failure posts an ItemList with flag set and type 3, so observers get a value on both
		// paths.
		LogUtils.writeLogLine("live payment, requestHitPayOrder request failed --- id = ");
		BaseDto baseDto = new ItemList();
		baseDto.flag = true;
		baseDto.type = 3;
		MutableLiveData data = this.liveData;
		if (data != null) {
			data.postValue(baseDto);
		}
	}

	@Override
	public final void onSuccess(Response response) {
		try {
			String body = response.body().string();
			LogUtils.writeLogLine("live payment, requestHitPayOrder success,  " + body);
			// A missing "data" object still posts an ItemList with unset fields. optInt and
			// optString fall back to 0 and "" for missing keys. Unreadable or invalid JSON is
			// caught and posts the same value as the failure path.
			JSONObject result = new JSONObject(body).optJSONObject("data");
			ItemList itemList = new ItemList(3);
			if (result != null) {
				itemList.code = result.optInt("code");
				itemList.title = result.optString("checkout_url");
				itemList.subtitle = result.optString("payment_request_id");
			}
			MutableLiveData data = this.liveData;
			if (data != null) {
				data.postValue(itemList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure2();
		}
	}
}
