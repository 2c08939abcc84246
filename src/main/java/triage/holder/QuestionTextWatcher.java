/*
 * Caps the question field at 280 characters: any change that makes the text longer keeps only the
 * first 280 and shows a limit toast.
 */
package triage.holder;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.ToastUtil;

import com.ev.live.R;

public final class QuestionTextWatcher implements TextWatcher {
    public final QuestionHolder holder;

    public QuestionTextWatcher(QuestionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        final int MAX_LENGTH = 280;
        if (s.length() > MAX_LENGTH) {
            String str = s.toString().substring(0, MAX_LENGTH);
            // setText triggers onTextChanged again, but the new text is exactly 280 long and does
            // not exceed the cap, so the recursion stops after one level; for example, pasting 300
            // characters keeps characters 0 to 279.
            holder.inputField.setText(str);
            ToastUtil.show(R.string.triage_input_limit);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
