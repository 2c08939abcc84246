/*
 * Dialog callback for a help question. It stores the prepared message under "help" only for item
 * 1001 and finishes the screen for any item.
 */
package app.birth;

import android.app.Activity;

import app.ui.BottomActionDialog;
import support.DialogHelper;

public final class HelpQuestionCallback implements BottomActionDialog.ActionListener {
  public final String message;
  public final Activity helpScreen;

  public HelpQuestionCallback(String message, Activity helpScreen) {
    this.message = message;
    this.helpScreen = helpScreen;
  }

  @Override
  public final void onItemSelected(int id) {
    if (id == 1001) {
      DialogHelper.putMessage("help", message);
    }
    helpScreen.finish();
  }
}
