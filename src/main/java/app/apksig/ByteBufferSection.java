package app.apksig;

import apkverify.DigestSection;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** A part of an APK held in memory (the rewritten End of Central Directory record). */
public final class ByteBufferSection implements DigestSection {
  public final ByteBuffer buffer;

  public ByteBufferSection(ByteBuffer buffer) {
    this.buffer = buffer.slice();
  }

  @Override
  public long getSize() {
    return buffer.capacity();
  }

  @Override
  public void digestChunk(MessageDigest[] digests, long offset, int size) {
    for (MessageDigest digest : digests) {
      ByteBuffer chunk = buffer.duplicate();
      chunk.position((int) offset);
      chunk.limit((int) offset + size);
      digest.update(chunk);
    }
  }
}
