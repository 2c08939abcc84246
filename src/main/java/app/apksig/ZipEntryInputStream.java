/*
 * Reads a ZIP stream entry by entry. getNextEntry reads each local header into a buffer for a
 * ZipHeaderReader. read then returns only that entry's data, bounded by remainingBytes, which is
 * drained before the next header is read. finished marks a truncated or exhausted stream and
 * reachedEnd marks an end-of-archive entry. Once either flag is set, getNextEntry returns an empty
 * entry.
 */
package app.apksig;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ZipEntryInputStream extends FilterInputStream {
  public final ZipHeaderReader headerReader;
  public byte[] buffer;
  public long remainingBytes;
  public boolean finished;
  public boolean reachedEnd;

  public ZipEntryInputStream(InputStream in) {
    super(in);
    this.headerReader = new ZipHeaderReader();
    this.buffer = new byte[4096];
    this.finished = false;
    this.reachedEnd = false;
  }

  public final ZipEntry2 getNextEntry() throws IOException {
    // Skip whatever is left of the current entry's data.
    if (remainingBytes > 0) {
      // Reads into the scratch buffer until read returns -1, which happens once remainingBytes
      // reaches zero or the stream ends.
      do {
        //noinspection StatementWithEmptyBody
      } while (read(buffer, 0, buffer.length) != -1);
    }

    if (finished || reachedEnd) {
      return new ZipEntry2(null, -1, -1, false, false, null);
    }

    // 30 bytes is the fixed part of a ZIP local file header; a short read means the stream ended
    // partway through a header.
    if (!fillBuffer(30)) {
      finished = true;
      return headerReader.parseEntry();
    }

    ZipEntry2 entry = headerReader.parseEntry();
    if (entry.isEndOfArchive()) {
      reachedEnd = true;
      return entry;
    }

    // 0xFFFFFFFF in the size field is the ZIP64 marker for a size stored elsewhere.
    if (entry.getSize() == 0xFFFFFFFFL) {
      throw new PackException("Files bigger than 4GiB are not supported.");
    }

    int headerRemainder = headerReader.headerLength - 30;
    if (headerRemainder > buffer.length) {
      int currSize = buffer.length;
      // Doubles until the buffer is large enough; a 4096-byte buffer and a remainder of 10000 grow
      // to 8192 and then 16384.
      do {
        currSize += currSize;
      } while (currSize < headerRemainder);

      buffer = Arrays.copyOf(buffer, currSize);
    }
    if (!fillBuffer(headerRemainder)) {
      finished = true;
      return headerReader.parseEntry();
    }

    entry = headerReader.parseEntry();
    remainingBytes = entry.getSize();
    return entry;
  }

  public final boolean fillBuffer(int count) throws IOException {
    int read = Math.max(0, super.read(buffer, 0, count));

    if (read != count) {
      int remaining = count - read;

      if (Math.max(0, super.read(buffer, read, remaining)) != remaining) {
        headerReader.fill(0, read, buffer);
        return false;
      }
    }
    headerReader.fill(0, count, buffer);
    return true;
  }

  @Override
  public final int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    // The cap at remainingBytes keeps reads from running into the next header; with 10 bytes left
    // and len 4096, only 10 are requested.
    if (remainingBytes <= 0 || finished) {
      return -1;
    } else {
      int truncLen = (int) Math.min(remainingBytes, len);
      int read = Math.max(0, super.read(b, off, truncLen));
      remainingBytes -= read;
      if (read == 0) {
        finished = true;
      }

      return read;
    }
  }
}
