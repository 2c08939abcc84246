/*
 * Holds an S3 client and an enabled switch, and declares the empty UploadCallback interface.
 */
package app.upload.aws;

import com.amazonaws.services.s3.AmazonS3Client;

public final class S3Config {

    public AmazonS3Client s3Client;
    public boolean enabled;

    public interface UploadCallback {
    }
}
