// Stands in for com.opensource.svgaplayer.SVGAVideoEntity of SVGAPlayer-Android (not to be had here): the fetched bytes of an animation file, which
// nothing here decodes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
  private final byte[] data;

  SVGAVideoEntity(byte[] data) {
    this.data = data;
  }
}
