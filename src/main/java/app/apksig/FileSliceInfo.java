/*
 * Groups a slice index, a chunk index and a FileRef into one record whose fields are set once in
 * the constructor.
 */
package app.apksig;

public final class FileSliceInfo {
  public final int sliceIndex;
  public final int chunkIndex;
  public final FileRef fileRef;

  public FileSliceInfo(int sliceIndex, int chunkIndex, FileRef fileRef) {
    this.sliceIndex = sliceIndex;
    this.chunkIndex = chunkIndex;
    this.fileRef = fileRef;
  }
}
