package apkverify;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/** A range of an open APK file. */
public final class ChannelSection implements DigestSection {
  public final FileChannel channel;
  public final long start;
  public final long size;

  public ChannelSection(FileChannel channel, long start, long size) {
    this.channel = channel;
    this.start = start;
    this.size = size;
  }

  @Override
  public long getSize() {
    return size;
  }

  @Override
  public void digestChunk(MessageDigest[] digests, long offset, int size) throws IOException {
    ByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, start + offset, size);
    for (MessageDigest digest : digests) {
      buffer.position(0);
      digest.update(buffer);
    }
  }
}
