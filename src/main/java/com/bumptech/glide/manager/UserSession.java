package com.bumptech.glide.manager;

import user.info.UserCoreInfo;

/** The signed-in account as the user center, profile editor and master screens read it, from SessionHelper. */
public final class UserSession {
  public static boolean isLoggedIn() {
    return SessionHelper.isLoggedIn();
  }

  public static String getUserId() {
    return SessionHelper.getUserId();
  }

  public static String getNickname() {
    return SessionHelper.getUserName();
  }

  public static String getAvatar() {
    return SessionHelper.getAvatar();
  }

  public static int getGender() {
    return SessionHelper.getGender();
  }

  public static void saveUserInfo(UserCoreInfo info) {
    SessionHelper.saveUserInfo(info);
  }
}
