package wheeltask;

import com.ev.live.widget.wheelview.view.WheelView;

/**
 * Posted by WheelHandler (code 3000) once the wheel has settled: tells the selection listener
 * the item it stopped on.
 */
public final class WheelRedrawTask implements Runnable {
    public final WheelView wheelView;

    public WheelRedrawTask(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
