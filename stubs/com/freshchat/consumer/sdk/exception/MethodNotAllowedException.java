// Stands in for com.freshchat.consumer.sdk.exception.MethodNotAllowedException of the Freshchat SDK
// (freshchat-android, not to be had here).
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
  public MethodNotAllowedException(String message) {
    super(message);
  }
}
