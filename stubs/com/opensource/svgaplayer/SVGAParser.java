// Stands in for com.opensource.svgaplayer.SVGAParser of SVGAPlayer-Android (not to be had here): fetches an animation file off the main thread and hands it
// to ParseCompletion on the main thread (onError when it cannot be fetched). It does not decode the file.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {
  public interface ParseCompletion {
    void onComplete(SVGAVideoEntity videoItem);

    void onError();
  }

  private static final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "svga-loader");
    thread.setDaemon(true);
    return thread;
  });

  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public SVGAParser(Context context) {
  }

  public void decodeFromURL(final URL url, final ParseCompletion callback) {
    loader.execute(() -> {
      try (InputStream in = url.openStream()) {
        byte[] buffer = new byte[8192];
        while (in.read(buffer) != -1) {
        }
        final SVGAVideoEntity entity = new SVGAVideoEntity();
        mainHandler.post(() -> callback.onComplete(entity));
      } catch (Exception e) {
        mainHandler.post(callback::onError);
      }
    });
  }
}
