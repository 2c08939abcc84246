package app.util5;

import android.content.Context;
import android.content.SharedPreferences;

import callbacks.DownloadCallback;

import collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.firebase.perf.session.gauges.GaugeManager;

import perf.GaugeCallback;

import crashguard.CrashGuard;

import tracking.EventSender;
import tracking.EventTracker;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * One Runnable for three jobs chosen by the constructor: 0 downloads, 1 reports an app install
 * once, 2 hands gauge work to GaugeManager. The fields mean different things per type.
 */
public final class BackgroundTask implements Runnable {
    public final int taskType;
    public final Object objectArg;
    public final String stringArg;
    public final Object objectArg2;

    public BackgroundTask(Context context, String appId) {
        this.taskType = 1;
        this.objectArg2 = context;
        this.stringArg = "com.facebook.sdk.attributionTracking";
        this.objectArg = appId;
    }

    public BackgroundTask(String url, String dest, DownloadCallback cb) {
        this.taskType = 0;
        this.stringArg = url;
        this.objectArg = dest;
        this.objectArg2 = cb;
    }

    public BackgroundTask(GaugeManager gaugeManager, String sessionId, GaugeCallback cb) {
        this.taskType = 2;
        this.objectArg = gaugeManager;
        this.stringArg = sessionId;
        this.objectArg2 = cb;
    }

    @Override
    public void run() {
        switch (this.taskType) {
            case 0: {
                String strUrl = this.stringArg;
                String dest = (String) this.objectArg;
                DownloadCallback callback = (DownloadCallback) this.objectArg2;
                URL url;
                InputStream in = null;
                OutputStream out = null;
                try {
                    url = new URL(strUrl);
                    in = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream();
                    byte[] array = new byte[1024];
                    // FileOutputStream overwrites any existing file at dest.
                    final OutputStream outputStream = out = new FileOutputStream(dest);
                    while (true) {
                        final int read = in.read(array);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(array, 0, read);
                    }
                    // The callback runs on this background thread, and only after the whole body
                    // was copied. Errors are only printed.
                    callback.onDownloaded(dest);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Output is closed first, then input. A failing close is printed and skips the
                    // rest of this block.
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    }
                    catch (final Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
                break;
            }
            case 1: {
                final Context context = (Context) this.objectArg2;
                final String preferenceName = this.stringArg;
                final String applicationId = (String) this.objectArg;
                final EventTracker eventTracker = EventTracker.INSTANCE;
                if (CrashGuard.isDisabled(EventTracker.class)) {
                    return;
                }
                try {
                    Intrinsics.checkNotNullParameter(context, "$context");
                    // Mode 0 is MODE_PRIVATE.
                    final SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, 0);
                    final String pingKey = Intrinsics.stringPlus("pingForOnDevice", applicationId);
                    // A non-zero timestamp under pingForOnDevice plus the app id means the install
                    // was already handled for that id.
                    if (sharedPreferences.getLong(pingKey, 0L) != 0L) {
                        return;
                    }
                    final EventSender eventSender = EventSender.INSTANCE;
                    if (!CrashGuard.isDisabled(EventSender.class)) {
                        try {
                            Intrinsics.checkNotNullParameter(applicationId, "applicationId");
                            EventSender.INSTANCE.send(EventSender.EventName.MOBILE_APP_INSTALL, applicationId, EmptyList.INSTANCE);
                        }
                        catch (final Throwable t) {
                            CrashGuard.handleError(EventSender.class, t);
                        }
                    }
                    // The timestamp is written even if the send threw or EventSender was disabled,
                    // so the send is not retried.
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putLong(pingKey, System.currentTimeMillis());
                    edit.apply();
                }
                catch (final Throwable t2) {
                    CrashGuard.handleError(EventTracker.class, t2);
                }
                break;
            }
            // Type 2 from the gauge constructor lands here, as would any value other than 0 and 1.
            default:
                GaugeManager.c((GaugeManager)this.objectArg, this.stringArg, (GaugeCallback)this.objectArg2);
        }
    }
}
