package app.trend.view;

import com.ev.live.ui.trend.activity.WriterQAActivity;

import timer.CountDownTimer2;

public final class WriterQaCountdownTimer extends CountDownTimer2 {
    public final WriterQAActivity activity;

    public WriterQaCountdownTimer(WriterQAActivity activity) {
        super(200L);
        this.activity = activity;
    }

    /**
     * Each tick is 200 ms.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 60 000 ms elapsed gives 300 and is shown. From 90 000 ms (450) the bar holds and the
        // ticker stops.
        int progress = (int) millisUntilFinished / 200;
        if (progress < 450) {
            activity.submitProgress.setProgress(progress);
        } else {
            activity.submitHelper.cancel();
        }
    }
}
