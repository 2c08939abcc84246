/*
 * Receives the result of sending an RTM channel message and only logs it. Success writes a fixed
 * line, and failure writes the error code and description; a failed send is not retried here.
 */
package app.livechat.rtm;


import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.live.util.LogUtils;

public final class SendMsgCallback implements ResultCallback<Void> {
    @Override
    public final void onSuccess(Void result) {
        LogUtils.writeLogLine("live rtm send msg channel onSuccess ");
    }

    @Override
    public final void onFailure(ErrorInfo info) {
        StringBuilder builder = new StringBuilder("live rtm send msg channel onFailure, code =  ");
        int code = info.getErrorCode();
        StringBuilder withCode = builder.append(code).append(" ,msg =  = ");
        String description = info.getErrorDescription();
        LogUtils.writeLogLine(withCode.append(description).toString());
    }
}
