package androidx.databinding;

import api.model.LivePendingAction;
import app.live.rtc.FeeUtils;
import app.schedule.CalendarSlot;
import app.schedule.HourItem;
import app.util2.BackgroundExecutor;
import app.util2.ScreenUtils;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import user.info.UserCoreInfo;

/**
 * The app's own static helpers that the code names under this package (no data binding here):
 * the master calendar's week and cell width, the user reply parser, the home live card sizes, the
 * config refresh time and waiting on a pending action.
 */
public final class MiscHelpers {

    /** Server time in milliseconds of the last config refresh; 0 until one happened. */
    public static long lastConfigRefreshTime;

    /** Small live card width and height, 0 until first computed. */
    public static int smallCardWidth;
    public static int smallCardHeight;

    /** Large live card width and height, 0 until first computed. */
    public static int largeCardWidth;
    public static int largeCardHeight;

    private MiscHelpers() {
    }

    /** A user's name as others see it: the first character only, e.g. "Asha" shows as "A***". */
    public static String maskName(String name) {
        return name == null || name.isEmpty() ? "***" : name.charAt(0) + "***";
    }

    /**
     * Start of the current week in seconds: Sunday 00:00 in the default time zone, on server
     * time. Hour index 0 of the calendar pages is this hour.
     */
    public static int weekStartSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(FeeUtils.currentServerTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000L);
    }

    /**
     * The booked ranges of the hour cells of this week and the next, in list order (index i is
     * weekStart + i hours). Only booked future hours (state 2) count; consecutive ones of the same
     * schedule id make one range. Past hours cannot change and are left out.
     */
    public static List<CalendarSlot> bookedRanges(int weekStart, List<HourItem> hours) {
        List<CalendarSlot> slots = new ArrayList<>();
        CalendarSlot current = null;
        for (int i = 0; hours != null && i < hours.size(); i++) {
            HourItem item = hours.get(i);
            long start = weekStart + i * 3600L;
            if (item == null || item.state != 2) {
                current = null;
            } else if (current != null && current.id == item.id && current.endTime == start) {
                current.endTime = start + 3600L;
            } else {
                current = new CalendarSlot(item.id, start, start + 3600L);
                slots.add(current);
            }
        }
        return slots;
    }

    /** Width of one day column: the screen less the hour column, in seven. */
    public static int dayColumnWidth() {
        int timeLineWidth = BackgroundExecutor.appContext.getResources()
                .getDimensionPixelSize(R.dimen.calendar_hour_view_width);
        return (ScreenUtils.getScreenWidth() - timeLineWidth) / 7;
    }

    /** A user object of a reply ("user_info"); keys missing from it leave the defaults. */
    public static UserCoreInfo parseUserInfo(JSONObject json) {
        UserCoreInfo info = new UserCoreInfo();
        info.userId = json.optString("user_id");
        info.masterId = json.optInt("master_id");
        info.userName = json.optString("user_name");
        info.nickname = json.optString("nickname");
        info.avatar = json.optString("avatar");
        info.inviteCode = json.optString("invite_code");
        info.email = json.optString("email");
        info.remainder = json.optString("remainder");
        info.token = json.optString("token");
        info.phoneNumber = json.optString("phone_number");
        info.address = json.optString("address");
        info.gender = json.optInt("gender");
        info.country = json.optInt("country");
        info.verifyPhoneState = json.optInt("verify_phone_state");
        info.coins = json.optInt("coins");
        info.vipLevel = json.optInt("vip_level");
        info.status = json.optInt("status");
        return info;
    }

    /**
     * Blocks until the action completes and returns its result; a failed action throws its
     * exception wrapped. Not for the main thread, where its listeners run.
     */
    public static Object awaitResult(LivePendingAction action) throws ExecutionException, InterruptedException {
        boolean done;
        synchronized (action.host) {
            done = action.completed;
        }
        if (!done) {
            CountDownLatch latch = new CountDownLatch(1);
            action.addOnCompleteListener(completed -> latch.countDown());
            latch.await();
        }
        if (action.isSuccessful()) {
            return action.getResult();
        }
        throw new ExecutionException((Exception) action.uri);
    }
}
