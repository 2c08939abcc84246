/*
 * Timer task that animates a fling of a WheelView. Each run lowers the scroll offset by a
 * hundredth of the current velocity, brings the velocity 20 closer to zero, and posts message 1000
 * so the view redraws. The first run caps the start velocity at ±2000. Once its size is 20 or
 * less, the task cancels the view's scroll task and posts message 2000, which WheelHandler turns
 * into a FLING smooth scroll.
 */
package wheelscroll;

import com.ev.live.widget.wheelview.view.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    public final WheelView wheelView;
    public final float velocity;
    public float currentVelocity;

    public WheelFlingTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.velocity =  velocity;
        // Integer.MAX_VALUE marks that run has not set the real start velocity yet.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocity) > 2000F)
                currentVelocity = velocity > 0 ? 2000F : -2000F;
            else
                currentVelocity = velocity;
        }
        if (Math.abs(currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelScrollTask();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        // For example, a velocity of 1500 moves the offset down by 15 in this run, and a velocity
        // of -1500 moves it up by 15.
        int i = (int) (currentVelocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
        if (!wheelView.loop) {
            float lineHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * lineHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * lineHeight;
            // Within a quarter item of an end, that bound moves to the offset before this step,
            // which is the new offset plus i.
            if (wheelView.getTotalScrollY() - lineHeight * 0.25 < top)
                top = wheelView.getTotalScrollY() + i;
            else if (wheelView.getTotalScrollY() + lineHeight * 0.25 > bottom)
                bottom = wheelView.getTotalScrollY() + i;

            // Past an end, the offset is pinned there and the velocity set to ±40. The decrement
            // below brings it to ±20, so the next run ends the fling.
            if (wheelView.getTotalScrollY() <= top) {
                currentVelocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0F)
            currentVelocity += 20F;
        else
            currentVelocity -= 20F;

        wheelView.getHandler().sendEmptyMessage(1000);
    }

}
