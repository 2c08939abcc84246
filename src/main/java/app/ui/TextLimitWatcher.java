/*
 * Text watcher for EditShortcutsDialog that writes straight to the dialog's editText and countView
 * fields.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the counter in the form "n/280" and trims the text once it exceeds 280 characters.
 */
public final class TextLimitWatcher implements TextWatcher {

  public final EditShortcutsDialog dialog;

  public TextLimitWatcher(EditShortcutsDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {
    if (s == null || s.length() > 280) {
      // Replacing the text re-enters this method with exactly 280 characters, which takes the else
      // branch and writes the same 280/280.
      String str = s.toString().substring(0, 280);
      dialog.editText.setText(str);
      // 280 is the end of the trimmed text, so the cursor goes to the end.
      dialog.editText.setSelection(280);

      dialog.countView.setText("280/280");
    } else {
      dialog.countView.setText(s.length() + "/280");
    }
  }
}
