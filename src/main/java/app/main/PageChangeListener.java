/*
 * Reacts to tab changes in MainActivity's ViewPager, and only onPageSelected does any work. It
 * logs an analytics event per tab, records the new tab in MainActivity.currentTab and refreshes
 * the tab selection. Outside master mode it also passes the new position to the refresh,
 * live-remind and coupon managers, so their periodic work and the coupon dialog start only on tab
 * 0 and their executors are shut down on other tabs.
 */
package app.main;

import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import app.live.util.LogUtils;

import app.user.events.UserCenterFragment;

import audio.LogHelper;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.template.CouponRemindManager;
import com.ev.live.template.LiveRemindManager;
import com.ev.live.template.RefreshManager;
import com.ev.live.ui.main.MainActivity;

import java.util.concurrent.ExecutorService;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            Analytics.trackEvent(null, "event_tab_s2m");
        } else if (position == MainActivity.TAB_USER) {
            Analytics.trackEvent(null, "event_personal");
            // Switching to the user tab refreshes its user info, but only when the adapter exists
            // and that page is a UserCenterFragment.
            if (activity.pagerAdapter != null
                    && (activity.pagerAdapter.getFragment(MainActivity.TAB_USER) instanceof UserCenterFragment)) {
                ((UserCenterFragment) activity.pagerAdapter.getFragment(MainActivity.TAB_USER)).refreshUserInfo();
            }
        } else if (position == MainActivity.TAB_LIVE) {
            Analytics.logPageView(null, "event_guidance_tab_pv");
        } else if (position == MainActivity.TAB_MSG) {
            Analytics.logPageView(null, "event_chat_history_tab_pv");
        }

        // The log reads currentTab before it is overwritten, so it shows the previous tab and the
        // new position.
        LogUtils.writeLogLine("current = " + MainActivity.currentTab + " pos = " + position);
        MainActivity.currentTab = position;
        activity.refreshTabSelection();
        // The refresh, remind and coupon handling below runs only when SessionHelper.isMasterMode() is false.
        if (!SessionHelper.isMasterMode()) {
            RefreshManager manager = RefreshManager.getInstance();
            LogUtils.writeLogLine("refresh , setMainAdapterPos ---" + position);
            manager.depth = position;
            // skip when the last refresh happened less than a second ago
            if (System.currentTimeMillis() - manager.lastTime >= 1000L) {
                // Example: with lastTime at 5,000 ms and now at 5,600 ms, the 600 ms gap is under
                // 1,000, so neither the refresh nor the shutdown happens for this change. Tab 0
                // checks and schedules refreshes; any other tab shuts the executor down and clears
                // it.
                if (manager.depth == 0) {
                    manager.checkAndRefresh();
                    manager.scheduleRefresh();
                } else {
                    LogUtils.writeLogLine("refresh, shutdown excutor ---");
                    ExecutorService executor = manager.executor;
                    if (executor != null) {
                        executor.shutdownNow();
                    }
                    manager.executor = null;
                }
            }

            LiveRemindManager remindManager = LiveRemindManager.getInstance();
            LogUtils.writeLogLine("live remind , setMainAdapterPos ---" + position);
            remindManager.depth = position;
            // Live reminders are scheduled only on tab 0, when not skipped and with the coupon
            // reminder dismissed; in every other case the remind executor is shut down and
            // cleared.
            if (position == 0 && !remindManager.skipRemind && CouponRemindManager.isDismissed) {
                remindManager.scheduleCheck();
            } else {
                LogUtils.writeLogLine("live remind, shutdown excutor ---");
                ExecutorService remindExecutor = remindManager.executor;
                if (remindExecutor != null) {
                    remindExecutor.shutdownNow();
                }
                remindManager.executor = null;
            }

            CouponRemindManager couponManager = activity.couponRemindManager;
            if (couponManager != null) {
                LogHelper.logWithValue("live couponDialog, pos= ", position);
                couponManager.blockCount = position;
                // blockCount always takes the new position, but the coupon dialog opens only on
                // tab 0 and only when one is not already showing.
                if (!couponManager.showing && position == 0) {
                    couponManager.showCouponDialog();
                }
            }
            MainActivity.updateGuidanceVisibility();
        }
    }
}
