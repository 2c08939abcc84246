package app.login.facebook;

import android.os.Bundle;

import bundles.BundleFactory;

import com.ev.live.ui.login.facebook.FbLoginHelper;
import com.facebook.FacebookException;

import app.live.util.LogUtils;

import app.social.a_2;
import app.social.o_2;
import app.social.v_2;
import app.social.w_2;

import rl.b0_2;

/**
 * Handles the two login outcomes: a() on error only logs, b() on success starts the profile
 * request.
 */
public final class FacebookLoginCallback implements o_2<b0_2> {
    public final FbLoginHelper helper;

    public FacebookLoginCallback(FbLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(FacebookException facebookException) {
        // getMessage() may be null; the log line and bundle then carry null.
        LogUtils.writeLogLine("live login fb error " + facebookException.getMessage());
        Bundle bundle = new Bundle();
        bundle.putString("error", facebookException.getMessage());
        FbLoginHelper.logFbLoginStep(bundle, "error1");
    }

    @Override
    public void b(b0_2 res) {
        LogUtils.writeLogLine("live login fb success");
        FbLoginHelper.logFbLoginStep(null, "succ1");
        // The tip dialog goes up before the profile request is sent.
        helper.activity.showTipDialog();
        a_2 accessToken = res.a;
        FbLoginHelper fbLoginHelper = helper;
        GraphRequestCallback graphCallback = new GraphRequestCallback(fbLoginHelper);
        String graphTag = v_2.j;
        v_2 request = new v_2(accessToken, "me", null, null, new w_2(graphCallback), 32);
        // Fields must be set before d() sends the request.
        request.d = BundleFactory.ofString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.d();
    }
}
