/*
 * Service that refuses binding by returning a null binder and asks the system not to recreate it
 * after it is killed.
 */
package com.ev.live.real.call.user;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LiveCallService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        intent.getAction();
        return START_NOT_STICKY;
    }
}
