/*
 * Adds nothing to BaseSessionTask; it passes the PackSession and callback straight to the base
 * constructor.
 */
package app.apksig;

import tasks.TaskSource;

public final class SessionTask extends BaseSessionTask {
  public SessionTask(PackSession service, TaskSource callback) {
    super(service, callback);
  }
}
