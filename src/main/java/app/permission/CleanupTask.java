package app.permission;

import app.live.util.LogUtils;

import java.io.File;

/**
 * The type picks the job: 0 empties the audio directory; other values do nothing.
 */
public final class CleanupTask implements Runnable {
    public final int type;

    public CleanupTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Any exception stops the remaining deletes without a report.
                try {
                    // The directory is created if absent, so the isDirectory check below can pass
                    // on first use.
                    String path0 = LogUtils.getAudioDirectory();
                    File fr = new File(path0);
                    if (!fr.exists()) {
                        fr.mkdirs();
                    }

                    if (fr.isDirectory()) {
                        String[] files = fr.list();
                        if (files != null && files.length > 0) {
                            int count = files.length;

                            for (int index = 0; index < count; ++index) {
                                String chaFilePath = files[index];
                                // Names are joined to the path with no separator, so the audio
                                // directory path must end with one.
                                LogUtils.deleteFileQuietly(path0 + chaFilePath);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }

    }
}
