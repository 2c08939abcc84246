/*
 * Turns a fling on a WheelView into a repeating WheelFlingTask run on the view's executor.
 */
package wheelview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ev.live.widget.wheelview.view.WheelView;

import wheelscroll.WheelFlingTask;

import java.util.concurrent.TimeUnit;

public final class WheelViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public WheelViewGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        WheelView wlv = wheelView;
        // cancelFuture is called before future is replaced. The new task starts at once, repeats
        // every 5 ms and gets only the vertical velocity.
        wlv.cancelFuture();
        wlv.future = wlv.executor.scheduleWithFixedDelay(new WheelFlingTask(wlv, velocityY), 0,
                5L, TimeUnit.MILLISECONDS);
        return true;
    }
}
