/*
 * Asks the server for the user's appointment queue detail and reflects the answer in shared
 * AppContextHolder state and in the activity's floating waiting view. The signed GET for
 * /Appointqueue/user_queue_detail is answered through a QueueListCallback built with the
 * repository and the listener defined here. Of the listener's methods, only onQueueList acts;
 * onNoCommentOrder is empty.
 */
package app.appointment;

import app.util2.AppUtils;

import api.model.CallOrderStatus;
import api.model.OrderDetail;

import com.ev.live.ui.BaseActivity;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import app.util5.ApiClient;

import astrology.data.AstrologyRepository;
import astrology.data.QueueListCallback;

public final class AppointmentQueueChecker {
    public static void checkAppointmentQueue(final BaseActivity baseActivity) {
        AstrologyRepository astrologyRepository = AstrologyRepository.getInstance();
        AstrologyRepository.OrderListener orderListener = new AstrologyRepository.OrderListener() {
            @Override
            public void onQueueList(CallOrderStatus callOrderStatus) {
                AppContextHolder.queueStatus = callOrderStatus.status;
                // Any status other than 1, 2 or 3, such as 0 or 4, marks the user as queueing and
                // publishes the master being waited for.
                if (callOrderStatus.status != 1 && callOrderStatus.status != 2 && callOrderStatus.status != 3) {
                    AppContextHolder.isQueueing = true;
                    AppContextHolder.queueData.waitingMasterId.setValue(callOrderStatus.masterId);
                    // The float manager is attached and the view shown only when no floating view
                    // is already showing, so a repeated check does not show a second one.
                    if (!BaseActivity.isFloatingViewShowing()) {
                        ApkSignatureUtils.getUserWaitFloatManager().attachTo(baseActivity);
                        baseActivity.showFloatingView();
                        return;
                    }
                    return;
                }
                // For statuses 1 to 3 the user waits no longer, as in QueueDetailDialog.updateStatus; an
                // existing floating view is only rebound, and only while the activity is alive.
                AppContextHolder.isQueueing = false;
                if (!AppUtils.isActivityAlive(baseActivity) || !BaseActivity.isFloatingViewShowing()) {
                    return;
                }
                baseActivity.bindFloatingView();
            }

            @Override
            public void onNoCommentOrder(OrderDetail orderDetail) {
            }
        };
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Appointqueue/user_queue_detail", null),
                new QueueListCallback(astrologyRepository, orderListener));
    }
}
