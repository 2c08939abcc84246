/*
 * Describes one promotion: PackPromoter finds the pack's files by sizeBytes, name and
 * sourceVersion, and moves them to the location for targetVersion.
 */
package app.apksig;

public final class PackPromotionRequest extends PackRequest {

  public final int sourceVersion;

  public final int targetVersion;

  public final long sizeBytes;

  public PackPromotionRequest(
      long sizeBytes, String packName, int sessionId, int sourceVersion, int targetVersion) {
    super(sessionId, packName);

    this.sourceVersion = sourceVersion;
    this.targetVersion = targetVersion;

    this.sizeBytes = sizeBytes;
  }
}
