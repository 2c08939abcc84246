package app.util5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Image files before upload or send: the camera rotation, a smaller JPEG copy, a bitmap saved. */
public final class ImageUtil {

    /** The longest side a compressed copy keeps. */
    private static final int MAX_SIDE = 1280;

    private ImageUtil() {
    }

    /** Degrees the camera recorded in the file's EXIF orientation; 0 when none or unreadable. */
    public static int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes a JPEG copy of the image at srcPath into out (dir is created first): scaled by powers
     * of two until its longest side is at most 1280 px, at quality 80. src and out may be the same
     * file. Returns false when the image can't be read or written.
     */
    public static boolean compressAndSave(String srcPath, String dir, File out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        new File(dir).mkdirs();
        return write(bitmap, out, Bitmap.CompressFormat.JPEG, 80);
    }

    /** Saves the bitmap at full quality to path; false when it is null or can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return bitmap != null && write(bitmap, new File(path), format, 100);
    }

    private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            return bitmap.compress(format, quality, os);
        } catch (Exception e) {
            return false;
        }
    }
}
