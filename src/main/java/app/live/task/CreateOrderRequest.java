/*
 * Sends the signed create-order GET for a live room and master. The result goes to
 * CreateOrderCallback, which posts a MicDeduction to the given LiveData.
 */
package app.live.task;

import java.util.HashMap;
import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

public final class CreateOrderRequest
{
  /**
   * Returns before the response arrives. Callers observe liveData for a stage 3 or stage 2 value.
   */
  public static void createOrder(MutableLiveData liveData, String liveRoom, String masterId)
  {
    HashMap<String, String> params = new HashMap<>();
    params.put("live_room", liveRoom);
    params.put("master_id", masterId);
    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Livevoicemic/voicemic_minute_create_order", params), new CreateOrderCallback(liveData));
  }
}
