/*
 * Receives the Facebook login result and, on success, starts the chain that turns it into an app
 * login. A Graph "me" request hands the profile to GraphRequestCallback, which sends it to the
 * server, and FacebookDataCallback then finishes the login. Each outcome is logged as a named step
 * ("error1", "cancel", "succ1") through FbLoginHelper.logFbLoginStep. The same helper object is
 * passed down the chain so each callback can reach helper.activity.
 */
package app.login.facebook;

import android.os.Bundle;

import bundles.BundleFactory;

import com.ev.live.ui.login.facebook.FbLoginHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import app.live.util.LogUtils;

/**
 * Handles the login outcomes: onError() and onCancel() only log, onSuccess() starts the profile
 * request.
 */
public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final FbLoginHelper helper;

    public FacebookLoginCallback(FbLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onError(FacebookException facebookException) {
        LogUtils.writeLogLine("live login fb error " + facebookException.getMessage());
        Bundle bundle = new Bundle();
        bundle.putString("error", facebookException.getMessage());
        // The exception message travels in the bundle under "error", so the logged step carries
        // the cause.
        FbLoginHelper.logFbLoginStep(bundle, "error1");
    }

    @Override
    public void onCancel() {
        LogUtils.writeLogLine("live login fb cancel");
        FbLoginHelper.logFbLoginStep(null, "cancel");
    }

    @Override
    public void onSuccess(LoginResult res) {
        LogUtils.writeLogLine("live login fb success");
        FbLoginHelper.logFbLoginStep(null, "succ1");
        // The tip dialog opened here stays up across the asynchronous profile request;
        // GraphRequestCallback closes it only when the profile comes back null.
        helper.activity.showTipDialog();
        AccessToken accessToken = res.getAccessToken();
        FbLoginHelper fbLoginHelper = helper;
        GraphRequestCallback graphCallback = new GraphRequestCallback(fbLoginHelper);
        GraphRequest request = GraphRequest.newMeRequest(accessToken, graphCallback);
        // Fields must be set before executeAsync() sends the request.
        request.setParameters(BundleFactory.ofString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name"));
        request.executeAsync();
    }
}
