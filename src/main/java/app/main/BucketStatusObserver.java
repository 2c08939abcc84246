/*
 * Takes a Boolean read status, logs it and passes it to the floating service view, but only when
 * the service float manager's real view is a FloatServiceView; any other view type ignores the
 * update.
 */
package app.main;

import androidx.lifecycle.Observer;

import com.ev.live.widget.floatingview.view.FloatServiceView;
import com.ev.live.widget.floatingview.view.FloatViewBase;

import app.apksig.ApkSignatureUtils;

import app.live.util.LogUtils;

public final class BucketStatusObserver implements Observer {

    public BucketStatusObserver() {
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean isRead = (Boolean) obj;
        LogUtils.writeLogLine("live bucket main data request ---" + isRead);
        FloatViewBase viewBase = ApkSignatureUtils.getServiceFloatManager().floatView.getRealView();
        if (viewBase instanceof FloatServiceView) {
            FloatServiceView serviceView = (FloatServiceView) viewBase;
            serviceView.setReadStatusVisibility(isRead);
        }
    }
}
