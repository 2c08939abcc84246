/*
 * Decides whether the floating live window may appear over a named activity, and logs the outcome
 * of Google Play services tasks. shouldShowFloat reads an int preference on its first call and
 * keeps it in a static cache field. A cached value of 1 blocks the window over every activity.
 * Otherwise the main activity, or an exact match in the fixed name list, allows it. The two task
 * callbacks only log: then records the exception of a failed task, and onComplete logs the String
 * result of a successful one.
 */
package app.live.fragments;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.live.util.LogUtils;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import prefs.PreferenceStore;

import app.prefs.HooahPrefs;

/**
 * Decides whether the floating live window may be shown over a given activity.
 * Also serves as callback for Firebase tasks.
 */
public final class FloatActivityFilter
        implements OnCompleteListener, Continuation {

    /**
     * Names are compared with equals, so a name must match an entry exactly; no prefix or suffix
     * match is made.
     */
    public static final String[] FLOAT_ACTIVITIES = {
            "ui.detail.MasterDetailActivity",
            "ui.order.OrderListActivity",
            "ui.order.OrderLiveGiftActivity",
            "ui.orderfinish.OrderFinishActivity",
            "payment.PaymentActivity",
            "ui.coupon.CouponActivity",
            "ui.vip.VIPCenterActivity"
    };


    /**
     * -1 means the preference has not been read yet. After the first shouldShowFloat call it holds
     * the stored int, or 0 when no preferences object is returned, and nothing here resets it for
     * the life of the process.
     */
    public static int cachedJiHuaFlag = -1;

    /**
     * Returns null on both paths, so a task chained after this continuation always gets a null
     * result; a failure is only logged.
     */
    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            return null;
        } else {
            Exception exception = task.getException();
            Log.e("FirebaseCrashlytics", "Error fetching settings.", exception);
            return null;
        }
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            // The cast assumes the task produced a String; a result of any other type throws
            // ClassCastException.
            String token = (String) task.getResult();
            LogUtils.logDebug("live bucket firebase init token = " + token);
        } else {
            LogUtils.logDebug("live bucket firebase instance in not success");
        }
    }

    public static boolean shouldShowFloat(String activityName) {
        LogUtils.writeLogLine("live float activity = " + activityName);
        // The preference is read only while the cache is unset, so later writes to the stored
        // value are not seen by this method.
        if (cachedJiHuaFlag == -1) {
            PreferenceStore store = HooahPrefs.getInstance();
            SharedPreferences preferences = TextUtils.isEmpty("is_ji_hua_b_sp")
                    ? null : store.getPreferences();
            cachedJiHuaFlag = preferences != null
                    ? preferences.getInt("is_ji_hua_b_sp",0) : 0;
        }
        LogUtils.writeLogLine(new StringBuilder("live new pay, jihua b = ").append(cachedJiHuaFlag).toString());
        // A flag of 1 wins over every name check below, the main activity included.
        if (cachedJiHuaFlag == 1) {
            return false;
        }
        // The main activity is checked before the list, and equals on the literal lets a null name
        // reach the null check below.
        if ("ui.main.MainActivity".equals(activityName)) {
            return true;
        }
        // A null name returns false without walking the list.
        if (activityName != null) {
            for (int i = 0; i < FLOAT_ACTIVITIES.length; i++) {
                if (activityName.equals(FLOAT_ACTIVITIES[i])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
