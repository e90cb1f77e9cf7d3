/*
 * Works out where the app keeps downloaded files and decodes images from them at a reduced size.
 * Each kind of file has its own folder under the app's files dir and is named by its numeric id
 * plus the extension from WebConstants.FILE_EXTENSION. Callers create the folder, for example
 * through FileDownloader. decodeScaledBitmapFromSdCard reads an image twice: first only its size,
 * then the pixels at the chosen subsampling.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import pl.norririo.library.api.WebConstants;

public class FileUtils {

    /**
     * The root osmdroid reads its tile cache from ("osmdroid/tiles" below it).
     */
    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The app's own folder on external storage, or the internal files folder when that is not
     * mounted.
     */
    public static File getFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static String getGpxPath(Context context, int tripId) {
        return getPath(context, "gpx", tripId, WebConstants.FILE_EXTENSION.GPX);
    }

    public static String getPhotoPath(Context context, int multimediaId, WebConstants.FILE_EXTENSION extension) {
        return getPath(context, "photos", multimediaId, extension);
    }

    public static String getThumbPath(Context context, int multimediaId, WebConstants.FILE_EXTENSION extension) {
        return getPath(context, "thumbs", multimediaId, extension);
    }

    public static String getIconPath(Context context, int filterId, WebConstants.FILE_EXTENSION extension) {
        return getPath(context, "icons", filterId, extension);
    }

    /**
     * For example (context, "gpx", 12, GPX) gives ".../gpx/12.gpx". The folder is not created here.
     */
    private static String getPath(Context context, String folder, int id, WebConstants.FILE_EXTENSION extension) {
        return new File(new File(getFilesDir(context), folder), id + extension.getFileExtensionWithDotString()).getPath();
    }

    /**
     * Decodes with the largest power-of-two subsampling that keeps both sides at least the
     * requested size, e.g. 1024x768 asked for 256x256 is read at 1/2 (512x384).
     */
    public static Bitmap decodeScaledBitmapFromSdCard(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Trace for 1024x768 asked for at 256x256: 512>=256 and 384>=256, so the sample becomes 2;
        // next 256>=256 but 192<256, so the loop stops at 2.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        // Must be switched off again, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
