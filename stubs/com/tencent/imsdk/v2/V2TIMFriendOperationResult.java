// Stands in for com.tencent.imsdk.v2.V2TIMFriendOperationResult of the Tencent IM SDK (com.tencent.imsdk:imsdk needs
// its native library, which cannot load here): the answer to V2TIMFriendshipManager.addFriend, which the code reads
// nothing of.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
  V2TIMFriendOperationResult() {
  }
}
