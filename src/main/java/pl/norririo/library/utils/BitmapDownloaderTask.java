/*
 * Loads a bitmap for an ImageView off the main thread. doInBackground fetches the file when it is
 * not yet on disk and decodes it, and onPostExecute, back on the main thread, sets it on the view.
 * A file already at the path is reused as is on later runs.
 */
package pl.norririo.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

/**
 * execute(url, cachePath): downloads url to cachePath unless that file is already there, decodes
 * it (scaled to the given size when one was given) and shows it on the ImageView. With a tag the
 * bitmap is shown only if the view still carries that tag, so a recycled row keeps its new image.
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    private static final String TAG = BitmapDownloaderTask.class.getSimpleName();

    private final ImageView imageView;
    private final int width;
    private final int height;
    private final Object tag;

    public BitmapDownloaderTask(ImageView imageView) {
        this(imageView, 0, 0, null);
    }

    public BitmapDownloaderTask(ImageView imageView, int width, int height, Object tag) {
        this.imageView = imageView;
        this.width = width;
        this.height = height;
        this.tag = tag;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // execute needs both the url and the path; with fewer than two arguments this line throws
        // before the try.
        String path = params[1];
        try {
            if (!new File(path).exists()) {
                FileDownloader.download(params[0], path, false);
            }
            // Only width decides whether to scale, so the one-argument constructor's width of 0
            // decodes at full size. Any failure, including a file that does not decode, ends with
            // no image set.
            return width > 0 ? FileUtils.decodeScaledBitmapFromSdCard(path, width, height) : BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + params[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && (tag == null || tag.equals(imageView.getTag()))) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
