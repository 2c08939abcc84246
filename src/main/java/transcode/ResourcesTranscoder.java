package transcode;

import android.content.res.Resources;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import java.util.ArrayList;

import com.bumptech.glide.load.Options;


/**
 * Holds one value in delegate: the Resources that transcode wraps bitmaps with, or (payment) the
 * charge's action URL.
 */
public final class ResourcesTranscoder implements ResourceTranscoder {

   public Object delegate;

  public  ResourcesTranscoder(Resources resources) {
    delegate = resources;
  }

  public ResourcesTranscoder(int dummy) {
    // 1 leaves delegate null, and 2 gives an empty list. Any other value also leaves
    // it null.
    switch (dummy){
      case 1: {
        delegate = null;
        break;
      }case 2: {
        delegate = new ArrayList();
        break;
      }
    }

  }

  public ResourcesTranscoder(Object o) {
    delegate = o;
  }

  @Override
  public final Resource transcode(Resource toTranscode, Options options) {
    Resources resources = (Resources) this.delegate;
    // A null input yields null instead of a wrapped drawable.
    return toTranscode == null ? null : LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
