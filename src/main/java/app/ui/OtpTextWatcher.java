/*
 * Switches the continue button's background between its ready and not-ready drawables as the
 * watched OTP text changes.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ev.live.R;
import com.ev.live.widget.PhoneVerifyDialog;

public final class OtpTextWatcher implements TextWatcher {
    public final PhoneVerifyDialog widget;

    public OtpTextWatcher(PhoneVerifyDialog widget) {
        this.widget = widget;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only this callback acts. Any non-empty text, even a single space, gives the ready
        // background, so the look does not depend on how many digits were typed.
        if(!TextUtils.isEmpty(text.toString())) {
            widget.continueButton.setBackgroundResource(R.drawable.phone_verify_continue_bg);
        } else {
            widget.continueButton.setBackgroundResource(R.drawable.phone_verify_uncontinue_bg);
        }

    }
}
