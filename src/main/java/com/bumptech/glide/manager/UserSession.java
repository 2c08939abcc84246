package com.bumptech.glide.manager;

import user.info.UserCoreInfo;

/** The signed-in account as the user center, profile editor and master screens read it, from i_2. */
public final class UserSession {
  public static boolean isLoggedIn() {
    return i_2.Y();
  }

  public static boolean isMaster() {
    return i_2.Z();
  }

  public static String getUserId() {
    return i_2.U();
  }

  public static int getMasterId() {
    return i_2.N();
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

  public static String getInviteCode() {
    return i_2.K();
  }

  /** The wallet balance text, "0" when unknown. */
  public static String getRemainder() {
    return i_2.Q();
  }

  public static void saveUserInfo(UserCoreInfo info) {
    i_2.q0(info);
  }
}
