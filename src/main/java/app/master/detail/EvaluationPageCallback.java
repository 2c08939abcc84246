/*
 * Receives the response to the request made by EvaluationPresenter.loadCommentPage and turns
 * data.evaluation_list into a StarRatingSummary and a list of Review objects. A parsed page goes
 * to an EvaluationPageTask run on BackgroundExecutor, which calls EvaluationView.showEvaluations.
 * Transport and parse failures post showEmpty to the presenter's Handler, while a nonzero code
 * runs a DispatchRunnable instead. The presenter supplies both the Handler and the view, and
 * filterType is carried from the request through to the display call.
 */
package app.master.detail;

import android.os.Handler;

import api.model.Review;

import app.live.util.LogUtils;
import app.util2.BackgroundExecutor;
import app.util5.ApiClient;

import audio.LogHelper;

import evaluation2.StarRatingSummary;

import master.home.DispatchRunnable;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public final class EvaluationPageCallback implements ApiClient.ResponseCallback {

    public final EvaluationPresenter presenter;
    /**
     * The filter this request was made with, passed unchanged to EvaluationPageTask so the view
     * learns which filter the page belongs to.
     */
    public final int filterType;


    public EvaluationPageCallback(EvaluationPresenter presenter, int filterType) {
        this.presenter = presenter;
        this.filterType = filterType;
    }

    @Override
    public void onFailure2() {

        ((Handler) presenter.handler).post(new Runnable() {
            @Override
            public void run() {
                ((EvaluationView) presenter.config).showEmpty();
            }
        });
    }

    @Override
    public void onSuccess(Response response) {

        LogUtils.writeLogLine("http user detail succ---");

        try {
            // A body without a data object leaves dataJson null, so the next line throws and the
            // outer catch logs and shows the empty state.
            JSONObject dataJson = new JSONObject(response.body().string()).optJSONObject("data");
            // A missing code reads as -1 and goes to the else branch.
            int code = dataJson.optInt("code", -1);
            if (code == 0) {
                JSONObject commentModel = dataJson.optJSONObject("evaluation_list");
                StarRatingSummary summary  = StarRatingSummary.fromJson(commentModel.optString("score_average"),commentModel.optJSONObject("evaluation_star_info"));
                // getJSONArray throws when evaluation_info is absent, so the whole page is dropped
                // and the empty state is shown instead.
                JSONArray reviewArray = commentModel.getJSONArray("evaluation_info");
                ArrayList list = new ArrayList();
                // 逐条解析评价，出错时保留已解析的部分
                if (reviewArray != null) {
                    try {
                        if (reviewArray.length() > 0) {
                            int length = reviewArray.length();
                            for (int i = 0; i < length; i++) {
                                list.add(Review.fromJson(reviewArray.getJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // When these fields are absent they read as false and 0, so such a page reports no
                // further pages.
                boolean hasMore = commentModel.optBoolean("hasMore");
                int pageNo =  commentModel.optInt("pageNo");
                BackgroundExecutor.getExecutor().execute(new EvaluationPageTask(this, list, summary, pageNo, hasMore, filterType));

            } else {
                // A nonzero code does not show the empty state; it hands this callback and 3 to
                // DispatchRunnable.
                BackgroundExecutor.getExecutor().execute(new DispatchRunnable(this, 3));
            }

        } catch (Exception e) {
            LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
            onFailure2();
        }
    }
}
