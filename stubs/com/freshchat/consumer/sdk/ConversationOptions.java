// Stands in for com.freshchat.consumer.sdk.ConversationOptions of the Freshchat SDK (not to be had here): which
// support conversations to show, by tag.
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationOptions {
  private final List<String> tags = new ArrayList<>();
  private String filteredViewTitle;

  public ConversationOptions filterByTags(Collection<String> tags, String filteredViewTitle) {
    this.tags.clear();
    this.tags.addAll(tags);
    this.filteredViewTitle = filteredViewTitle;
    return this;
  }

  public List<String> getTags() {
    return tags;
  }

  public String getFilteredViewTitle() {
    return filteredViewTitle;
  }
}
