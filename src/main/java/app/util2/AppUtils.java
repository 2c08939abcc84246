/*
 * Static helpers for app info, process and activity state, number parsing checks, click throttling
 * and MD5 hashing. Each is independent except isFastClick, which keeps its state in the shared
 * lastClickTime field.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.security.MessageDigest;

public final class AppUtils {

    public static synchronized String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the installed version name, or null when the package lookup throws.
     */
    public synchronized static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * False below API 23 or when the lookup throws; on newer versions it reports the power
     * manager's answer for this package.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        boolean isIgnoring = false;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        } catch (Exception e) {
            Log.e("ex", e.getMessage());
        }
        return isIgnoring;
    }


    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    /** 调用是否可以被外界处理 */
    public static boolean isIntentResolvable(Context context, Intent test) {
        //防止没有传intent导致崩溃
        return context != null
                && test != null
                && test.resolveActivity(context.getPackageManager()) != null;
    }

    /** 应用进程是否至少处于STARTED状态 */
    public static boolean isAtLeastStarted() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Any exception from parsing, including a null input, yields false; e.g. "1e3" and "NaN" pass
     * here, but "1e3" fails isInteger.
     */
    public static boolean isDouble(String input) {
        boolean result;
        try {
            Double.valueOf(input);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Shared by all callers, so an accepted click on one view throttles the next click on any
     * other.
     */
    public static long lastClickTime;

    /**
     * Returns true when 500 ms or less passed since the last accepted click, without moving
     * lastClickTime. E.g. after a click accepted at 1000, a click at 1400 is fast, while one at
     * 1600 is accepted and becomes the new reference.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > 500) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * "2147483648" exceeds int range and returns false here, while isLong accepts it.
     */
    public static boolean isInteger(String input) {
        boolean result;
        try {
            Integer.valueOf(input);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static boolean isLong(String input) {
        boolean result;
        try {
            Long.valueOf(input);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Hex digest of the string's bytes in the platform default charset, two lowercase digits per
     * byte, with a leading zero below 0x10 (0x0a gives "0a"). A null input throws inside the try
     * and returns "".
     */
    public static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            return "";
        }
    }

}
