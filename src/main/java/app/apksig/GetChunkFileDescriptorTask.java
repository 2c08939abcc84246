/*
 * Requests a chunk's file descriptor from the remote session service when the task runs. execute
 * packs the session id, module name, slice id and chunk number into a Bundle. It then calls the
 * binder of the PackSession's client with the pack name and caller info. The answer goes to a
 * ChunkCallback built around the callback TaskSource, which is separate from the TaskSource given
 * to the ServiceTask base.
 */
package app.apksig;

import android.os.Bundle;
import android.os.RemoteException;
import common.ServiceTask;
import common.SessionService;
import tasks.TaskSource;

public final class GetChunkFileDescriptorTask extends ServiceTask {
  public final PackSession service;
  public final int sessionId;
  public final String moduleName;
  public final String sliceId;
  public final int chunkNumber;
  public final TaskSource callback;

  public GetChunkFileDescriptorTask(
      PackSession service,
      TaskSource taskSource,
      int sessionId,
      String moduleName,
      String sliceId,
      int chunkNumber,
      TaskSource callback) {
    super(taskSource);
    this.service = service;
    this.sessionId = sessionId;
    this.moduleName = moduleName;
    this.sliceId = sliceId;
    this.chunkNumber = chunkNumber;
    this.callback = callback;
  }

  @Override
  public final void execute() {
    try {
      Bundle bundle = new Bundle();
      // Session id and chunk number go in as ints and the other two values as strings, so each
      // must be read back with the matching typed Bundle getter.
      bundle.putInt("session_id", sessionId);
      bundle.putString("module_name", moduleName);
      bundle.putString("slice_id", sliceId);
      bundle.putInt("chunk_number", chunkNumber);
      ((SessionService) service.client.binder)
          .getChunkFileDescriptor(
              service.packName,
              bundle,
              PackSession.getCallerInfo(),
              new ChunkCallback(service, callback));
    } catch (RemoteException e1) {
      // A RemoteException also fails the callback with the wrapped exception, so anyone waiting
      // on it sees the failure instead of getting no result.
      PackSession.logger.logFormat(
          "getChunkFileDescriptor(%s, %s, %d, session=%d)",
          moduleName, sliceId, chunkNumber, sessionId);
      callback.setException(new RuntimeException(e1));
    }
  }
}
