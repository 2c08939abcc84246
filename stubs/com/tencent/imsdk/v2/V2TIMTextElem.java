// Stands in for com.tencent.imsdk.v2.V2TIMTextElem of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {
  private final String text;

  V2TIMTextElem(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
