// Stands in for io.agora.rtm.RtmAttribute of the Agora RTM SDK (not to be had here): a user attribute.
package io.agora.rtm;

public class RtmAttribute {
  private final String key;
  private final String value;

  public RtmAttribute(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }
}
