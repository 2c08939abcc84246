/*
 * Handles the plain schedule-list response. It first posts a BaseDto carrying the response code,
 * so the screen learns the outcome, and then parses the records when the code is 0. A transport
 * failure, or any exception thrown before that first post, posts a BaseDto with code -1 instead.
 */
package brideDor;

import api.model.BaseDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import live.call.viewmodel.CallViewModel;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScheduleListCallback implements ApiClient.ApiCallback {

  public final CallViewModel viewModel;

  public ScheduleListCallback(CallViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void onSuccess(Response result) {
    boolean posted = false;
    try {
      JSONObject jsonObject = new JSONObject(result.body().string());
      jsonObject = jsonObject.getJSONObject("data");
      int code = jsonObject.optInt("code");

      BaseDto dto = new BaseDto(3);
      dto.code = code;
      viewModel.resultDto.postValue(dto);
      // The flag keeps each response to a single result: an exception thrown after this point does
      // not also post the -1 failure. For example, a body that is not JSON throws before the post
      // and so reaches onFailure3.
      posted = true;

      if (code == 0) {
        JSONArray jsonArray = jsonObject.optJSONArray("calendar_record");
        ScheduleParser.parseSchedules(jsonArray, viewModel);
        LogUtils.writeLogLine("calendar, requestBrideDorScheduleList success post data");
      }


    } catch (Exception ex) {
      ex.printStackTrace();
      if (!posted) {
        onFailure3(String.valueOf(ex));
      }
    }
  }

  @Override
  public void onFailure3(String errMsg) {
    LogUtils.logDebug("live log, fail， " + errMsg);
    BaseDto dto = new BaseDto(3);
    // -1 marks the failure path. A success body that fails to parse also posts -1.
    dto.code = -1;
    viewModel.resultDto.postValue(dto);
  }
}
