// Stands in for com.freshchat.consumer.sdk.FreshchatConfig of the Freshchat SDK (freshchat-android, not to be had
// here): the app id and key given to Freshchat.init.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {
  private final String appId;
  private final String appKey;

  public FreshchatConfig(String appId, String appKey) {
    this.appId = appId;
    this.appKey = appKey;
  }

  public String getAppKey() {
    return appKey;
  }
}
