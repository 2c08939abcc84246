/*
 * Tells the remote session service that one session has failed. When run, it puts the session id
 * into a Bundle and calls notifySessionFailed on the binder of the PackSession's client. The call
 * carries the pack name, caller info and a SessionCallback wrapping the callback TaskSource.
 */
package app.apksig;

import android.os.Bundle;
import android.os.RemoteException;
import common.ServiceTask;
import common.SessionService;
import tasks.TaskSource;

public final class NotifySessionFailedTask extends ServiceTask {
  public final PackSession service;
  public final int sessionId;
  public final TaskSource callback;

  public NotifySessionFailedTask(
      PackSession service, TaskSource taskSource, int sessionId, TaskSource callback) {
    super(taskSource);
    this.service = service;
    this.sessionId = sessionId;
    this.callback = callback;
  }

  @Override
  public final void execute() {
    try {
      Bundle bundle = new Bundle();
      // The session id is the only value in the Bundle; the pack name travels as its own argument.
      bundle.putInt("session_id", sessionId);
      ((SessionService) service.client.binder)
          .notifySessionFailed(
              service.packName,
              bundle,
              PackSession.getCallerInfo(),
              new SessionCallback(service, callback));
    } catch (RemoteException e1) {
      // A RemoteException also fails the callback, so anyone waiting on it sees the failure.
      PackSession.logger.logException("notifySessionFailed", e1);
      callback.setException(new RuntimeException(e1));
    }
  }
}
