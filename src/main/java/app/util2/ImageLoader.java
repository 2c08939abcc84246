package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import com.ev.live.R;

/**
 * The app's image loading on Glide: a url, path or uri into an ImageView, with a placeholder (also
 * shown on error; -1 for none), an optional size in dp and an optional version that tells a
 * changed image at the same url apart in the cache (a user's head is versioned by the time it was
 * changed). Loads into a finishing or destroyed activity are skipped. The overloads keep the
 * argument orders that the callers use.
 */
public class ImageLoader {

  public static final RequestOptions defaultOptions =
      new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

  /** What an image load ends in; an implementer overrides one of the two pairs. */
  public interface ImageCallback {
    default void onImageLoaded(Drawable drawable) {
      onResourceReady(drawable);
    }

    default void onImageFailed() {
      onLoadFailed();
    }

    default void onResourceReady(Drawable drawable) {
    }

    default void onLoadFailed() {
    }
  }

  /** A drawable target's outcome: the drawable, or the target cleared. */
  public interface LoadCallback {
    void onDrawableReady(Drawable drawable);

    void onLoadCleared();
  }

  private static void into(Context context, Object model, ImageView view, int placeholder,
      Object version, int sizeDp) {
    if (view == null) {
      return;
    }
    Context from = context != null ? context : view.getContext();
    if (from instanceof Activity && !AppUtils.isActivityAlive((Activity) from)) {
      return;
    }
    RequestOptions options = defaultOptions.clone();
    if (placeholder > 0) {
      options = options.placeholder(placeholder).error(placeholder);
    }
    if (version != null) {
      options = options.signature(new ObjectKey(version));
    }
    if (sizeDp > 0) {
      int px = (int) (sizeDp * from.getResources().getDisplayMetrics().density + 0.5f);
      options = options.override(px);
    }
    RequestBuilder<Drawable> request = Glide.with(from).load(model).apply(options);
    request.into(view);
  }

  // ---- placeholder, context, view, url ----

  public static void load(int placeholder, Context context, ImageView view, String url) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadImage(int placeholder, Context context, ImageView view, String url) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadAvatar(int placeholder, Context context, ImageView view, String url) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadWithPlaceholder(int placeholder, Context context, ImageView view,
      String url) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadCardImage(int placeholder, Context context, ImageView view, String url) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadWithFallback(int placeholder, Context context, ImageView view,
      String url) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadRemoteImage(int placeholder, Context context, ImageView view,
      String url) {
    into(context, url, view, placeholder, null, 0);
  }

  /** A file on this device. */
  public static void loadFromPath(int placeholder, Context context, ImageView view, String path) {
    into(context, path, view, placeholder, null, 0);
  }

  public static void loadLocalImage(int placeholder, Context context, ImageView view,
      String path) {
    into(context, path, view, placeholder, null, 0);
  }

  // ---- context, url, view ----

  public static void load(Context context, String url, ImageView view) {
    into(context, url, view, -1, null, 0);
  }

  public static void loadImage(Context context, String url, ImageView view) {
    into(context, url, view, -1, null, 0);
  }

  public static void loadImageSimple(Context context, String url, ImageView view) {
    into(context, url, view, -1, null, 0);
  }

  public static void loadCountryIcon(Context context, String url, ImageView view) {
    into(context, url, view, -1, null, 0);
  }

  public static void loadAvatar(Context context, String url, ImageView view) {
    into(context, url, view, R.drawable.user_default, null, 0);
  }

  public static void loadHeaderImage(Context context, String url, ImageView view) {
    into(context, url, view, R.drawable.user_default, null, 0);
  }

  public static void loadDefaultAvatar(Context context, ImageView view) {
    into(context, R.drawable.user_default, view, -1, null, 0);
  }

  // ---- context, view, path ----

  public static void load(Context context, ImageView view, String path) {
    into(context, path, view, -1, null, 0);
  }

  public static void loadImage(Context context, ImageView view, String path) {
    into(context, path, view, -1, null, 0);
  }

  public static void displayImage(Context context, ImageView view, String path) {
    into(context, path, view, -1, null, 0);
  }

  // ---- context, url, view, placeholder ----

  public static void load(Context context, String url, ImageView view, int placeholder) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadImage(Context context, String url, ImageView view, int placeholder) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadAvatar(Context context, String url, ImageView view, int placeholder) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadWithPlaceholder(Context context, String url, ImageView view,
      int placeholder) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void loadImageWithPlaceholder(Context context, String url, ImageView view,
      int placeholder) {
    into(context, url, view, placeholder, null, 0);
  }

  public static void load(Context context, Uri uri, int placeholder, ImageView view) {
    into(context, uri, view, placeholder, null, 0);
  }

  // ---- context, url, version, placeholder, view ----

  public static void load(Context context, String url, long version, int placeholder,
      ImageView view) {
    into(context, url, view, placeholder, version, 0);
  }

  public static void loadImage(Context context, String url, long version, int placeholder,
      ImageView view) {
    into(context, url, view, placeholder, version, 0);
  }

  public static void loadAvatar(Context context, String url, long version, int placeholder,
      ImageView view) {
    into(context, url, view, placeholder, version, 0);
  }

  public static void loadHead(Context context, String url, long version, int placeholder,
      ImageView view) {
    into(context, url, view, placeholder, version, 0);
  }

  public static void loadWithVersion(Context context, String url, long version, int placeholder,
      ImageView view) {
    into(context, url, view, placeholder, version, 0);
  }

  public static void loadWithPlaceholder(Context context, String url, long version,
      int placeholder, ImageView view) {
    into(context, url, view, placeholder, version, 0);
  }

  public static void loadWithSize(Context context, String url, int sizeDp, int placeholder,
      ImageView view) {
    into(context, url, view, placeholder, null, sizeDp);
  }

  // ---- context, url, size, version, placeholder, view ----

  public static void loadImage(Context context, String url, int sizeDp, long version,
      int placeholder, ImageView view) {
    into(context, url, view, placeholder, version, sizeDp);
  }

  public static void loadHeadImage(Context context, String url, int sizeDp, long version,
      int placeholder, ImageView view) {
    into(context, url, view, placeholder, version, sizeDp);
  }

  public static void loadAvatar(Context context, String url, int sizeDp, String cacheKey,
      int placeholder, ImageView view) {
    into(context, url, view, placeholder, cacheKey, sizeDp);
  }
}
