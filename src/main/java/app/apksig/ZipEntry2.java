/*
 * Holds one parsed ZIP entry header: its name, size, compression method, flags for a partial entry
 * and for the end of the archive, and the raw header bytes. equals and hashCode use every field,
 * and both compare and hash the header bytes by content. toString prints the header bytes as a
 * list of numbers.
 */
package app.apksig;

import java.util.Arrays;

public final class ZipEntry2 extends ZipEntry {

  public final String name;
  public final long size;
  public final int compressionMethod;
  public final boolean isPartial;
  public final boolean isEndOfArchive;
  public final byte[] headerBytes;

  public ZipEntry2(
      String name,
      long size,
      int compressionMethod,
      boolean isPartial,
      boolean isEndOfArchive,
      byte[] headerBytes) {
    this.name = name;
    this.size = size;
    this.compressionMethod = compressionMethod;
    this.isPartial = isPartial;
    this.isEndOfArchive = isEndOfArchive;
    // The array reference is stored as given, and getHeaderBytes returns that same array, so a
    // change made through either holder shows through the other.
    this.headerBytes = headerBytes;
  }

  @Override
  public final int getCompressionMethod() {
    return compressionMethod;
  }

  @Override
  public final long getSize() {
    return size;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final boolean isEndOfArchive() {
    return isEndOfArchive;
  }

  @Override
  public final boolean isPartial() {
    return isPartial;
  }

  @Override
  public final byte[] getHeaderBytes() {
    return headerBytes;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ZipEntry) {
      ZipEntry that = (ZipEntry) o;
      // Works with any ZipEntry. For another ZipEntry2 the array comes from its field, otherwise
      // from getHeaderBytes. Arrays.equals treats two null arrays as equal.
      return ((this.name == null ? that.getName() == null : this.name.equals(that.getName()))
          && this.size == that.getSize()
          && this.compressionMethod == that.getCompressionMethod()
          && this.isPartial == that.isPartial()
          && this.isEndOfArchive == that.isEndOfArchive()
          && Arrays.equals(
              this.headerBytes,
              (that instanceof ZipEntry2)
                  ? ((ZipEntry2) that).headerBytes
                  : that.getHeaderBytes()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (name == null) ? 0 : name.hashCode();
    h *= 1000003;
    h ^= (size >>> 32) ^ size;
    h *= 1000003;
    h ^= compressionMethod;
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h ^= isPartial ? 1231 : 1237;
    h *= 1000003;
    h ^= isEndOfArchive ? 1231 : 1237;
    h *= 1000003;
    h ^= Arrays.hashCode(headerBytes);
    return h;
  }

  @Override
  public final String toString() {
    String headerText = Arrays.toString(this.headerBytes);
    StringBuilder builder =
        new StringBuilder(69 + String.valueOf(name).length() + String.valueOf(headerText).length());
    builder.append("ZipEntry{name=");
    builder.append(name);
    builder.append(", size=");
    builder.append(size);
    builder.append(", compressionMethod=");
    builder.append(compressionMethod);
    builder.append(", isPartial=");
    builder.append(isPartial);
    builder.append(", isEndOfArchive=");
    builder.append(isEndOfArchive);
    builder.append(", headerBytes=");
    builder.append(headerText);
    builder.append("}");
    return builder.toString();
  }
}
