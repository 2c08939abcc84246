/*
 * Keeps the answer text in contentEdit at no more than 3000 characters by cutting longer text back
 * and restoring the cursor.
 */
package app.trend.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.ev.live.ui.trend.activity.WriterQAActivity;

public final class WriterQaTextWatcher implements TextWatcher {
    public final WriterQAActivity activity;

    public WriterQaTextWatcher(WriterQAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        CharSequence spanText = activity.contentEdit.getText();
        // Example: a paste that makes 3050 characters with the cursor at 3050 is cut to 3000, and
        // the cursor, now past the end, moves to 3000. setText calls this method again, but 3000
        // passes the check, so the work stops there.
        if (spanText.length() > 3000) {
            int selectionIndex = Selection.getSelectionEnd(spanText);
            String newString = spanText.toString().substring(0, 3000);
            activity.contentEdit.setText(newString);
            Editable newText = activity.contentEdit.getText();
            int newLen = newText.length();
            if (selectionIndex > newLen) {
                selectionIndex = newText.length();
            }
            Selection.setSelection(newText, selectionIndex);
        }
    }
}
