/*
 * Carries the type and roomId of a greeting request through to the view. On code 0 it posts
 * startGreeting with them and with greeting_free_number from the response. On any other code, or
 * on a network failure, it posts showErrorCode(-1). A parse exception is only printed.
 */
package app.live.chat;

import android.os.Handler;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class GreetingCallback
  implements ApiClient.ResponseCallback
{
  public final ChatHistoryPresenter presenter;
  /**
   * type and roomId are not read by the response handling itself. They are handed back unchanged
   * to startGreeting.
   */
  public final int type;
  public final String roomId;

  public GreetingCallback(ChatHistoryPresenter presenter, int type, String roomId)
  {
    this.presenter = presenter;
    this.type = type;
    this.roomId = roomId;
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
      // This value is read before the code check. optInt yields 0 when the field is absent.
      int greetingFreeNumber = data.optInt("greeting_free_number");
      LogUtils.writeLogLine("MessageManagerrequestGetOrderAllInfo==onResponse==" + data);
      // A missing code reads as -1 and takes the error branch.
      if (data.optInt("code", -1) == 0)
      {
        ((Handler) presenter.handler).post(new Runnable()
        {
          @Override
          public final void run()
          {
            ((ChatView) presenter.config).startGreeting(type, greetingFreeNumber, roomId);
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
            ((ChatView) presenter.config).showErrorCode(-1);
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
