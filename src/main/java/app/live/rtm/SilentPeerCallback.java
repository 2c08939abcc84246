/*
 * Accepts an RTM result and does nothing on either success or failure.
 */
package app.live.rtm;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class SilentPeerCallback implements ResultCallback {
    public void onFailure(ErrorInfo errorInfo) {
    }

    public void onSuccess(Object responseInfo) {
    }
}
