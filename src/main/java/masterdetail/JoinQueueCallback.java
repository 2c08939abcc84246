/*
 * Starts the join-queue screen for a chosen order type after logging that type, passing along the
 * master's profile id and the subscriber's status.
 */
package masterdetail;

import android.os.Bundle;

import analytics.Analytics;

import app.solraria.QueueSelectDialog;

import com.ev.live.ui.detail.activity.JoinQueueActivity;
import com.ev.live.ui.detail.helper.MasterStateHelper;

public final class JoinQueueCallback implements QueueSelectDialog.QueueCallback {
    public final MasterStateHelper helper;

    public JoinQueueCallback(MasterStateHelper helper) {
        this.helper = helper;
    }

    public void joinQueue(int type) {
        Bundle bundle = new Bundle();
        bundle.putString("order_type", String.valueOf(type));
        Analytics.logEvent(bundle, "queue_call_enter");
        // Without a subscribe member the status passed on is 0; masterData itself is dereferenced,
        // so it must be non-null.
        if (helper.masterData.subscribeMember != null) {
            JoinQueueActivity.start(helper.activity, type, helper.masterData.subscribeMember.status,
                    helper.masterData.profileId);
        } else {
            JoinQueueActivity.start(helper.activity, type, 0, helper.masterData.profileId);
        }
    }
}
