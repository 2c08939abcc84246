// Stands in for com.freshchat.consumer.sdk.FreshchatMessage of the Freshchat SDK (not to be had here): a message to
// the support conversation of a tag.
package com.freshchat.consumer.sdk;

public class FreshchatMessage {
  private String tag;
  private String message;

  public FreshchatMessage setTag(String tag) {
    this.tag = tag;
    return this;
  }

  public FreshchatMessage setMessage(String message) {
    this.message = message;
    return this;
  }

  public String getTag() {
    return tag;
  }

  public String getMessage() {
    return message;
  }
}
