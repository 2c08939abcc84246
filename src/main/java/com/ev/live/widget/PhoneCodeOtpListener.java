/*
 * Code-input listener that only stores the phone verification dialog it was created for.
 */
package com.ev.live.widget;

public final class PhoneCodeOtpListener implements PhoneCodeOTP.OnInputListener {
    public final PhoneVerifyDialog owner;

    public PhoneCodeOtpListener(PhoneVerifyDialog phoneVerifyDialog) {
        owner = phoneVerifyDialog;
    }
}
