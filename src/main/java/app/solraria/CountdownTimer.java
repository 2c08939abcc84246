/*
 * Ticks for a WaitCallDialog and shows the time left in a 180,000 ms (three-minute) window counted
 * from the owner's startTime, not from millisUntilFinished.
 */
package app.solraria;

import android.widget.TextView;

import timer.CountDownTimer2;

public final class CountdownTimer extends CountDownTimer2 {
    public final WaitCallDialog owner;

    public CountdownTimer(WaitCallDialog owner) {
        super(1000);
        this.owner = owner;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        long diffTime = System.currentTimeMillis() - owner.startTime;
        long totalTime = 180 * 1000;
        long leftTime = totalTime - diffTime;
        // Late ticks show zero: 190 s elapsed gives -10,000 ms, clamped to 0.
        if (leftTime < 0) {
            leftTime = 0;
        }
        TextView t = owner.timeCounterView;
        if (t != null) t.setText(com.bumptech.glide.manager.SessionHelper.formatDuration(leftTime));
    }
}
