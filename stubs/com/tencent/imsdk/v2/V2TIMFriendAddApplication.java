// Stands in for com.tencent.imsdk.v2.V2TIMFriendAddApplication of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
  /** V2TIM_FRIEND_TYPE_BOTH: the users become friends of each other. */
  private static final int FRIEND_TYPE_BOTH = 2;

  final String userID;
  int addType = FRIEND_TYPE_BOTH;

  public V2TIMFriendAddApplication(String userID) {
    this.userID = userID;
  }

  /** 1 adds the user to this user's list only, 2 (the default) to both lists. */
  public void setAddType(int addType) {
    this.addType = addType;
  }
}
