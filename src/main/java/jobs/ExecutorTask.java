package jobs;

import appcontext.AppContextHolder;

import org.json.JSONObject;

import push.NotificationHelper;

/**
 * Background work for a push body. Kind 7: a master's live reminder or membership recommendation,
 * shown as a master notification with the body's title and content.
 */
public final class ExecutorTask implements Runnable {
  public final JSONObject body;
  public final int kind;

  public ExecutorTask(JSONObject body, int kind) {
    this.body = body;
    this.kind = kind;
  }

  @Override
  public final void run() {
    if (kind == 7) {
      NotificationHelper.showMasterNotification(AppContextHolder.context, body.optString("title"), body.optString("content"));
    }
  }
}
