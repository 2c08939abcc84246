/*
 * Posts a NoticeList parsed from a post-comment list response to the caller's LiveData. A failure
 * posts a list with flag true. When the body parses, it posts a list that carries the response
 * code, with notices and hasMore filled only when the code is 0, so observers can tell a nonzero
 * code from a network failure.
 */
package app.chat.remote;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import app.live.util.LogUtils;
import app.notice.NoticeList;
import app.util5.ApiClient;
import audio.LogHelper;

import okhttp3.Response;

import org.json.JSONObject;

public final class PostCommentCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public PostCommentCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("requestPostCommentList fail");
        BaseDto result = new NoticeList();
        result.flag = true;
        this.liveData.postValue(result);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            String body = response.body().string();
            JSONObject data = (new JSONObject(body)).optJSONObject("data");
            int code = data.optInt("code", -1);
            LogUtils.writeLogLine("requestPostCommentList detail code = " + code);
            NoticeList result = new NoticeList();
            // The code is kept even when nonzero; for example code 5 yields a list with flag
            // false, code 5 and no notices set.
            result.code = code;
            result.flag = false;
            if (code == 0) {
                result.notices = NoticeList.parseNotices(data);
                result.hasMore = data.optBoolean("hasMore");
            }

            this.liveData.postValue(result);
        } catch (Exception e) {
            // A body that is not JSON or has no data object ends here, and no value is posted.
            LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
        }

    }
}
