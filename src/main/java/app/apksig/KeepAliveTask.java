/*
 * Sends a keepAlive call for the pack to the remote session service when run. It passes caller
 * info and a KeepAliveCallback that wraps the callback TaskSource.
 */
package app.apksig;

import android.os.RemoteException;
import common.ServiceTask;
import common.SessionService;
import tasks.TaskSource;

public final class KeepAliveTask extends ServiceTask {
  public final PackSession service;
  public final TaskSource callback;

  public KeepAliveTask(PackSession service, TaskSource taskSource, TaskSource callback) {
    super(taskSource);
    this.service = service;
    this.callback = callback;
  }

  @Override
  public final void execute() {
    // This call uses keepAliveClient, a different connection from the client that the chunk and
    // session-failed tasks use.
    try {
      ((SessionService) service.keepAliveClient.binder)
          .keepAlive(
              service.packName,
              PackSession.getCallerInfo(),
              new KeepAliveCallback(service, callback));
    } catch (RemoteException e1) {
      // A failure is logged and fails the callback, so anyone waiting on it sees the failure.
      PackSession.logger.logException("keepAlive", e1);
      callback.setException(new RuntimeException(e1));
    }
  }
}
