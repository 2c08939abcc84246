// Stands in for com.tencent.imsdk.v2.V2TIMFriendshipManager of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here):
// no friend lists are kept; a check answers each user with result code 0 and adding a friend succeeds.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
  V2TIMFriendshipManager() {
  }

  public void checkFriend(List<String> userIDList, int checkType,
      V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
    synchronized (V2TIMManager.class) {
      if (V2TIMManager.getInstance().loginUser() == null) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (userIDList == null || userIDList.isEmpty()) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "empty user list");
        return;
      }
      List<V2TIMFriendCheckResult> results = new ArrayList<>();
      for (int i = 0; i < userIDList.size(); i++) {
        results.add(new V2TIMFriendCheckResult());
      }
      V2TIMManager.succeed(callback, results);
    }
  }

  public void addFriend(V2TIMFriendAddApplication application,
      V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
    synchronized (V2TIMManager.class) {
      if (V2TIMManager.getInstance().loginUser() == null) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (application == null || application.userID == null || application.userID.isEmpty()) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid userID");
        return;
      }
      V2TIMManager.succeed(callback, new V2TIMFriendOperationResult());
    }
  }
}
