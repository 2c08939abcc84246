/*
 * Drives the OTP resend countdown: each tick shows 60 minus the remaining whole seconds. At 60 or
 * more seconds left, it hides the timer, shows the resend button and cancels resendCountDown.
 */
package app.otp;

import android.view.View;

import com.ev.live.R;
import com.ev.live.ui.login.otp.view.OtpVerifyView;

import timer.CountDownTimer2;

public final class OtpCountDownTimer extends CountDownTimer2 {
	
	public final OtpVerifyView otpView;
	
	public OtpCountDownTimer(OtpVerifyView otpView) {
		super(1000L);
		this.otpView = otpView;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		otpView.resendTimerView.setVisibility(View.VISIBLE);
		otpView.resendBtn.setVisibility(View.INVISIBLE);
		// 45500 ms gives 45, so the text shows 15.
		int timers = (int) millisUntilFinished / 1000;
		otpView.resendTimerView.setText(otpView.context.getString(R.string.phone_verify_otp_tips, String.valueOf(60 - timers)));
		if (timers >= 60) {
			otpView.resendTimerView.setVisibility(View.INVISIBLE);
			otpView.resendBtn.setVisibility(View.VISIBLE);
			otpView.resendCountDown.cancel();
		}
	}
}
