/*
 * An RTM result callback whose success and failure handlers are both empty.
 */
package app.live.rtm;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

public final class SilentResultCallback implements ResultCallback {
    public void onFailure(ErrorInfo errorInfo) {
    }

    public void onSuccess(Object responseInfo) {
    }
}
