/*
 * Result callback that discards both the success and the failure of an RTM operation.
 */
package app.live.rtm;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class SilentMessageCallback implements ResultCallback {

    public void onFailure(ErrorInfo errorInfo) {
    }

    public void onSuccess(Object responseInfo) {
    }
}
