package callbacks;

/** Told, on the download thread, where a downloaded file was written. */
public interface DownloadCallback {
    void onDownloaded(String path);
}
