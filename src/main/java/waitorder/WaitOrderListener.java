package waitorder;

import app.solraria.WaitCallDialog;

/**
 * Links the waiting-for-call dialog to the master screen's WaitOrderHelper, whose wait layout the
 * dialog shows again when it is closed.
 */
public final class WaitOrderListener implements WaitCallDialog.WaitCallListener {
  public final Object helper;
  public WaitOrderListener(Object helper, int kind) {
    // kind is the caller's tag (2 from the call-length dialog); nothing reads it.
    this.helper = helper;
  }
}
