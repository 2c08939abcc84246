// Stands in for com.tencent.imsdk.v2.V2TIMFriendCheckResult of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here):
// one user's answer to V2TIMFriendshipManager.checkFriend.
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
  private final String userID;
  private final int resultType;

  V2TIMFriendCheckResult(String userID, int resultType) {
    this.userID = userID;
    this.resultType = resultType;
  }

  public String getUserID() {
    return userID;
  }

  /** 0: the check itself succeeded. */
  public int getResultCode() {
    return 0;
  }

  /** 0 no relation, 1 in my list, 2 in the other's list, 3 both ways. */
  public int getResultType() {
    return resultType;
  }
}
