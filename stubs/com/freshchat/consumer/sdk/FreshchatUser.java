// Stands in for com.freshchat.consumer.sdk.FreshchatUser of the Freshchat SDK (freshchat-android, not to be had here):
// the support-chat user's details.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
  private String firstName;
  private String email;

  FreshchatUser() {
  }

  public FreshchatUser setFirstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

  public FreshchatUser setEmail(String email) {
    this.email = email;
    return this;
  }
}
