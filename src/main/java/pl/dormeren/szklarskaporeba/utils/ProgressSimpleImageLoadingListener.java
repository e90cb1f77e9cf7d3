/*
 * Universal Image Loader listener that ties one ProgressBar's visibility to a single image
 * request. It shows the bar when loading starts and hides it in each terminal callback. failReason
 * and the loaded bitmap are ignored, so error handling and display are left to the caller.
 */
package pl.dormeren.szklarskaporeba.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the progress bar while the image loads and hides it once the load ends in any way.
 */
public class ProgressSimpleImageLoadingListener extends SimpleImageLoadingListener {

    /**
     * Meant for one bar per request: if one listener serves several concurrent loads, the first to
     * finish hides the bar while others still run.
     */
    private final ProgressBar progressBar;

    public ProgressSimpleImageLoadingListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // GONE rather than INVISIBLE, so the bar also stops taking layout space.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
