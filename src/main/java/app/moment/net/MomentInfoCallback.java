/*
 * Loads a moment and its comments from one response and posts the result as a single Moment. The
 * moment_info object is parsed and tagged with the momentFlag passed at construction as isQa. Each
 * entry of moments_comment_list is then parsed and appended to pendingComments in array order. On
 * error it posts a bare Moment with flag true: -1 for a transport failure, -2 when data is missing
 * and -3 when reading or parsing throws.
 */
package app.moment.net;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import moment.Moment;
import moment.MomentComment;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态详情及其评论列表的请求回调
 */
public final class MomentInfoCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final boolean momentFlag;

    public MomentInfoCallback(MutableLiveData liveData, boolean momentFlag) {
        this.liveData = liveData;
        this.momentFlag = momentFlag;
    }

    @Override
    public final void onFailure() {
        Moment moment = new Moment();
        moment.flag = true;
        moment.code = -1;
        this.liveData.postValue((Object) moment);
    }

    @Override
    public final void onSuccess(Response rsp) {
        try {
            JSONObject data = new JSONObject(rsp.body().string()).optJSONObject("data");
            if (data != null) {
                JSONObject momentInfo = data.optJSONObject("moment_info");
                Moment params = Moment.fromJson(momentInfo);
                params.isQa = this.momentFlag;

                JSONArray momentsCommentList = data.optJSONArray("moments_comment_list");
                // A missing or empty comment list leaves pendingComments as Moment created it.
                if (momentsCommentList != null && momentsCommentList.length() > 0) {
                    int length = momentsCommentList.length();
                    int index = 0;
                    while (index < length) {
                        JSONObject item = momentsCommentList.optJSONObject(index);
                        MomentComment momentComment = MomentComment.fromJson(item);
                        params.pendingComments.add(momentComment);
                        index++;
                    }
                }
                params.flag = false;
                // code is set last and is -1 when data has no code; flag false marks a parsed
                // reply even when code is non-zero.
                params.code = data.optInt("code", -1);
                this.liveData.postValue((Object) params);
            } else {
                Moment moment = new Moment();
                moment.flag = true;
                moment.code = -2;
                this.liveData.postValue((Object) moment);
            }
        } catch (Exception e) {
            Moment moment = new Moment();
            moment.flag = true;
            moment.code = -3;
            this.liveData.postValue((Object) moment);
        }
    }
}
