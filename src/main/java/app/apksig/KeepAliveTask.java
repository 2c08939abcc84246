package app.apksig;

import android.os.RemoteException;
import common.ServiceTask;
import common.SessionService;
import tasks.TaskSource;

/**
 * Sends a keep-alive over keepAliveClient's binder, not the client the other session tasks use.
 */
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
    try {
      ((SessionService) service.keepAliveClient.binder)
          .keepAlive(
              service.packName,
              PackSession.getCallerInfo(),
              new KeepAliveCallback(service, callback));
    } catch (RemoteException e1) {
      // Failure is only logged; the callback is left untouched.
      PackSession.logger.logException("keepAlive", e1);
    }
  }
}
