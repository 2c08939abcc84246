/*
 * Turns a create-order response into a MicDeduction published through MutableLiveData. Code 0
 * yields the deduction parsed from data at stage 3. A nonzero code, missing data, a network
 * failure or a parse error yields a fresh instance at stage 2, and only the nonzero-code case
 * keeps the code.
 */
package app.live.task;

import androidx.lifecycle.MutableLiveData;

import app.model3.MicDeduction;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class CreateOrderCallback
  implements ApiClient.ResponseCallback
{
  public final MutableLiveData liveData;

  public CreateOrderCallback(MutableLiveData liveData)
  {
    this.liveData = liveData;
  }

  @Override
  public final void onFailure()
  {
    MicDeduction deduction = new MicDeduction();
    deduction.stage = 2;
    liveData.postValue(deduction);
  }

  @Override
  public final void onSuccess(Response response)
  {
    try
    {
      JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
      MicDeduction deduction;
      if (data != null)
      {
        // Without a default, a missing code reads as 0 and takes the success branch.
        int code = data.optInt("code");
        if (code == 0)
        {
          deduction = MicDeduction.fromJson(data);
          deduction.stage = 3;
        }
        else
        {
          deduction = new MicDeduction();
          deduction.stage = 2;
          deduction.code = code;
        }
      }
      else
      {
        deduction = new MicDeduction();
        deduction.stage = 2;
      }
      // Each branch above leaves exactly one deduction, so each parsed response posts one value.
      liveData.postValue(deduction);
    }
    catch (Exception e)
    {
      // A parse failure posts a stage-2 result.
      e.printStackTrace();
      onFailure();
    }
  }
}
