// Stands in for com.tencent.imsdk.v2.V2TIMFriendCheckResult of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here):
// one user's answer to V2TIMFriendshipManager.checkFriend.
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
  /** 0: the check itself succeeded. */
  public int getResultCode() {
    return 0;
  }
}
