// Stands in for com.opensource.svgaplayer.SVGADynamicEntity of SVGAPlayer-Android (not to be had here): the replacements for an animation's parts; the
// code sets none.
package com.opensource.svgaplayer;

public class SVGADynamicEntity {
  public SVGADynamicEntity() {
  }
}
