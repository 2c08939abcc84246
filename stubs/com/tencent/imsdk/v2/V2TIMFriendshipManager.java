// Stands in for com.tencent.imsdk.v2.V2TIMFriendshipManager of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here):
// friend lists kept in this process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMFriendshipManager {
  private static final int CHECK_TYPE_SINGLE = 1;
  private static final int FRIEND_TYPE_SINGLE = 1;

  private final Map<String, Set<String>> friends = new HashMap<>();

  V2TIMFriendshipManager() {
  }

  /** Result types: 0 no relation, 1 in my list, 2 in the other's list, 3 both; checkType 1 looks at my list only. */
  public void checkFriend(List<String> userIDList, int checkType,
      V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
    synchronized (V2TIMManager.class) {
      String me = V2TIMManager.getInstance().loginUser();
      if (me == null) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (userIDList == null || userIDList.isEmpty()) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "empty user list");
        return;
      }
      List<V2TIMFriendCheckResult> results = new ArrayList<>();
      for (String other : userIDList) {
        int type = friendsOf(me).contains(other) ? 1 : 0;
        if (checkType != CHECK_TYPE_SINGLE && friendsOf(other).contains(me)) {
          type |= 2;
        }
        results.add(new V2TIMFriendCheckResult(other, type));
      }
      V2TIMManager.succeed(callback, results);
    }
  }

  public void addFriend(V2TIMFriendAddApplication application,
      V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
    synchronized (V2TIMManager.class) {
      String me = V2TIMManager.getInstance().loginUser();
      if (me == null) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return;
      }
      if (application == null || application.userID == null || application.userID.isEmpty()) {
        V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid userID");
        return;
      }
      friendsOf(me).add(application.userID);
      if (application.addType != FRIEND_TYPE_SINGLE) {
        friendsOf(application.userID).add(me);
      }
      V2TIMManager.succeed(callback, new V2TIMFriendOperationResult());
    }
  }

  private Set<String> friendsOf(String userID) {
    Set<String> set = friends.get(userID);
    if (set == null) {
      set = new HashSet<>();
      friends.put(userID, set);
    }
    return set;
  }
}
