/*
 * Moves each typed or pasted character from the hidden password input into the view's
 * passwordDigits list, capped at six, then clears the input and redraws.
 */
package lockpassword;

import android.text.Editable;
import android.text.TextWatcher;

import com.ev.live.ui.lock.LockPasswordView;

public final class PasswordTextWatcher implements TextWatcher {

    public final LockPasswordView passwordView;

    public PasswordTextWatcher(LockPasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() > 0) {
            // Clearing fires afterTextChanged again with empty text, which the length check above
            // ignores. The input is cleared even when six digits are already stored.
            passwordView.passwordInput.setText("");
            if (passwordView.passwordDigits.size() < 6) {
                String text = editable.toString();
                if (text.length() > 1) {
                    // Pasted text: store each character separately
                    for (int i = 0; i < text.length() && passwordView.passwordDigits.size() < 6; i++) {
                        passwordView.passwordDigits.add(text.substring(i, i + 1));
                    }
                } else {
                    passwordView.passwordDigits.add(editable.toString());
                }
                passwordView.refreshDigits();
            }
        }
    }
}
