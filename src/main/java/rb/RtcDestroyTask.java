/*
 * A Runnable whose constructor tag picks its job: 0 destroys the global RtcEngine, and any other
 * value clears every stored message through the app database's message DAO.
 */
package rb;

import com.ev.live.VisionApplication;

import io.agora.rtc.RtcEngine;

public final class RtcDestroyTask implements Runnable {
    public final int classId;

    public RtcDestroyTask(int classId) {
        this.classId = classId;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                RtcEngine.destroy();
                return;
            default:
                VisionApplication.getDatabase().getMessageDao().clearAll();
                return;
        }
    }
}
