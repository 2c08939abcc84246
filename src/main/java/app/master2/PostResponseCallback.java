/*
 * Handles the response to a post submission and sends the outcome to the main thread through the
 * owner's Handler, because the outcome touches the writing activity. A response with data.code 0
 * runs a success step: it clears submitting, shows a toast, opens MasterTrendActivity and finishes
 * the writing screen. Any other code, a parse error or a network failure posts a PostFailRunnable
 * instead.
 */
package app.master2;

import com.ev.live.R;
import com.ev.live.master.guidance.MasterTrendActivity;

import app.master.home2.WritePostsCallback;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import app.util2.ToastUtil;

import app.live.util.LogUtils;

public final class PostResponseCallback implements ApiClient.ApiCallback {
    public final PostHandler.PostListener listener;
    public final PostHandler owner;

    public PostResponseCallback(PostHandler owner, WritePostsCallback callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public final void onFailure(String str) {
        LogUtils.logDebug("async network failed, donot ask me why\uff0c " + str);
        try {
            // Failure handling also goes through the Handler rather than touching the UI from the
            // callback thread. If posting throws, the error is only printed.
            this.owner.mainHandler.post(new PostFailRunnable(this.listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(Response response) {
        boolean succeeded;
        try {
            String string = response.body().string();
            // A missing "code" defaults to -1 and counts as failure. A missing "data" object
            // throws and goes to the catch below, which also posts the failure step.
            if (new JSONObject(string).getJSONObject("data").optInt("code", -1) == 0) {
                succeeded = true;
            } else {
                succeeded = false;
            }
            if (succeeded) {
                this.owner.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            PostHandler.PostListener listener = PostResponseCallback.this.listener;
                            if (listener != null) {
                                WritePostsCallback callback = (WritePostsCallback) listener;
                                callback.activity.submitting = false;
                                ToastUtil.show(R.string.tips_post_suc);
                                MasterTrendActivity.launch(callback.activity, null);
                                // finish() comes after the launch, so the writing screen closes
                                // and the trend screen takes its place.
                                callback.activity.finish();
                            }
                        } catch (Exception unused) {
                        }
                    }
                });
            } else {
                this.owner.mainHandler.post(new PostFailRunnable(this.listener));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.mainHandler.post(new PostFailRunnable(this.listener));
        }
    }
}
