package com.bumptech.glide.manager;

/** Logged-in state and user id, from the app's session helper i_2. */
public final class UserAccount {
  public static boolean isLoggedIn() {
    return i_2.Y();
  }

  public static String getUUID() {
    return i_2.U();
  }
}
