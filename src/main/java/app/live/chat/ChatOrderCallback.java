/*
 * Handles a response that carries an order summary. It builds a TransferRecord with ecommerce_url
 * and, when summary_info is present, a DailyStats detail, then logs the data and posts showSummary
 * on code 0. A network failure shows error -1, but a nonzero code or a parse exception ends with
 * no view call at all.
 */
package app.live.chat;

import android.os.Handler;

import app.live.util.LogUtils;

import api.model.DailyStats;
import api.model.TransferRecord;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class ChatOrderCallback
  implements ApiClient.ResponseCallback
{
  public final ChatHistoryPresenter presenter;

  public ChatOrderCallback(ChatHistoryPresenter presenter)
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
      // If data is absent, the next line throws NullPointerException, and the outer catch only
      // prints it.
      JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
      JSONObject summaryJson = data.optJSONObject("summary_info");
      TransferRecord record = new TransferRecord();
      record.ecommerceUrl = data.optString("ecommerce_url");
      if (summaryJson != null)
      {
        // The fields map as follows: user_name to name, user_consume_amount to amount,
        // user_score_average to rate, user_score_average_all to ratio, user_served_times to count,
        // user_account_balance to balance. Missing numbers default to 0 or NaN.
        DailyStats stats = new DailyStats();
        stats.name = summaryJson.optString("user_name");
        stats.amount = summaryJson.optInt("user_consume_amount");
        stats.rate = summaryJson.optDouble("user_score_average");
        stats.ratio = summaryJson.optDouble("user_score_average_all");
        stats.count = summaryJson.optInt("user_served_times");
        stats.balance = summaryJson.optDouble("user_account_balance");
        record.detail = stats;
      }
      else
      {
        // detail stays null when summary_info is not an object, so showSummary must accept a
        // record without detail.
        record.detail = null;
      }
      // The log line is written before the code check, so failing responses are logged too.
      LogUtils.writeLogLine("MessageManagerrequestMessageChatCreateOrder==onResponse==" + data);
      if (data.optInt("code", -1) == 0)
      {
        ((Handler) presenter.handler).post(new Runnable()
        {
          @Override
          public final void run()
          {
            // An exception thrown by the view is caught here, so it never escapes the handler's
            // Runnable.
            try
            {
              ((ChatView) presenter.config).showSummary(record);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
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
