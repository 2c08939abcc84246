// Stands in for com.tencent.imsdk.v2.V2TIMSDKConfig of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
  /** The relay writes no log. */
  public void setLogLevel(int logLevel) {
  }
}
