package app.actions;

import app.message.center.MessageCenterFragment;

/** Posted 200 ms after a chat message arrives: reloads the visible message tab (type 8). */
public final class ExecutorTask implements Runnable {

  public final MessageCenterFragment fragment;
  public final int type;

  public ExecutorTask(MessageCenterFragment fragment, int type) {
    this.fragment = fragment;
    this.type = type;
  }

  @Override
  public void run() {
    fragment.loadFriendshipList();
  }
}
