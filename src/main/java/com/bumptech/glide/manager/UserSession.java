package com.bumptech.glide.manager;

import user.info.UserCoreInfo;

/** The signed-in account as the user center, profile editor and master screens read it, from i_2. */
public final class UserSession {
  public static boolean isLoggedIn() {
    return i_2.Y();
  }

  public static String getUserId() {
    return i_2.U();
  }

  public static String getNickname() {
    return i_2.V();
  }

  public static String getAvatar() {
    return i_2.C();
  }

  public static int getGender() {
    return i_2.I();
  }

  public static void saveUserInfo(UserCoreInfo info) {
    i_2.q0(info);
  }
}
