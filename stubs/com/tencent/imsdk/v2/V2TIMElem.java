// Stands in for com.tencent.imsdk.v2.V2TIMElem of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here): the base of a message's elements.
package com.tencent.imsdk.v2;

public class V2TIMElem {
  public static class V2ProgressInfo {
    private final long currentSize;
    private final long totalSize;

    V2ProgressInfo(long currentSize, long totalSize) {
      this.currentSize = currentSize;
      this.totalSize = totalSize;
    }

    public long getCurrentSize() {
      return currentSize;
    }

    public long getTotalSize() {
      return totalSize;
    }
  }
}
