// Stands in for com.tencent.imsdk.v2.V2TIMValueCallback of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
  void onSuccess(T t);

  void onError(int code, String desc);
}
