/*
 * Handles the HTTP reply for an order's details. It parses the body as JSON, reads the data object
 * and, when its code is 0, turns evaluation_lable_list into GradeQuestion objects. A non-empty
 * list is handed to the main thread, stored in MainActivity.pendingItems and used to refresh the
 * owner's labels with its current score. A non-zero code or a failed request posts a
 * ListenerNotifier instead, and a parse error is only logged.
 */
package order.net;

import api.model.GradeQuestion;

import app.invite.InviteHostCallback;

import com.ev.live.ui.main.MainActivity;

import java.util.ArrayList;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import audio.LogHelper;

import okhttp3.Response;

import org.json.JSONObject;

public final class OrderDetailCallback implements ApiClient.ResponseCallback {
    public final MainThreadPoster poster;
    public final MainThreadPoster.PosterCallback listener;

    /**
     * The listener arrives as an InviteHostCallback, which the label-refresh runnable casts back
     * to.
     */
    public OrderDetailCallback(final MainThreadPoster poster, final InviteHostCallback listener) {
        this.poster = poster;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final Response response) {
        try {
            final ArrayList<GradeQuestion> list = new ArrayList<GradeQuestion>();
            // A missing data object makes the reads below throw, and the catch logs it.
            final JSONObject optJSONObject = new JSONObject(response.body().string()).optJSONObject("data");
            final StringBuilder sb = new StringBuilder("detail code = ");
            // The log uses optInt's default of 0 while the check below defaults to -1, so a
            // missing code is logged as 0 but takes the non-zero path.
            LogUtils.writeLogLine(sb.append(optJSONObject.optInt("code")).toString());
            if (optJSONObject.optInt("code", -1) == 0) {
                if (optJSONObject.has("evaluation_lable_list") && optJSONObject.optJSONArray("evaluation_lable_list") != null) {
                    for (int i = 0; i < optJSONObject.optJSONArray("evaluation_lable_list").length(); ++i) {
                        list.add(GradeQuestion.fromJson(optJSONObject.optJSONArray("evaluation_lable_list").getJSONObject(i)));
                    }
                    // With code 0 but no labels, the method returns without posting anything.
                    if (list.size() > 0) {
                        this.poster.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (OrderDetailCallback.this.listener != null) {
                                    MainActivity.pendingItems = list;
                                    InviteHostCallback hostCallback = (InviteHostCallback)OrderDetailCallback.this.listener; hostCallback.owner.updateLabels(hostCallback.owner.score);
                                }
                            }
                        });
                    }
                }
                return;
            }
            // The outer runnable posts the notifier again, so the notifier runs on a later pass of
            // the main looper.
            this.poster.handler.post(new Runnable() {
                @Override
                public final void run() {
                    OrderDetailCallback.this.poster.handler.post(new ListenerNotifier(OrderDetailCallback.this.listener));
                }
            });
        }
        catch (Exception ex) {
            LogHelper.appendErrorAndLog(ex, new StringBuilder("parse exception "));
        }
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("http order unfinished fail");
        this.poster.handler.post(new Runnable() {
            @Override
            public final void run() {
                OrderDetailCallback.this.poster.handler.post(new ListenerNotifier(OrderDetailCallback.this.listener));
            }
        });
    }
}
