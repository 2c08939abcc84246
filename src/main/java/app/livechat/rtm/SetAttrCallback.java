/*
 * Receives the result of setting RTM channel attributes and only logs it. Success writes a fixed
 * line, and failure writes the error code and description. channelAttributes changes only through
 * the listener or a later fetch.
 */
package app.livechat.rtm;


import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.live.util.LogUtils;

public final class SetAttrCallback implements ResultCallback<Void> {
    @Override
    public final void onSuccess(Void result) {
        LogUtils.writeLogLine("live rtm set channel attr  onSuccess ");
    }

    @Override
    public final void onFailure(ErrorInfo info) {
        StringBuilder builder = new StringBuilder("live rtm set channel attr, code =  ");
        int code = info.getErrorCode();
        StringBuilder withCode = builder.append(code).append(" ,msg =  = ");
        String description = info.getErrorDescription();
        LogUtils.writeLogLine(withCode.append(description).toString());
    }
}
