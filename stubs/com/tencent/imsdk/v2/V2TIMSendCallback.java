// Stands in for com.tencent.imsdk.v2.V2TIMSendCallback of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
  void onProgress(int progress);
}
