/*
 * Prepares a picked image for the write-post screen. Oversized files are recompressed into a new
 * JPEG, and the image is rotated to match its EXIF rotation. The resulting path and bitmap are
 * then handed to the activity.
 */
package app.master.home2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.live.rtc.FeeUtils;
import app.util2.BitmapUtil;
import app.util5.FileUtils;
import app.util5.ImageUtil;

import com.ev.live.master.home.MasterWritePostsActivity;

import java.io.File;

public final class ImageCompressTask implements Runnable {
    public final MasterWritePostsActivity activity;
    public final String imagePath;

    public ImageCompressTask(MasterWritePostsActivity masterWritePostsActivity, String imagePath) {
        this.activity = masterWritePostsActivity;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        int degree = ImageUtil.getExifRotation(this.imagePath);
        String filePath = this.imagePath;
        Bitmap bm;
        // The size is divided by 1024 with integer division and must be over 500 to trigger
        // compression: 600000 gives 585 and is compressed, while 512000 gives 500 and is not.
        if (FileUtils.getFileSize(this.imagePath) / 1024 > 500) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(FeeUtils.getGuruDir()).append("picture").append("_").append(System.currentTimeMillis()).append(".jpg");
            filePath = stringBuffer.toString();
            ImageUtil.compressAndSave(this.imagePath, FeeUtils.getGuruDir(), new File(filePath));
            // Recompresses the new file onto itself until it passes the same test.
            while (FileUtils.getFileSize(filePath) / 1024 > 500) {
                ImageUtil.compressAndSave(filePath, FeeUtils.getGuruDir(), new File(filePath));
            }
            bm = BitmapFactory.decodeFile(filePath);
        } else {
            bm = BitmapFactory.decodeFile(this.imagePath);
        }
        // When no compression happened, filePath is still the source path, so the rotated bitmap
        // is written over the source file.
        if (degree != 0) {
            bm = BitmapUtil.rotate(bm, degree);
            ImageUtil.saveBitmap(bm, filePath, Bitmap.CompressFormat.JPEG);
        }
        this.activity.imagePath = filePath;
        this.activity.avatarView.setImageBitmap(bm);
    }
}
