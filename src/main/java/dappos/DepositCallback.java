package dappos;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import app.live.util.LogUtils;

/**
 * Result of the deposit request: posts a BaseDto with the reply's code, or one with flag set when
 * the request fails or the reply cannot be read. The deposit notice of a push passes no result
 * holder.
 */
public final class DepositCallback extends CodeResultCallback {

    public DepositCallback(MutableLiveData<BaseDto> result) {
        super(result);
    }

    @Override
    protected void logResponse(String body) {
        LogUtils.writeLogLine("live zebra, deposit response = " + body);
    }
}
