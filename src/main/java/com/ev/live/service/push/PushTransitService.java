/*
 * Acts on a notification open delivered as a start command. It checks which activity is in front
 * and, depending on that, either only logs the open or opens the scheme carried in the
 * "guruji_action" extra and logs a click event tagged by its source. Opens of comment-type pushes
 * also clear the comment hint and dot flags in the shared push state. Nothing binds to it; each
 * start is handled in one pass and then handed to the base class.
 */
package com.ev.live.service.push;

import app.util2.AppUtils;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import analytics.Analytics;

import app.util3.AppHelpers;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.real.call.master.ui.LiveCallMasterActivity;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.SplashActivity;

import appcontext.AppContextHolder;
public class PushTransitService extends Service {
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        int pushHidden;
        if (intent != null) {
            // The tracked current activity may be null; instanceof on null is false, so in that
            // case the push is opened.
            Activity activity = AppContextHolder.activityTracker.currentActivity;
            // On these screens the push is not opened, only logged
            if (activity instanceof SplashActivity || (activity instanceof RealListActivity) || (activity instanceof RealActivity) || (activity instanceof LiveCallUserActivity) || (activity instanceof LiveCallMasterActivity) || (activity instanceof MessageActivity)) {
                // pushHidden works as a flag: 1 means a splash, live, call or message screen is in front,
                // so the push is not opened.
                pushHidden = 1;
            } else {
                pushHidden = 0;
            }
            if (pushHidden != 0) {
                Bundle bundle = new Bundle();
                // The scheme is attached only when the extra is present; without it the
                // hidden-open event is still logged, with an empty bundle.
                String action = intent.getStringExtra("guruji_action");
                if (action != null) {
                    bundle.putString("scheme", action);
                }
                Analytics.logEvent(bundle, "push_open_1v1_hide", true);
            } else {
                String stringExtra2 = intent.getStringExtra("guruji_action");
                // The foreground activity is read again here; if it is no longer alive, the scheme
                // is opened with the service itself as context.
                Activity activity2 = AppContextHolder.activityTracker.currentActivity;
                if (AppUtils.isActivityAlive(activity2)) {
                    SessionHelper.openScheme(activity2, stringExtra2);
                } else {
                    SessionHelper.openScheme(this, stringExtra2);
                }
                // Defaults to false, so a push without this extra is logged below as the app's own
                // notification click.
                boolean fromCleverTap = intent.getBooleanExtra("is_from_clever_tap", false);
                String pushType = intent.getStringExtra("push_type");
                // A null or empty scheme is still passed to openScheme above, but only the error
                // event is logged, with no push bundle.
                if (TextUtils.isEmpty(stringExtra2)) {
                    Analytics.logEvent(null, "push_xfcm_open_click_error", true);
                } else {
                    Bundle pushBundle = AppHelpers.buildPushBundle(stringExtra2, pushType);
                    if (fromCleverTap) {
                        Analytics.logEvent(pushBundle, "notification_ct_open_click", true);
                    } else {
                        Analytics.logEvent(pushBundle, "notification_xfcm_open_click", true);
                    }
                }
                if (fromCleverTap) {
                    intent.getExtras();
                }
                // postValue queues each update for the main thread, so observers of the push state
                // see both flags turn false after this call returns.
                if (AppHelpers.isCommentPushType(pushType)) {
                    AppContextHolder.getPushState().hintVisible.postValue(Boolean.FALSE);
                    AppContextHolder.getPushState().dotVisible.postValue(Boolean.FALSE);
                }
            }
        }
        // The base class's default start mode is returned for every start; a null intent skips all
        // handling above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported, so null is returned and the service is only started.
        return null;
    }
}
