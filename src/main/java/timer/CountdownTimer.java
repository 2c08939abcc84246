package timer;

/**
 * A countdown on the main thread that ticks once a second: onTick gets the milliseconds left and
 * onFinish runs when none are left.
 */
public abstract class CountdownTimer extends android.os.CountDownTimer {

    public CountdownTimer(long millisInFuture) {
        super(millisInFuture, 1000L);
    }
}
