/*
 * Static file and image helpers: JPEG compression under a size limit, saving and zipping files,
 * size lookup, content-URI resolution and gallery insertion. insertImageToGallery builds on
 * compressBitmap, while saveBitmap and zipFile close their streams through closeQuietly.
 * getFileSize, saveBitmap and zipFile report failure as 0, null or false and print the exception
 * instead of throwing it.
 */
package app.util5;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import appcontext.AppContextHolder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils
{
    public static Uri shareUri;
    
    /**
     * Null entries are skipped. All the closes share one try, so an IOException is printed rather
     * than thrown to the caller.
     */
    public static void closeQuietly(final Closeable... array) {
        try {
            for (int length = array.length, i = 0; i < length; ++i) {
                final Closeable closeable = array[i];
                if (closeable != null) {
                    closeable.close();
                }
            }
        }
        catch (final IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * maxKb is the limit in KB, by integer division of the byte count. The first pass uses quality 100
     * and each retry goes lower: 90, 80 and so on. The returned bitmap is decoded from the final
     * JPEG bytes, not the input.
     */
    public static Bitmap compressBitmap(int maxKb, final Bitmap bitmap) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int quality = 90;
        // Size is judged in whole KB: 103,000 bytes counts as 100 KB and passes maxKb 100.
        // Qualities 90 down to 0 are tried, so at most eleven encodings run; after quality 0 the
        // loop ends even if the result is still too large.
        while (byteArrayOutputStream.toByteArray().length / 1024 > maxKb && quality >= 0) {
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            quality -= 10;
        }
        // The result is a new bitmap decoded from the JPEG bytes; the input bitmap is not changed.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null);
    }
    
    public static long getFileSize(final String path) {
        // A null or empty path, a missing file, or an exception while opening all leave the size
        // at 0.
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        long size = 0L;
        FileInputStream in = null;
        try {
            final File file = new File(path);
            if (file.exists()) {
                in = new FileInputStream(file);
                // The size is whatever available() reports on a freshly opened stream, widened
                // from int to long.
                size = in.available();
            }
        }
        catch (final Exception ex) {
            if (in != null) {
                try {
                    // Setting in to null after this close keeps finally from closing it a second
                    // time.
                    in.close();
                    in = null;
                }
                catch (final Exception closeEx) {
                    ex.printStackTrace();
                }
            }
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (final Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return size;
    }
    
    public static boolean isGooglePhotosUri(final Uri uri) {
        final String authority = uri.getAuthority();
        // Either test is enough: a Photos provider authority, or any URI whose full string
        // contains external_primary, whatever its authority.
        return (!TextUtils.isEmpty(authority) && authority.contains("com.google.android.apps.photos.content")) || uri.toString().contains("external_primary");
    }
    
    /**
     * directory and fileName are joined without a separator, so directory needs its own trailing
     * separator. Returns null on any failure.
     */
    public static File saveBitmap(final Bitmap bitmap, final String directory, final String fileName) {
        try {
            final File directoryFile = new File(directory);
            if (!directoryFile.exists()) {
                // The mkdirs result is not checked. A directory that cannot be made shows up when
                // FileOutputStream opens; that exception is caught and null is returned.
                directoryFile.mkdirs();
            }
            final File imageFile = new File(directory + fileName);
            if (!imageFile.exists()) {
                directoryFile.createNewFile();
            }
            // FileOutputStream creates the image file or truncates an existing one, so a file with
            // the same name is overwritten.
            final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                return imageFile;
            }
            catch (final Exception ex) {
                ex.printStackTrace();
                closeQuietly(bos);
                return null;
            }
        }
        catch (final Exception ex2) {
            ex2.printStackTrace();
            return null;
        }
    }
    
    // Returns null for a null or blank path.
    public static File toFileOrNull(final String path) {
        boolean blank = true;
        if (path != null) {
            for (int length = path.length(), i = 0; i < length; ++i) {
                // Any non-whitespace character ends the scan, so " a " gives a File while " \t"
                // gives null.
                if (!Character.isWhitespace(path.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        File file;
        if (blank) {
            file = null;
        }
        else {
            file = new File(path);
        }
        return file;
    }
    
    /**
     * zipPath is the zip to write. The zip holds one entry named after the source file. Returns
     * true only once that entry was closed without an exception.
     */
    public static boolean zipFile(final String srcPath, final String zipPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return false;
        }
        boolean zipped = false;
        ZipOutputStream zipOut = null;
        BufferedInputStream in = null;
        try {
            // zipPath is created or truncated before the source is opened, so a missing source
            // still leaves a file at zipPath while the method returns false.
            zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));
            final File file = new File(srcPath);
            zipOut.putNextEntry(new ZipEntry(file.getName()));
            in = new BufferedInputStream(new FileInputStream(file));
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = in.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                zipOut.write(buffer, 0, read);
            }
            zipOut.closeEntry();
            zipped = true;
        }
        catch (final Exception ex) {
            // the result stays false
        }
        finally {
            try {
                if (zipOut != null) {
                    zipOut.close();
                }
            }
            catch (final Exception ex2) {
                ex2.printStackTrace();
                // Closing writes the end of the archive, so a failure here turns an earlier
                // success into false.
                zipped = false;
            }
            closeQuietly(in);
        }
        return zipped;
    }
    
    public static File getAppFilesDir() {
        // Resolves against the context held in AppContextHolder, so that holder must be set before
        // this runs.
        return AppContextHolder.context.getExternalFilesDir(null).getAbsoluteFile();
    }
    
    public static File getFileFromUri(final Context context, final Uri uri) {
        // Only the _data column of the first row is read. No rows, or an empty path, give null;
        // getColumnIndexOrThrow throws if the provider lacks the column.
        final Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                final String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                File file;
                if (TextUtils.isEmpty(path)) {
                    file = null;
                }
                else {
                    file = new File(path);
                }
                return file;
            }
            return null;
        }
        finally {
            cursor.close();
        }
    }
    
    public static Uri insertImageToGallery(final Context context, final Bitmap bitmap) {
        // The bitmap is first re-encoded through compressBitmap with a 100 KB limit and titled
        // IMG_ plus the local time as yyyyMMdd_HHmmss. A null result from insertImage becomes a
        // null Uri.
        final String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), compressBitmap(100, bitmap), "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), null);
        return imageUrl == null ? null : Uri.parse(imageUrl);
    }
    
    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
        Environment.getExternalStorageDirectory().getAbsolutePath();
        Objects.toString(Environment.getExternalStorageDirectory());
        Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
