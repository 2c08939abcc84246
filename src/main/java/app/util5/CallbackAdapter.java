/*
 * Adapts two unrelated callbacks: a completion handler that advances
 * GooglePlayRatingHelper.showStep, and a mapper that turns a web3j Request into its Flowable.
 */
package app.util5;

import api.model.LivePendingAction;

import com.facebook.FacebookSdk;

import analytics.Analytics;

import listener.CompletionListener;

import org.web3j.protocol.core.Request;

import reactive.Mapper;

public final class CallbackAdapter
implements CompletionListener,
FacebookSdk.a_2,
Mapper {
    @Override
    public final void onComplete(LivePendingAction livePendingAction) {
        GooglePlayRatingHelper.showStep = 11;
        // Step 11 marks completion. Step 12, which is also logged as gp_show_step, only follows a
        // successful result.
        if (livePendingAction.isSuccessful()) {
            GooglePlayRatingHelper.showStep = 12;
            Analytics.logProperty("gp_show_step", String.valueOf(12));
        }
    }

    @Override
    public final Object apply(Object object) {
        return ((Request)object).flowable();
    }
}
