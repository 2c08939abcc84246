/*
 * Result callback for the RTM peer message that cancels a call; it only logs success or failure
 * and updates no LiveData.
 */
package com.ev.live.real.call.user.rtm;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.live.util.LogUtils;

public final class CallCancelCallback implements ResultCallback {

    @Override
    public final void onSuccess(Object responseInfo) {
        LogUtils.D("live call, callCancelListener succ");
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        LogUtils.D("live call, callCancelListener fail");
    }
}
