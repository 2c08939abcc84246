/*
 * Reports the result of a request as one of two view calls posted on the presenter's handler. Code
 * 0 gives onRequestSucceeded. A nonzero or missing code, or a network failure, gives
 * onRequestFailed.
 */
package app.live.chat;

import android.os.Handler;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class EndOrderCallback
  implements ApiClient.ResponseCallback
{
  public final ChatHistoryPresenter presenter;

  public EndOrderCallback(ChatHistoryPresenter presenter)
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
        ((ChatView) presenter.config).onRequestFailed();
      }
    });
  }

  @Override
  public final void onSuccess(Response response)
  {
    try
    {
      String body = response.body().string();
      // A missing data object makes optJSONObject return null, and the chained optInt then throws.
      // The catch only prints the exception, so the view receives neither call in that case.
      if (new JSONObject(body).optJSONObject("data").optInt("code", -1) == 0)
      {
        ((Handler) presenter.handler).post(new Runnable()
        {
          @Override
          public final void run()
          {
            ((ChatView) presenter.config).onRequestSucceeded();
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
            ((ChatView) presenter.config).onRequestFailed();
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
