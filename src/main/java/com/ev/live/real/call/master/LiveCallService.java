package com.ev.live.real.call.master;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.consult.model.ConsultOrder;

/**
 * Binding is refused, because onBind returns null.
 */
public class LiveCallService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        if (intent.getAction() != null) {
            // the invite is a ConsultOrder, as LiveCallComeActivity reads it; no action does more here
            ConsultOrder inviteDto = (ConsultOrder) intent.getSerializableExtra("extra_invite_dto");
        }

        // If the process is killed, the system does not restart this service.
        return Service.START_NOT_STICKY;
    }
}
