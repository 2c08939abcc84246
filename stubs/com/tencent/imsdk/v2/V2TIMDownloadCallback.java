// Stands in for com.tencent.imsdk.v2.V2TIMDownloadCallback of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback {
  void onProgress(V2TIMElem.V2ProgressInfo progressInfo);

  void onSuccess();

  void onError(int code, String desc);
}
