// Stands in for com.freshchat.consumer.sdk.FreshchatConfig of the Freshchat SDK (freshchat-android, not to be had
// here): the app id and key given to Freshchat.init, which nothing here checks.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {
  public FreshchatConfig(String appId, String appKey) {
  }
}
