/*
 * Runnable whose audio cleanup creates the directory when it is absent and passes each listed
 * entry to deleteFileQuietly; any exception during that work is caught and dropped.
 */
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
                try {
                    String audioDirectory = LogUtils.getAudioDirectory();
                    File directory = new File(audioDirectory);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    if (directory.isDirectory()) {
                        String[] files = directory.list();
                        // list() returns null when the directory can't be read, which this check
                        // turns into a no-op.
                        if (files != null && files.length > 0) {
                            int count = files.length;

                            for (int index = 0; index < count; ++index) {
                                String fileName = files[index];
                                // The path is built by plain string concatenation, so the
                                // directory string must end with a separator for it to name the
                                // file.
                                LogUtils.deleteFileQuietly(audioDirectory + fileName);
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
