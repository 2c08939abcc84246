/*
 * Callback contract for adding components to a Glide Registry during setup; it is marked
 * deprecated.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface GlideComponents {
  void registerComponents(Context context, Glide glide, Registry registry);
}
