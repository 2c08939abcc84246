package wheeltask;

import com.ev.live.widget.wheelview.view.WheelView;

/** Tells the wheel's selection listener which item the wheel settled on. */
public final class WheelRedrawTask implements Runnable {
    public final WheelView wheelView;

    public WheelRedrawTask(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        if (wheelView.onItemSelectedListener != null) {
            wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
        }
    }
}
