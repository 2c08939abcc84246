// Stands in for com.freshchat.consumer.sdk.FreshchatUser of the Freshchat SDK (freshchat-android, not to be had here):
// the support-chat user's details, which nothing here reads.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
  FreshchatUser() {
  }

  public FreshchatUser setFirstName(String firstName) {
    return this;
  }

  public FreshchatUser setEmail(String email) {
    return this;
  }
}
