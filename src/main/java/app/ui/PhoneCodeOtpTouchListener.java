/*
 * Calls PhoneCodeOTP.disableInsertion for the given input at the start of each touch on the
 * watched view.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ev.live.widget.PhoneCodeOTP;

public final class PhoneCodeOtpTouchListener implements View.OnTouchListener {
    public final PhoneCodeOTP otp;
    public final EditText input;

    public PhoneCodeOtpTouchListener(PhoneCodeOTP otp, EditText input) {
        this.otp = otp;
        this.input = input;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            PhoneCodeOTP.disableInsertion(otp, input);
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the call.
        return false;
    }
}
