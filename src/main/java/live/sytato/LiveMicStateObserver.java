/*
 * Observes a mic state integer. A positive value that differs from the master's current state is
 * written into the record from getMasterDto, stored through updateMasterDto and then republished.
 * Zero or negative values are only logged.
 */
package live.sytato;

import androidx.lifecycle.Observer;

import app.live.util.LogUtils;
import app.model3.MicUser;

public final class LiveMicStateObserver implements Observer {
    @Override
    public final void onChanged(Object obj) {
        // A null value would throw at intValue(), so the source must only emit non-null integers.
        Integer micState = (Integer) obj;
        LogUtils.writeLogLine("live mic, onoff state = " + micState);
        if (micState.intValue() > 0) {
            SytaToMasterManager manager = SytaToMasterManager.getInstance();
            int state = micState;
            MicUser micUser = manager.getMasterDto();
            // An equal state skips both the update and the refresh.
            if (micUser.masterState != state) {
                micUser.masterState = state;
                manager.updateMasterDto(micUser);
                LogUtils.writeLogLine("live mic, updateMasterDto 222");
                manager.refreshMasterState();
            }
        }
    }
}
