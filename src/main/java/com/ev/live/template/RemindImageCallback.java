/*
 * Receives the result of loading RemindDialog's guide image and shows the hidden dialog once the
 * drawable arrives. The work is moved to the owner activity's UI thread and is skipped if that
 * activity is no longer alive.
 */
package com.ev.live.template;

import app.util2.ImageLoader;
import app.util2.AppUtils;

import android.graphics.drawable.Drawable;

import analytics.Analytics;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.live.util.LogUtils;

public final class RemindImageCallback implements ImageLoader.ImageCallback {
    public final LiveRemindManager.RemindDialog dialog;

    public RemindImageCallback(LiveRemindManager.RemindDialog remindDialog) {
        this.dialog = remindDialog;
    }

    @Override
    public final void onImageFailed() {
    }

    @Override
    public final void onImageLoaded(final Drawable drawable) {
        LogUtils.writeLogLine("live remind, show dialog ---");
        // The load result may arrive off the UI thread, and views can only be touched on the UI
        // thread, so the work is posted there.
        this.dialog.getOwner().activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LogUtils.writeLogLine("live remind, show dialog impl---");
                if (AppUtils.isActivityAlive(RemindImageCallback.this.dialog.getOwner().activity)) {
                    // Animated images loop without end
                    if (drawable instanceof GifDrawable) {
                        ((GifDrawable) drawable).setLoopCount(GifDrawable.LOOP_FOREVER);
                        ((GifDrawable) drawable).start();
                    }
                    RemindImageCallback.this.dialog.imageView.setImageDrawable(drawable);
                    Analytics.logDisplay(null, "live_invite_pop");
                    // The dialog is shown only after the image is set, so it never appears with an
                    // empty image view; the display event is logged just before.
                    RemindImageCallback.this.dialog.show();
                }
            }
        });
    }
}
