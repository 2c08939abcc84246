/*
 * Handles the schedule-list response that also carries calendar authorization. It reads the "data"
 * object and, only when its "code" is 0, posts the auth label to the view model and hands
 * "calendar_record" to ScheduleParser, which fills the week grids. Transport failures and parse
 * errors are only logged or printed, so nothing reaches the view model on those paths.
 */
package brideDor;

import app.live.util.LogUtils;

import app.schedule.LabeledItem;

import app.util5.ApiClient;

import live.call.viewmodel.CallViewModel;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CalendarAuthCallback implements ApiClient.ApiCallback {

  public final CallViewModel viewModel;

  public CalendarAuthCallback(CallViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void onSuccess(Response result) {
    LogUtils.writeLogLine("calendar, requestBrideDorScheduleList success");
    try {
      // OkHttp's body().string() reads the whole body and closes it, so the body can be read only
      // once, here.
      JSONObject jsonObject = new JSONObject(result.body().string());
      jsonObject = jsonObject.getJSONObject("data");
      int code = jsonObject.optInt("code");
      if (code == 0) {
        JSONObject authObj = jsonObject.optJSONObject("calendar_auth");
        // The auth block is optional: when it is absent no label is posted, but the schedule
        // records below are still parsed.
        if (authObj != null) {
          LabeledItem item = new LabeledItem(authObj.optInt("calendar"), authObj.optString("tips_msg"));
          // postValue hands the item to the main thread, so this network callback can publish
          // without being on it.
          viewModel.labelItems.postValue(item);
        }

        JSONArray jsonArray = jsonObject.optJSONArray("calendar_record");
        ScheduleParser.parseSchedules(jsonArray, viewModel);
        LogUtils.writeLogLine("calendar, requestBrideDorScheduleList success post data");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onFailure3(String errMsg) {
    LogUtils.writeLogLine("calendar, requestBrideDorScheduleList failed ");
  }
}
