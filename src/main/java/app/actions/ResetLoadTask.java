package app.actions;

import app.message.center.MessageCenterFragment;

/** Reloads the message tab's contact list from the page its caller reset (type 6). */
public final class ResetLoadTask implements Runnable {

  public final MessageCenterFragment fragment;
  public final int type;

  public ResetLoadTask(MessageCenterFragment fragment, int type) {
    this.fragment = fragment;
    this.type = type;
  }

  @Override
  public void run() {
    fragment.loadFriendshipList();
  }
}
