package evaluation;

import app.network.callback.SimpleStatusWithCodeCallback;
import app.ui.ConfirmDialog;
import app.util5.ApiClient;

import com.ev.live.ui.comment.UserCommentActivity;

import java.util.HashMap;

/**
 * Confirmed deletion of the user's own review of an order. The reply (flag or code) arrives on the
 * activity's orderLiveData; cancelling does nothing.
 */
public final class CommentDeleteListener implements ConfirmDialog.ConfirmListener {
    public final UserCommentActivity activity;

    public CommentDeleteListener(UserCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive() {
        activity.showTipDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("ev_call_order_id", activity.commentData.callOrderId);
        params.put("evaluate_id", activity.commentData.evaluation.id);
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Evaluation/delete_user_service_evaluation", params),
                new SimpleStatusWithCodeCallback(activity.orderLiveData));
    }

    @Override
    public final void onNegative() {
    }
}
