// Stands in for com.tencent.imsdk.v2.V2TIMUserFullInfo of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here):
// the profile set with V2TIMManager.setSelfInfo; its nickname goes with the user's messages.
package com.tencent.imsdk.v2;

import java.util.HashMap;

public class V2TIMUserFullInfo {
  String nickname;

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  /** Nothing here reads the custom fields. */
  public void setCustomInfo(HashMap<String, byte[]> customHash) {
  }
}
