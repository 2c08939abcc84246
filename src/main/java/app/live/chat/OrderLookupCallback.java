/*
 * Looks up one call order. On code 0 it parses call_order_info and posts showCallOrder with the
 * result. A network failure, a nonzero code or a parse error produces no view call.
 */
package app.live.chat;

import android.os.Handler;

import api.model.OrderDetail;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class OrderLookupCallback
  implements ApiClient.ResponseCallback
{
  public final ChatHistoryPresenter presenter;

  public OrderLookupCallback(ChatHistoryPresenter presenter, String orderId)
  {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(Response response)
  {
    try
    {
      String body = response.body().string();
      JSONObject data = new JSONObject(body).optJSONObject("data");
      // If data is absent, this line throws, and the catch only prints the exception.
      if (data.optInt("code", -1) == 0)
      {
        OrderDetail orderDetail = OrderDetail.parse(data.optJSONObject("call_order_info"));
        ((Handler) presenter.handler).post(new Runnable()
        {
          @Override
          public final void run()
          {
            ((ChatView) presenter.config).showCallOrder(orderDetail);
          }
        });
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public final void onFailure() {}
}
