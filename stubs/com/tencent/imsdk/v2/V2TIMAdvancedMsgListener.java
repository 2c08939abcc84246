// Stands in for com.tencent.imsdk.v2.V2TIMAdvancedMsgListener of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here):
// the relay in V2TIMMessageManager hands each message for the logged-in user to onRecvNewMessage.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
  public void onRecvNewMessage(V2TIMMessage msg) {
  }
}
