package dappos;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import app.live.util.LogUtils;

/**
 * Result of the gem unlock that closes a consult. The outcome is logged with the unlocked amount;
 * when a result holder is given (it may be null) a BaseDto with the reply's code is posted, or one
 * with flag set on failure.
 */
public final class ConsultEndCallback extends CodeResultCallback {
    public final String nftAmount;

    public ConsultEndCallback(MutableLiveData<BaseDto> result, String nftAmount) {
        super(result);
        this.nftAmount = nftAmount;
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live zebra, consultEnd failed, amount = " + nftAmount);
        super.onFailure2();
    }

    @Override
    protected void logResponse(String body) {
        LogUtils.writeLogLine("live zebra, consultEnd response = " + body + " amount = " + nftAmount);
    }
}
