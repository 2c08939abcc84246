package com.ev.live.master.home.widget.onlinebonus;

import android.content.pm.ApplicationInfo;

import com.ev.live.VisionApplication;

public final class Bugs {

    /**
     * True in a debuggable build, where errors of the bonus card are rethrown instead of logged.
     */
    public static boolean isValid() {
        return (VisionApplication.instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
