/*
 * Handler subclass whose handleMessage ignores every Message it receives.
 */
package com.ev.live.ui.horoscope;

import android.os.Handler;
import android.os.Message;

public final class NoopHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
    }
}
