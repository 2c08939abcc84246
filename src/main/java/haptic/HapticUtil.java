package haptic;

import android.content.Context;
import android.os.Vibrator;

import app.util2.BackgroundExecutor;

/**
 * Short vibration feedback after a successful action, and the per-user values the config
 * delivers with it (the user handle and the reward account count).
 */
public final class HapticUtil {
    public static String userHandle;
    public static int rewardAccountCount;

    public static void setUserHandle(String handle) {
        userHandle = handle;
    }

    public static void update(int count) {
        rewardAccountCount = count;
    }

    /**
     * Vibrates times pulses of the given length in seconds, with a pause of the same length between
     * them.
     */
    public static void trigger(float seconds, int times) {
        Context context = BackgroundExecutor.context;
        Vibrator vibrator = context != null ? (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) : null;
        if (vibrator == null || !vibrator.hasVibrator() || times <= 0) {
            return;
        }
        long pulse = (long) (seconds * 1000);
        long[] pattern = new long[times * 2];
        for (int i = 0; i < times; i++) {
            pattern[2 * i] = i == 0 ? 0 : pulse;
            pattern[2 * i + 1] = pulse;
        }
        vibrator.vibrate(pattern, -1);
    }
}
