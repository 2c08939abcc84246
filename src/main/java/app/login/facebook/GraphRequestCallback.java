package app.login.facebook;

import com.ev.live.ui.login.facebook.FbLoginHelper;

import app.social.v_2;

/**
 * Carries the helper so later callbacks can reach helper.activity.
 */
public final class GraphRequestCallback implements v_2.d_2 {
    public final FbLoginHelper helper;

    public GraphRequestCallback(FbLoginHelper helper) {
        this.helper = helper;
    }
}
