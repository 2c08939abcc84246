/*
 * Marks a waiting user as timed out by setting userState to 16 and posting that user to the given
 * LiveData. postValue allows this to run off the main thread.
 */
package live.sytato;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;
import app.model3.MicUser;

public final class WaitTimeoutTask implements Runnable {
    public final MicUser dto;
    public final MutableLiveData liveData;

    public WaitTimeoutTask(MicUser micUser, MutableLiveData liveData) {
        this.dto = micUser;
        this.liveData = liveData;
    }

    @Override
    public final void run() {
        // The passed MicUser is changed in place, so any holder of the same instance sees state
        // 16.
        this.dto.userState = 16;
        this.liveData.postValue(this.dto);
        LogUtils.writeLogLine("live mic, the wait user is time out ---");
    }
}
