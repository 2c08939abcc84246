/*
 * Runs after FollowManager yields greeting text. It sends the text as a chat message to the user
 * of the row at position, marks that row as greeted, and refreshes it. The error and failure paths
 * only dismiss the tip dialog.
 */
package app.follow;

import analytics.Analytics;

import api.model.MasterRelation;

import app.chat2.MessageSender;
import app.follow2.FollowManager;

public final class SayHelloCallback extends FollowManager.FollowListener {
    public final FollowMasterFragment fragment;
    public final int position;

    public SayHelloCallback(FollowMasterFragment fragment, int cardPos) {
        this.fragment = fragment;
        position = cardPos;
    }

    @Override
    public <T> void onResult(T content) {
        Analytics.logEvent(null, "guru_sayhello_send");
        // content must be a String, otherwise this cast throws ClassCastException.
        MessageSender.getInstance().sendText((String) content,
                ((MasterRelation) fragment.dataList.get(position)).userId);
        ((MasterRelation) fragment.dataList.get(position)).greetingRecorded = 1;
        // XRecyclerView's refresh header takes adapter position 0, so data index 3 is notified as
        // item 4.
        fragment.adapter.notifyItemChanged(position + 1);
        fragment.activity.dismissTipDialog();
    }

    @Override
    public void onError() {
        fragment.activity.dismissTipDialog();
    }

    @Override
    public void onFailure() {
        fragment.activity.dismissTipDialog();
    }
}
