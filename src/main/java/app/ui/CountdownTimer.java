/*
 * Drives the OTP resend countdown in a PhoneVerifyDialog. Each tick shows the tips text with the
 * seconds remaining out of 60 and hides the resend button.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.widget.PhoneVerifyDialog;

import timer.CountDownTimer2;

public final class CountdownTimer extends CountDownTimer2 {
    public final PhoneVerifyDialog widget;

    public CountdownTimer(PhoneVerifyDialog widget) {
        super(1000L);
        this.widget = widget;
    }

    @Override
    public final void onTick(long millis) {
        widget.otpTipsText.setVisibility(View.VISIBLE);
        widget.resendButton.setVisibility(View.GONE);
        // millis is treated as elapsed time. For example, 15000 gives secs 15, and the tips text
        // shows 45.
        int secs = (int)millis / 1000;
        PhoneVerifyDialog dialog = widget;
        TextView tips = dialog.otpTipsText;
        Context context = dialog.context;
        String msg = context.getString(R.string.phone_verify_otp_tips, String.valueOf((60 - secs)));
        tips.setText(msg);
        // After 60 seconds the resend button replaces the countdown text.
        if(secs >= 60) {
            widget.otpTipsText.setVisibility(View.GONE);
            widget.resendButton.setVisibility(View.VISIBLE);
            widget.otpTimer.start();
        }
    }
}
