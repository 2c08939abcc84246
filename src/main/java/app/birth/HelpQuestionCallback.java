package app.birth;

import android.app.Activity;

import app.ui.BottomActionDialog;
import support.DialogHelper;

public final class HelpQuestionCallback implements BottomActionDialog.ActionListener {
  public final String message;
  public final Activity helpScreen;

  public HelpQuestionCallback(String str, Activity helpScreen) {
    this.message = str;
    this.helpScreen = helpScreen;
  }

  @Override
  public final void onItemSelected(int i) {
    // Any other item index leaves the message unstored.
    if (i == 1001) {
      DialogHelper.putMessage("help", message);
    }
    helpScreen.finish();
  }
}
