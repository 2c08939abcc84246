/*
 * Records the outcome of a balance-related request on a shared MicDeduction and publishes it
 * through MutableLiveData. A network failure sets stage 2. Code 0 sets stage 6 with
 * user_account_balance, while a nonzero code or missing data sets stage 5. A parse exception
 * publishes nothing.
 */
package app.live.task;

import tracking.AnalyticsTracker;

import androidx.lifecycle.MutableLiveData;

import app.model3.MicDeduction;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class BalanceCallback
  implements ApiClient.ResponseCallback
{
  public final MicDeduction result;
  public final MutableLiveData liveData;

  public BalanceCallback(MicDeduction result, MutableLiveData liveData)
  {
    this.result = result;
    this.liveData = liveData;
  }

  @Override
  public final void onFailure()
  {
    MicDeduction deduction = result;
    deduction.stage = 2;
    // postValue may be called from the callback thread; observers receive the value on the main
    // thread.
    liveData.postValue(deduction);
  }

  @Override
  public final void onSuccess(Response response)
  {
    try
    {
      JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
      if (data != null)
      {
        // Without a default, a missing code reads as 0 and is treated as success.
        int code = data.optInt("code");
        if (code == 0)
        {
          result.stage = 6;
          result.userAccountBalance = data.optString("user_account_balance");
        }
        else
        {
          result.stage = 5;
          result.code = code;
        }
        // The event is tracked only when a data object exists, whatever its code.
        AnalyticsTracker.trackEvent(2, null);
      }
      else
      {
        result.stage = 5;
      }
      liveData.postValue(result);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
