package viewutil;

import android.view.View;

import java.util.WeakHashMap;

/**
 * View helpers: whether a view is attached to a window, and the per-view offset records.
 */
public final class ViewUtils {
  /** Offset records of views; weak keys so a dropped view takes its record with it. */
  public static final WeakHashMap<View, ViewOffsetInfo> offsetInfoMap = new WeakHashMap<>();

  public static final class ViewState {
    public static boolean isAttached(View view) {
      return view.isAttachedToWindow();
    }
  }

  public static final class AttachmentHelper {
    public static boolean isAttachedToWindow(View view) {
      return view.isAttachedToWindow();
    }
  }
}
