/*
 * Caps the post text at 1000 characters. After each change it reads the activity's edit field; if
 * the text is too long, it warns, truncates and restores the cursor.
 */
package app.master.home2;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import app.util2.ToastUtil;

import com.ev.live.master.home.MasterWritePostsActivity;

public final class TextLengthLimitWatcher implements TextWatcher {
    public final MasterWritePostsActivity activity;

    public TextLengthLimitWatcher(MasterWritePostsActivity masterWritePostsActivity) {
        this.activity = masterWritePostsActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = this.activity.postEdit.getText();
        if (editable.length() > 1000) {
            ToastUtil.show("Text should be less 1000 characters");
            // The cursor is read before setText, because setText replaces both the text and its
            // selection.
            int selStartPos = Selection.getSelectionEnd(editable);
            this.activity.postEdit.setText(editable.toString().substring(0, 1000));
            Editable newEditable = this.activity.postEdit.getText();
            // For example, a paste reaching 1050 characters with the cursor at 1050 leaves the
            // cursor at 1000. The change event from setText then sees 1000 characters and does
            // nothing.
            if (selStartPos > newEditable.length()) {
                selStartPos = newEditable.length();
            }
            Selection.setSelection(newEditable, selStartPos);
        }
    }
}
