// Stands in for com.opensource.svgaplayer.SVGAVideoEntity of SVGAPlayer-Android (not to be had here): an animation file once fetched; nothing here
// keeps or decodes its bytes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
  SVGAVideoEntity() {
  }
}
