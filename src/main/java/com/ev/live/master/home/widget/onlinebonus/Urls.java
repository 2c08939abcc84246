package com.ev.live.master.home.widget.onlinebonus;

import android.content.Context;

import com.ev.live.VisionApplication;

/**
 * Online bonus settings kept in the "online_bonus" preferences.
 */
public final class Urls {

    /**
     * Whether the bonus runs in time-completion mode (the reward is more online time rather than
     * coins). Off unless the setting "cmp" is on.
     */
    public static boolean isCmp() {
        return VisionApplication.instance.getSharedPreferences("online_bonus", Context.MODE_PRIVATE).getBoolean("cmp", false);
    }
}
