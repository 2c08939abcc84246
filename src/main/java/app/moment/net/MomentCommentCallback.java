/*
 * Turns the add-comment response into a MomentComment posted on the LiveData. On success it parses
 * moments_comment_info, copies the message given at construction into the comment and stores
 * data.code; a code of 0 also triggers haptic feedback. On error it posts an empty MomentComment
 * with flag true and its own codes: -1 for a transport failure, -2 when data is missing and -3 for
 * a parse error. These codes differ from the ones MomentRepository.postError is given.
 */
package app.moment.net;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import moment.MomentComment;

import haptic.HapticUtil;

import okhttp3.Response;

import org.json.JSONObject;

public final class MomentCommentCallback implements ApiClient.ApiCallback {

    public final MutableLiveData liveData;
    public final String message;

    public MomentCommentCallback(MutableLiveData liveData, String message) {
        this.liveData = liveData;
        this.message = message;
    }

    @Override
    public final void onFailure(String errMsg) {
        MomentComment comment = new MomentComment();
        comment.flag = true;
        comment.code = -1;
        this.liveData.postValue((Object) comment);
    }

    @Override
    public final void onSuccess(Response rsp) {
        MomentComment comment;
        try {
            JSONObject data = new JSONObject(rsp.body().string()).optJSONObject("data");
            if (data != null) {
                JSONObject commentInfo = data.optJSONObject("moments_comment_info");
                if (commentInfo != null) {
                    comment = MomentComment.fromJson(commentInfo);
                } else {
                    // Without moments_comment_info, an empty comment is still posted with the
                    // server code.
                    comment = new MomentComment();
                }
                comment.flag = false;
                // The comment gets the message held by this callback, not one taken from the
                // response.
                comment.message = this.message;
                int code = data.optInt("code", -1);
                comment.code = code;
                if (code == 0) {
                    HapticUtil.trigger(0.02F, 3);
                }
            } else {
                comment = new MomentComment();
                comment.flag = true;
                comment.code = -2;
            }
            this.liveData.postValue((Object) comment);
        } catch (Exception e) {
            comment = new MomentComment();
            comment.flag = true;
            comment.code = -3;
            this.liveData.postValue((Object) comment);
        }

    }
}
