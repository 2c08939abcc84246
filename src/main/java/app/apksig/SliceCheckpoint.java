/*
 * Holds a checkpoint's five values: a file extraction status, a file path, an offset within that
 * file, the bytes still remaining and the previous chunk number. The Checkpoint getters return
 * them. equals and hashCode cover all five fields, so two checkpoints with the same values are
 * interchangeable as map keys or in comparisons.
 */
package app.apksig;

public final class SliceCheckpoint extends Checkpoint {
  public final int fileExtractionStatus;
  public final String filePath;
  public final long fileOffset;
  public final long remainingBytes;
  public final int previousChunk;

  public SliceCheckpoint(
      int fileExtractionStatus,
      String filePath,
      long fileOffset,
      long remainingBytes,
      int previousChunk) {
    this.fileExtractionStatus = fileExtractionStatus;
    this.filePath = filePath;
    this.fileOffset = fileOffset;
    this.remainingBytes = remainingBytes;
    this.previousChunk = previousChunk;
  }

  @Override
  public final long getFileOffset() {
    return fileOffset;
  }

  @Override
  public final String getFilePath() {
    return filePath;
  }

  @Override
  public final long getRemainingBytes() {
    return remainingBytes;
  }

  @Override
  public final int getPreviousChunk() {
    return previousChunk;
  }

  @Override
  public final int getFileExtractionStatus() {
    return fileExtractionStatus;
  }

  @Override
  public final String toString() {
    return "SliceCheckpoint{"
        + "fileExtractionStatus="
        + fileExtractionStatus
        + ", filePath="
        + filePath
        + ", fileOffset="
        + fileOffset
        + ", remainingBytes="
        + remainingBytes
        + ", previousChunk="
        + previousChunk
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any Checkpoint through its getters; a null filePath equals only another
    // null path.
    if (o instanceof Checkpoint) {
      Checkpoint that = (Checkpoint) o;
      return this.fileExtractionStatus == that.getFileExtractionStatus()
          && (this.filePath == null
              ? that.getFilePath() == null
              : this.filePath.equals(that.getFilePath()))
          && this.fileOffset == that.getFileOffset()
          && this.remainingBytes == that.getRemainingBytes()
          && this.previousChunk == that.getPreviousChunk();
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field, in the same order that equals checks
    // them.
    int h = 1;
    h *= 1000003;
    h ^= fileExtractionStatus;
    h *= 1000003;
    h ^= (filePath == null) ? 0 : filePath.hashCode();
    h *= 1000003;
    // The compound ^= narrows the folded long back to int; for fileOffset 0x2_00000003 the low 32
    // bits of the fold are 2 ^ 3 = 1.
    h ^= (fileOffset >>> 32) ^ fileOffset;
    h *= 1000003;
    h ^= (remainingBytes >>> 32) ^ remainingBytes;
    h *= 1000003;
    h ^= previousChunk;
    return h;
  }
}
