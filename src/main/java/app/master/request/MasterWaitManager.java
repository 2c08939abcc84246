/*
 * Static state shared by the master waiting queue: the polling handler, the poll interval, the
 * LiveData for queue and order results, and a lookup for the floating wait view.
 */
package app.master.request;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.apksig.ApkSignatureUtils;

import com.ev.live.master.wait.widget.FloatMasterWaitView;
import com.ev.live.widget.floatingview.FloatingMagnetView;
import com.ev.live.widget.floatingview.view.FloatViewBase;

import floatview.FloatViewHelper;

public final class MasterWaitManager {
    /**
     * 180 * 1000 ms is three minutes, the delay PollingHandler waits before each following poll.
     */
    public static int waitDelayMillis = 180 * 1000;
    public static PollingHandler pollHandler = new PollingHandler(Looper.getMainLooper());
    /**
     * This is the same object as pollHandler, so messages sent or removed through either name
     * affect one queue.
     */
    public static PollingHandler handler = pollHandler;
    /** Queue refreshes, including the one a declined order returns. */
    public static MutableLiveData<BaseDto> stateLiveData = new MutableLiveData<>();
    /**
     * An alias of stateLiveData, not a separate stream.
     */
    public static MutableLiveData<BaseDto> cancelOrderLiveData = stateLiveData;
    /** Results of starting the first queued order. */
    public static MutableLiveData<BaseDto> orderLiveData = new MutableLiveData<>();
    /**
     * An alias of orderLiveData, so posts under either name reach the same observers.
     */
    public static MutableLiveData<BaseDto> startOrderLiveData = orderLiveData;

    /**
     * Returns the wait view only when the float manager, its floating view and a real view of type
     * FloatMasterWaitView all exist. Otherwise it returns null.
     */
    public static FloatMasterWaitView getWaitView() {
        FloatViewHelper manager = ApkSignatureUtils.getMasterWaitFloatManager();
        if (manager == null) {
            return null;
        }

        FloatingMagnetView icon = manager.floatView;
        if (icon == null) {
            return null;
        }

        FloatViewBase realView = icon.getRealView();
        if (realView instanceof FloatMasterWaitView) {
            return (FloatMasterWaitView) realView;
        } else {
            return null;
        }
    }
}
