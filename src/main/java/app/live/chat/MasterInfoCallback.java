/*
 * Builds a MasterProfile from a master-info response and posts either showMasterInfo or
 * onMasterInfoFailed on the presenter's handler. Several top-level data fields are copied into
 * profile fields whose names differ from their keys. Unlike most callbacks here, a parse exception
 * also calls onFailure, so a network failure, a bad code and a parse error all end in
 * onMasterInfoFailed.
 */
package app.live.chat;

import android.os.Handler;

import api.model.ActivityInfo;
import api.model.MasterProfile;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class MasterInfoCallback
  implements ApiClient.ResponseCallback
{
  public final ChatHistoryPresenter presenter;

  public MasterInfoCallback(ChatHistoryPresenter presenter)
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
        ((ChatView) presenter.config).onMasterInfoFailed();
      }
    });
  }

  @Override
  public final void onSuccess(Response response)
  {
    try
    {
      JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
      // The profile is filled before the code is checked. The code only decides, at post time,
      // whether the profile is shown.
      MasterProfile masterProfile = MasterProfile.fromJson(data.optJSONObject("master_info"));
      // The keys map as follows: user_account_balance to remark, limit_money_time to grade,
      // greeting_free_number to orderCount, max_time_limit to extraCode. Missing ints become 0 and
      // a missing string becomes empty.
      masterProfile.remark = data.optString("user_account_balance");
      masterProfile.grade = data.optInt("limit_money_time");
      masterProfile.orderCount = data.optInt("greeting_free_number");
      masterProfile.extraCode = data.optInt("max_time_limit");
      masterProfile.activityInfo = ActivityInfo.parse(data.optJSONObject("activity_info"));
      if (data.has("user_relation"))
      {
        // statusText keeps the raw user_relation JSON text. subscribeStatus is set only when that value
        // is an object.
        masterProfile.statusText = String.valueOf(data.opt("user_relation"));
        JSONObject userRelation = data.optJSONObject("user_relation");
        if (userRelation != null)
        {
          masterProfile.subscriptionState = userRelation.optInt("subscribe_status");
        }
      }
      ((Handler) presenter.handler).post(new Runnable()
      {
        @Override
        public final void run()
        {
          // The code is read on the handler thread from the same data object. A missing code gives
          // -1 and counts as failure.
          if (data.optInt("code", -1) == 0)
          {
            ((ChatView) presenter.config).showMasterInfo(masterProfile);
          }
          else
          {
            ((ChatView) presenter.config).onMasterInfoFailed();
          }
        }
      });
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Reuses the network-failure path, so the view still gets onMasterInfoFailed on the handler
      // thread.
      onFailure();
    }
  }
}
