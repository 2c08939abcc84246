// Stands in for com.tencent.imsdk.v2.V2TIMMessage of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here):
// a message made by V2TIMMessageManager and carried by its in-process relay.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
  public static final int V2TIM_ELEM_TYPE_TEXT = 1;
  public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
  public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
  public static final int V2TIM_ELEM_TYPE_SOUND = 4;

  private final int elemType;
  private final V2TIMElem elem;
  String msgID;
  String sender;
  String nickName;
  private String cloudCustomData = "";

  V2TIMMessage(int elemType, V2TIMElem elem) {
    this.elemType = elemType;
    this.elem = elem;
  }

  public String getMsgID() {
    return msgID;
  }

  public String getSender() {
    return sender;
  }

  public String getNickName() {
    return nickName;
  }

  /** "" until set; the chat tags an e-commerce card's text with "e_commerce". */
  public String getCloudCustomData() {
    return cloudCustomData;
  }

  public void setCloudCustomData(String data) {
    cloudCustomData = data;
  }

  public int getElemType() {
    return elemType;
  }

  public V2TIMTextElem getTextElem() {
    return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null;
  }

  public V2TIMCustomElem getCustomElem() {
    return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null;
  }

  public V2TIMImageElem getImageElem() {
    return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null;
  }

  public V2TIMSoundElem getSoundElem() {
    return elemType == V2TIM_ELEM_TYPE_SOUND ? (V2TIMSoundElem) elem : null;
  }
}
