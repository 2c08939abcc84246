package com.ev.live.master.home.widget.onlinebonus;

import android.util.Log;

public final class LogUtils {

    public static void d(String message) {
        Log.d("OnlineBonus", message);
    }
}
