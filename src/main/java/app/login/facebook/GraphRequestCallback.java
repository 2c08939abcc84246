/*
 * Turns the Graph "me" profile into a UserRequestDto and starts the server login through
 * LoginManager, with FacebookDataCallback handling the reply. A null profile ends the flow: the
 * tip dialog closes and a network toast shows.
 */
package app.login.facebook;

import api.model.UserRequestDto;

import app.device.DeviceInfo;
import app.login2.LoginManager;
import app.util2.ToastUtil;

import com.ev.live.R;
import com.ev.live.ui.login.facebook.FbLoginHelper;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Carries the helper so later callbacks can reach helper.activity. Sends the profile that the
 * "me" request returns to the server as a Facebook login (type 1).
 */
public final class GraphRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    public final FbLoginHelper helper;

    public GraphRequestCallback(FbLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompleted(JSONObject profile, GraphResponse response) {
        // With no profile object there is nothing to send, so the login stops here.
        if (profile == null) {
            helper.activity.dismissTipDialog();
            ToastUtil.show(R.string.network_error);
            return;
        }
        UserRequestDto request = new UserRequestDto();
        request.type = 1;
        // optString gives an empty string, not null, when id, name or email is missing from the
        // profile.
        request.id = profile.optString("id");
        request.name = profile.optString("name");
        request.email = profile.optString("email");
        // The picture URL sits under picture.data.url; avatar stays unset if either level is
        // missing.
        JSONObject picture = profile.optJSONObject("picture");
        JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
        if (pictureData != null) {
            request.avatar = pictureData.optString("url");
        }
        request.firebaseId = DeviceInfo.getFcmToken();
        // The same request object goes to FacebookDataCallback, which falls back to its email.
        LoginManager.getInstance().loginWithThirdParty(request, new FacebookDataCallback(this, request));
    }
}
