/*
 * Handles the two buttons of the report prompt that CopyReportDialog opens. Cancelling only
 * dismisses the prompt. Confirming posts a block request built from the owning dialog's userId and
 * text. On a result it logs an analytics event and reports true to the owner's callback.
 */
package live.dialog;

import android.os.Bundle;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;

import java.util.HashMap;

import app.ui.ConfirmDialog;
import app.follow2.CodeCallback;
import app.follow2.FollowManager;
import app.util5.ApiClient;

public final class BlockUserConfirmListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;

    public final CopyReportDialog owner;

    public BlockUserConfirmListener(CopyReportDialog view, ConfirmDialog dialog) {
        this.owner = view;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns the master id into a String, because the parameter map only
        // holds strings.
        params.put("master_id", "" + SessionHelper.getMasterId());
        params.put("block_user_id", owner.userId);
        params.put("operator_user_id", "0");
        params.put("source", "2");
        params.put("content", owner.text);
        FollowManager manager = FollowManager.getInstance();
        FollowManager.FollowListener listener = new FollowManager.FollowListener() {
            @Override
            public final void onFailure() {

            }

            @Override
            public final void onError() {

            }

            @Override
            public final <T> void onResult(T result) {
                Bundle b = new Bundle();
                Analytics.trackEvent(b, "chat_report_submit");
                // Only a result reaches the owner; onFailure and onError are empty, so a failed
                // request never calls the owner's callback.
                if (owner.callback != null) owner.callback.onResult(true);
            }

        };
        // Handling of the response is given to a CodeCallback that holds the manager and the
        // listener above.
        ApiClient.enqueue(ApiClient.buildRequest("/Astrology/astrologer_block_user_handle", params), new CodeCallback(manager, listener));
    }
}
