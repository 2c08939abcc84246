/*
 * Handles a call-order response tied to one list position. On code 0 it parses call_order_info
 * into an OrderDetail and posts onCallOrderReady with the stored position. Any other code posts
 * showRetryPrompt. A network failure shows error -1 and writes a log line, and a parse exception
 * is only printed.
 */
package app.live.chat;

import android.os.Handler;

import app.live.util.LogUtils;

import api.model.OrderDetail;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class HangUpCallback
  implements ApiClient.ResponseCallback
{
  public final ChatHistoryPresenter presenter;
  /**
   * Returned unchanged to onCallOrderReady along with the parsed order.
   */
  public final int position;

  public HangUpCallback(ChatHistoryPresenter presenter, int position)
  {
    this.presenter = presenter;
    this.position = position;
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
    // The log line is written after posting, so it can appear before the view has updated.
    LogUtils.writeLogLine("MessageManagerrequestMessageChatHangUp====fail");
  }

  @Override
  public final void onSuccess(Response response)
  {
    try
    {
      JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
      int code = data.optInt("code", -1);
      if (code == 0)
      {
        // OrderDetail.parse runs on the callback thread, and only the finished object is handed to
        // the handler.
        OrderDetail orderDetail = OrderDetail.parse(data.optJSONObject("call_order_info"));
        ((Handler) presenter.handler).post(new Runnable()
        {
          @Override
          public final void run()
          {
            // Exceptions from the view are swallowed here without being printed.
            try
            {
              ((ChatView) presenter.config).onCallOrderReady(position, orderDetail);
            }
            catch (Exception e) {}
          }
        });
      }
      else
      {
        ((Handler) presenter.handler).post(new Runnable()
        {
          @Override
          public final void run()
          {
            ((ChatView) presenter.config).showRetryPrompt();
          }
        });
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
