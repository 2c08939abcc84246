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
        // 60 000 ms remaining gives 300 and is shown. 90 000 ms or more gives 450 and submits
        // instead.
        int progress = (int) millisUntilFinished / 200;
        if (progress < 450) {
            activity.submitProgress.setProgress(progress);
        } else {
            activity.submitHelper.submit();
        }
    }
}
