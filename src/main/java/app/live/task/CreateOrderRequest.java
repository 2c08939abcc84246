package app.live.task;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

public final class CreateOrderRequest
{
  /**
   * Results arrive on liveData through CreateOrderCallback: stage 3 on success, stage 2 otherwise.
   */
  public static void createOrder(MutableLiveData liveData, String liveRoom, String masterId)
  {
    ApiClient.getWithSimpleCallback(android.support.v4.media.session.d_2.c("live_room", liveRoom, "master_id", masterId,
        "/Livevoicemic/voicemic_minute_create_order"), new CreateOrderCallback(liveData));
  }
}
