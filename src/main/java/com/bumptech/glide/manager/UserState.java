package com.bumptech.glide.manager;

/** Session questions the order screens ask, answered from SessionHelper. */
public final class UserState {
  public static boolean isMaster() {
    return SessionHelper.isMasterMode();
  }

  public static boolean isLoggedIn() {
    return SessionHelper.isLoggedIn();
  }

  public static String getUserId() {
    return SessionHelper.getUserId();
  }

  public static String getUid() {
    return SessionHelper.getUserId();
  }
}
