// Stands in for com.tencent.imsdk.v2.V2TIMOfflinePushInfo of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
// The code passes none; the relay pushes nothing offline.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
