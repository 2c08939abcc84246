package app.actions;

import app.message.center.MessageCenterFragment;

/** Posted 200 ms after a chat message arrives: reloads the visible message tab (type 8). */
public final class ExecutorTask implements Runnable {

  public final MessageCenterFragment fragment;

  public ExecutorTask(MessageCenterFragment fragment, int type) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.loadFriendshipList();
  }
}
