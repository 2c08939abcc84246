package apkverify;

import java.io.IOException;
import java.security.MessageDigest;

/** One of the three parts of an APK whose 1 MiB chunks the v2 content digests cover. */
public interface DigestSection {
  long getSize();

  /** Feeds size bytes from offset into every digest. */
  void digestChunk(MessageDigest[] digests, long offset, int size) throws IOException;
}
