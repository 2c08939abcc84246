/*
 * Parses the order-time-limit response. It reads "data", defaults "code" to -1 when that key is
 * missing, and on code 0 copies order_time_limit into timestamp2. The dto is then posted to the
 * LiveData given at construction. Failures and parse errors post nothing.
 */
package network;

import androidx.lifecycle.MutableLiveData;

import app.chat.ChatTimeDto;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class OrderTimeLimitCallback implements ApiClient.ResponseCallback {

  public final MutableLiveData<ChatTimeDto> result;

  public OrderTimeLimitCallback(MutableLiveData<ChatTimeDto> result) {
    this.result = result;
  }

  @Override
  public void onFailure2() {
  }

  @Override
  public void onSuccess(Response response) {
    try {
      // If "data" is missing, data is null, and the next line throws; the catch then swallows it
      // without posting.
      JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
      ChatTimeDto dto = new ChatTimeDto();
      dto.code = data.optInt("code", -1);
      if (dto.code == 0) {
        dto.timestamp2 = data.optInt("order_time_limit");
      }

      result.postValue(dto);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
