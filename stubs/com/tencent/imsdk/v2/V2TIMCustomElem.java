// Stands in for com.tencent.imsdk.v2.V2TIMCustomElem of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
  private final byte[] data;

  V2TIMCustomElem(byte[] data) {
    this.data = data;
  }

  public byte[] getData() {
    return data;
  }
}
