package com.bumptech.glide.manager;

/** Session questions the order screens ask, answered from the app's session helper i_2. */
public final class UserState {
  public static boolean isMaster() {
    return i_2.Z();
  }

  public static boolean isLoggedIn() {
    return i_2.Y();
  }

  public static String getUserId() {
    return i_2.U();
  }

  public static String getUid() {
    return i_2.U();
  }
}
