package app.livechat.rtm;


import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import app.live.util.LiveUtils;

public final class SetLocalAttrCallback implements ResultCallback<Void> {
    @Override
    public final void onSuccess(Void result) {
        LiveUtils.writeLogLine("live rtm set local attr  onSuccess ");
    }

    @Override
    public final void onFailure(ErrorInfo info) {
        StringBuilder builder = new StringBuilder("live rtm set local attr, code =  ");
        int code = info.getErrorCode();
        StringBuilder withCode = builder.append(code).append(" ,msg =  = ");
        String description = info.getErrorDescription();
        LiveUtils.writeLogLine(withCode.append(description).toString());
    }
}
