// Stands in for com.tencent.imsdk.v2.V2TIMFriendAddApplication of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
  final String userID;

  public V2TIMFriendAddApplication(String userID) {
    this.userID = userID;
  }

  /** No friend lists are kept here, so the type changes nothing. */
  public void setAddType(int addType) {
  }
}
