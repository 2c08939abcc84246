package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.ev.live.widget.PhoneCodeOTP;

/**
 * Moves each typed digit from the hidden OTP input into the view's code list (four at most) and
 * clears the input, so the boxes show the digits.
 */
public final class CodeTextWatcher implements TextWatcher {
    public final PhoneCodeOTP view;

    public CodeTextWatcher(PhoneCodeOTP view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable == null || editable.length() == 0) {
            return;
        }
        String typed = editable.toString();
        for (int i = 0; i < typed.length() && view.codeList.size() < 4; i++) {
            if (Character.isDigit(typed.charAt(i))) {
                view.codeList.add(String.valueOf(typed.charAt(i)));
            }
        }
        view.codeInput.setText("");
        PhoneCodeOTP.updateCodes(view);
    }
}
