package apkverify;

import java.nio.ByteBuffer;

/** Where the v2 signature block and the ZIP parts around it lie in an APK. */
public final class ApkSigningBlockInfo {
  public final ByteBuffer signatureBlock;
  public final long signingBlockOffset;
  public final long centralDirOffset;
  public final long eocdOffset;
  public final ByteBuffer eocd;

  public ApkSigningBlockInfo(ByteBuffer signatureBlock, long signingBlockOffset, long centralDirOffset, long eocdOffset, ByteBuffer eocd) {
    this.signatureBlock = signatureBlock;
    this.signingBlockOffset = signingBlockOffset;
    this.centralDirOffset = centralDirOffset;
    this.eocdOffset = eocdOffset;
    this.eocd = eocd;
  }
}
