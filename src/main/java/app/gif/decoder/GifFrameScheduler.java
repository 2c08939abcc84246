/*
 * Plays GIF frames by loading them one at a time through Glide and handing each finished bitmap to
 * registered listeners on the main thread. loadNextFrame advances the frame decoder, builds a
 * FrameTarget stamped with the uptime at which the frame is due, and starts a request for it. The
 * target posts message 1 at that time, and the handler callback passes the target to
 * setCurrentFrame. setCurrentFrame swaps the frame in, notifies listeners, sends the previous
 * frame as message 2 and calls loadNextFrame again, so frames chain for as long as running stays
 * true. The running, cleared and loadingFrame flags decide whether a delivered frame is shown,
 * parked in pendingFrame or sent straight out as message 2.
 */
package app.gif.decoder;

import app.util.CommonUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import gifcodec.FrameDecoder;
import gifcodec.StandardFrameDecoder;

import imageengine.CacheStrategy;

import imageload.Transformation;

import imageutil.CallbackExecutors;
import imageutil.ImageUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import requestoptions.DefaultRequestOptions;

import signature.ObjectSignature;

import target.ImageTarget;

import transform.FrameTransformation;

import java.util.ArrayList;

public final class GifFrameScheduler {
  public final RequestManager requestManager;
  public final FrameDecoder frameProvider;
  public final Handler handler;
  /**
   * Holds FrameListener objects as a raw list; the loop in setCurrentFrame casts each entry.
   */
  public final ArrayList callbacks;
  public final BitmapPool bitmapPool;

  public FrameTarget currentFrame;

  /**
   * Holds a frame delivered while running was false; loadNextFrame shows it before it starts any
   * new load.
   */
  public FrameTarget pendingFrame;

  public FrameTarget nextFrame;

  /**
   * True from the start of a request until setCurrentFrame runs, so loadNextFrame never has two
   * requests in flight.
   */
  public boolean loadingFrame;

  public boolean cleared;

  public boolean running;

  public Transformation<Bitmap> frameTransformation;

  /**
   * Set from the bitmap passed to setTransformation, given back to bitmapPool the first time a
   * loaded frame is shown, then null.
   */
  public Bitmap frameBitmap;

  public RequestBuilder<Bitmap> requestBuilder;

  public int frameByteSize;

  public int frameWidth;

  public int frameHeight;

  public interface FrameListener {
    void onFrameReady();
  }

  public GifFrameScheduler(Glide glide, StandardFrameDecoder provider,
                                      int width, int height,
      FrameTransformation transformation, Bitmap itemBitmap) {
    BitmapPool pool = glide.a;
    RequestManager manager = Glide.e(glide.c.getBaseContext());
    // The frame request skips the disk and memory caches, uses the animation pool and is sized to
    // width by height.
    RequestBuilder<Bitmap> request =
        Glide.e(glide.c.getBaseContext())
            .f()
            .u(((DefaultRequestOptions) ((DefaultRequestOptions) new DefaultRequestOptions()
                .diskCacheStrategy(CacheStrategy.NONE).useAnimationPool()).skipMemoryCache(true))
                .override(width, height));
    callbacks = new ArrayList<>();
    requestManager = manager;
    // A main-looper handler makes frame delivery and the call to setCurrentFrame through message 1
    // run on the main thread.
    Handler uiHandler = new Handler(Looper.getMainLooper(), new FrameHandlerCallback());
    bitmapPool = pool;
    handler = uiHandler;
    requestBuilder = request;
    frameProvider = provider;
    // This must come last, because setTransformation reassigns requestBuilder from the value set
    // just above.
    setTransformation(transformation, itemBitmap);
  }

  // Message 1 delivers a loaded frame, message 2 releases a frame target.
  public final class FrameHandlerCallback implements Handler.Callback {
    /**
     * Returns true only for message 1; message 2 is handled but still returns false, and any other
     * what value is ignored.
     */
    @Override
    public final boolean handleMessage(Message msg) {
      int what = msg.what;
      if (what == 1) {
        FrameTarget frame = (FrameTarget) msg.obj;
        GifFrameScheduler.this.setCurrentFrame(frame);
        return true;
      }

      if (what == 2) {
        FrameTarget frame = (FrameTarget) msg.obj;
        GifFrameScheduler.this.requestManager.g(frame);
      }

      return false;
    }
  }

