package app.birth;

import app.ui.BottomActionDialog;
import support.DialogHelper;

public final class HelpQuestionCallback implements BottomActionDialog.ActionListener {
  public final String message;

  public HelpQuestionCallback(String str) {
    this.message = str;
  }

  @Override
  public final void onItemSelected(int i) {
    // Any other item index leaves the message unstored.
    if (i == 1001) {
      DialogHelper.putMessage("help", message);
    }
  }
}
