/*
 * Dispatches the wheel view's messages. 1000 redraws the view, and 2000 starts a FLING smooth
 * scroll. 3000 posts a WheelRedrawTask after 200 ms, but only when an item-selected listener is
 * set. Any other message code is ignored.
 */
package wheelscroll;

import android.os.Handler;
import android.os.Message;

import com.ev.live.widget.wheelview.view.WheelView;

import wheeltask.WheelRedrawTask;

public final class WheelHandler extends Handler {
    public final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2000:
                wheelView.smoothScroll(WheelView.ScrollAction.FLING);
                break;
            case 3000:
                if (wheelView.onItemSelectedListener == null)
                    break;
                wheelView.postDelayed(new WheelRedrawTask(wheelView), 200L);
                break;
            case 1000:
                wheelView.invalidate();
                break;
        }
    }

}
