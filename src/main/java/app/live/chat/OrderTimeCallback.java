/*
 * Turns an order-time-limit response into a ChatTimeDto. The dto carries the response code and,
 * for code 0, order_time_limit in timestamp2. A network failure shows error -1 instead, and a
 * parse exception is only printed.
 */
package app.live.chat;

import android.os.Handler;

import app.chat.ChatTimeDto;


import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;


/**
 * Any parsed response, whatever its code, goes to the view's showOrderTimeLimit on the
 * presenter's handler.
 */
public final class OrderTimeCallback
  implements ApiClient.ResponseCallback
{
  public final ChatHistoryPresenter presenter;

  public OrderTimeCallback(ChatHistoryPresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public final void onFailure()
  {
    ((Handler) presenter.handler).post(new Runnable()
    {
      @Override
      public final void run()
      {
        ((ChatView) presenter.config).showErrorCode(-1);
      }
    });
  }

  @Override
  public final void onSuccess(Response response)
  {
    try
    {
      JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
      ChatTimeDto timeDto = new ChatTimeDto();
      // A missing code gives -1. For any nonzero code, timestamp2 is left unset here, so the view
      // should check timeDto.code before reading it.
      int code = data.optInt("code", -1);
      timeDto.code = code;
      if (code == 0)
      {
        timeDto.timestamp2 = data.optLong("order_time_limit");
        data.optString("user_account_balance");
      }
      ((Handler) presenter.handler).post(() -> ((ChatView) presenter.config).showOrderTimeLimit(timeDto));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
