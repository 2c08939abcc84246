package app.actions;

import app.message.center.MessageCenterFragment;

/** Reloads the message tab's contact list from the page its caller reset (type 6). */
public final class ResetLoadTask implements Runnable {

  public final MessageCenterFragment fragment;

  public ResetLoadTask(MessageCenterFragment fragment, int type) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.loadFriendshipList();
  }
}
