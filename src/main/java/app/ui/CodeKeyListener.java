package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.ev.live.widget.PhoneCodeOTP;

/**
 * Delete removes the last entered digit of the OTP view.
 */
public final class CodeKeyListener implements View.OnKeyListener {
    public final PhoneCodeOTP view;

    public CodeKeyListener(PhoneCodeOTP view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && !view.codeList.isEmpty()) {
            view.codeList.remove(view.codeList.size() - 1);
            PhoneCodeOTP.updateCodes(view);
            return true;
        }
        return false;
    }
}
