// Stands in for com.tencent.imsdk.v2.V2TIMImageElem of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
// There is no upload server: the image's address is the file's own URI.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;
import android.net.Uri;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
  public static class V2TIMImage {
    private final String url;
    private final int width;
    private final int height;

    V2TIMImage(String url, int width, int height) {
      this.url = url;
      this.width = width;
      this.height = height;
    }

    public String getUrl() {
      return url;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }
  }

  private final String path;
  private final List<V2TIMImage> imageList = new ArrayList<>();

  V2TIMImageElem(String path) {
    this.path = path;
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, bounds);
    imageList.add(new V2TIMImage(Uri.fromFile(new File(path)).toString(), Math.max(bounds.outWidth, 0),
        Math.max(bounds.outHeight, 0)));
  }

  public String getPath() {
    return path;
  }

  public List<V2TIMImage> getImageList() {
    return Collections.unmodifiableList(imageList);
  }
}
