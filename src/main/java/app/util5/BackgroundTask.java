/*
 * Copies the body of a URL connection into a local file on whichever thread runs it, then reports
 * the destination path to a DownloadCallback. The constructor always sets type 0, so run() only
 * ever takes that branch. The connection is wrapped by Firebase Performance instrumentation before
 * its stream is read.
 */
package app.util5;

import callbacks.DownloadCallback;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL to a file (type 0), then tells the callback the file's path.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(); destinationPath and downloadCallback are typed Object, so run()
     * casts them back to String and DownloadCallback.
     */
    public final int taskType;
    public final Object destinationPath;
    public final String downloadUrl;
    public final Object downloadCallback;

    public BackgroundTask(String url, String dest, DownloadCallback callback) {
        this.taskType = 0;
        this.downloadUrl = url;
        this.destinationPath = dest;
        this.downloadCallback = callback;
    }

    @Override
    public void run() {
        switch (this.taskType) {
            case 0: {
                String strUrl = this.downloadUrl;
                String dest = (String) this.destinationPath;
                DownloadCallback callback = (DownloadCallback) this.downloadCallback;
                URL url;
                InputStream in = null;
                OutputStream out = null;
                try {
                    url = new URL(strUrl);
                    in = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream();
                    byte[] array = new byte[1024];
                    // The file is opened only after the connection yields a stream, so a failed
                    // connect leaves dest untouched; once opened, FileOutputStream creates or
                    // truncates it.
                    final OutputStream outputStream = out = new FileOutputStream(dest);
                    while (true) {
                        final int read = in.read(array);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(array, 0, read);
                    }
                    // The callback fires only after the whole body has been copied, and before
                    // finally closes the streams; any exception skips it and is only printed.
                    callback.onDownloaded(dest);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    }
                    catch (final Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
