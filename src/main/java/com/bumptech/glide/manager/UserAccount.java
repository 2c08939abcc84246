package com.bumptech.glide.manager;

/** Logged-in state and user id, from SessionHelper. */
public final class UserAccount {
  public static boolean isLoggedIn() {
    return SessionHelper.isLoggedIn();
  }

  public static String getUUID() {
    return SessionHelper.getUserId();
  }
}
