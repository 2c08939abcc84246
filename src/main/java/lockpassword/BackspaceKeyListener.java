/*
 * Handles the delete key on the lock password input by removing the last stored digit from the
 * view's passwordDigits list and redrawing the digits.
 */
package lockpassword;

import android.view.KeyEvent;
import android.view.View;

import com.ev.live.ui.lock.LockPasswordView;

import java.util.ArrayList;

public final class BackspaceKeyListener implements View.OnKeyListener {

    public final LockPasswordView passwordView;

    public BackspaceKeyListener(LockPasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Delete key pressed: drop the last entered character
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && passwordView.passwordDigits.size() > 0) {
            ArrayList passwordChars = passwordView.passwordDigits;
            passwordChars.remove(passwordChars.size() - 1);
            passwordView.refreshDigits();
            return true;
        }
        // Reached on key up, for other keys, or when no digits are stored, letting default key
        // handling run; so each press removes just one digit.
        return false;
    }
}
