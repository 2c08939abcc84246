// Stands in for com.freshchat.consumer.sdk.ConversationOptions of the Freshchat SDK (not to be had here): which
// support conversations to show, by tag; there is no conversation screen here to show them (see Freshchat).
package com.freshchat.consumer.sdk;

import java.util.Collection;

public class ConversationOptions {
  public ConversationOptions filterByTags(Collection<String> tags, String filteredViewTitle) {
    return this;
  }
}
