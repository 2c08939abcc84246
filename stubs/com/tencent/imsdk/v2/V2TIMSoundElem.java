// Stands in for com.tencent.imsdk.v2.V2TIMSoundElem of the Tencent IM SDK (com.tencent.imsdk:imsdk needs its native library, which cannot load here).
// A sound message carries a local file, fetched by copying it.
package com.tencent.imsdk.v2;

import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class V2TIMSoundElem extends V2TIMElem {
  private final String path;
  private final String uuid;
  private final int duration;

  V2TIMSoundElem(String path, String uuid, int duration) {
    this.path = path;
    this.uuid = uuid;
    this.duration = duration;
  }

  public String getPath() {
    return path;
  }

  public String getUUID() {
    return uuid;
  }

  public int getDataSize() {
    return (int) new File(path).length();
  }

  /** Seconds. */
  public int getDuration() {
    return duration;
  }

  public void getUrl(final V2TIMValueCallback<String> callback) {
    final String url = Uri.fromFile(new File(path)).toString();
    V2TIMManager.post(() -> callback.onSuccess(url));
  }

  public void downloadSound(final String destPath, final V2TIMDownloadCallback callback) {
    final File source = new File(path);
    final long size = source.length();
    try {
      Files.copy(source.toPath(), new File(destPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException | RuntimeException e) {
      final String reason = String.valueOf(e.getMessage());
      V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_IO_OPERATION_FAILED, reason));
      return;
    }
    V2TIMManager.post(() -> {
      callback.onProgress(new V2ProgressInfo(size, size));
      callback.onSuccess();
    });
  }
}