  /**
   * Request target for one frame; it keeps the decoder's frame index and the uptime at which the
   * frame is due.
   */
  public static final class FrameTarget extends ImageTarget<Bitmap> {
    public final Handler handler;
    public final int frameIndex;
    public final long targetTime;
    public Bitmap bitmap;

    public FrameTarget(Handler handler, int frameIndex, long targetTime) {
      this.handler = handler;
      this.frameIndex = frameIndex;
      this.targetTime = targetTime;
    }

    @Override
    public final void onResourceReady(Object resource) {
      bitmap = (Bitmap) resource;
      Message message = handler.obtainMessage(1, this);
      // targetTime uses the same uptime base as sendMessageAtTime, so a frame that loads after its
      // due time is delivered at once.
      handler.sendMessageAtTime(message, targetTime);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
      // With the bitmap gone, a later setCurrentFrame for this target ends the load but changes
      // nothing on screen.
      bitmap = null;
    }
  }

  public final void setTransformation(Transformation<Bitmap> transformation, Bitmap itemBitmap) {
    CommonUtils.checkNotNull(transformation);
    frameTransformation = transformation;
    CommonUtils.checkNotNull(itemBitmap);
    frameBitmap = itemBitmap;
    requestBuilder = requestBuilder.u(new DefaultRequestOptions().transform(transformation, true));
    frameByteSize = ImageUtils.getBitmapByteSize(itemBitmap);
    frameWidth = itemBitmap.getWidth();
    frameHeight = itemBitmap.getHeight();
  }

  public final void loadNextFrame() {
    if (running && !loadingFrame) {
      FrameTarget pending = pendingFrame;
      if (pending != null) {
        pendingFrame = null;
        setCurrentFrame(pending);
        return;
      }

      loadingFrame = true;
      // The delay is read before advance; with uptime 10,000 ms and a delay of 100, the frame is
      // due at 10,100.
      int delay = frameProvider.getNextDelay();
      long targetTime = SystemClock.uptimeMillis() + delay;
      frameProvider.advance();
      nextFrame = new FrameTarget(handler, frameProvider.getCurrentFrameIndex(), targetTime);
      RequestBuilder<Bitmap> builder = requestBuilder;
      // A random signature keeps every frame request distinct
      ObjectSignature signature = new ObjectSignature(Math.random());
      RequestBuilder<Bitmap> frameRequest = builder.u((DefaultRequestOptions) new DefaultRequestOptions().signature(signature)).A(frameProvider);
      FrameTarget target = nextFrame;
      frameRequest.y(target, null, frameRequest, CallbackExecutors.DEFAULT);
    }
  }

  public final void setCurrentFrame(FrameTarget next) {
    // Clearing the flag first lets the loadNextFrame call at the end start a new request.
    loadingFrame = false;
    if (cleared) {
      handler.obtainMessage(2, next).sendToTarget();
    } else if (!running) {
      pendingFrame = next;
    } else {
      if (next.bitmap != null) {
        Bitmap oldBitmap = frameBitmap;
        if (oldBitmap != null) {
          bitmapPool.put(oldBitmap);
          frameBitmap = null;
        }

        FrameTarget previous = currentFrame;
        currentFrame = next;
        int remaining = callbacks.size();

        // Listeners run from the last index to the first; with three registered, indices 2, 1 and
        // 0 are called, then remaining reaches 0 and the loop stops.
        int index;
        while(true) {
          index = remaining - 1;
          if (remaining <= 0) {
            break;
          }

          FrameListener listener = (FrameListener)callbacks.get(index);
          listener.onFrameReady();
          remaining = index;
        }

        if (previous != null) {
          handler.obtainMessage(2, previous).sendToTarget();
        }
      }

      loadNextFrame();
    }
  }
}
