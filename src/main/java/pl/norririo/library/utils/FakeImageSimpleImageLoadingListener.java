/*
 * Holds the throwaway ImageView for a cache-only image load and inherits do-nothing callbacks from
 * SimpleImageLoadingListener.
 */
package pl.norririo.library.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * For loads that only fill the image caches, shown on a throwaway ImageView that is in no layout.
 * ImageLoader keeps only a weak reference to the view and cancels the load once the view is
 * collected; this listener, which the load task holds until it ends, keeps the view alive until
 * then. Subclasses override the callbacks they need.
 */
public class FakeImageSimpleImageLoadingListener extends SimpleImageLoadingListener {

    /**
     * Final and set once, so the reference lasts as long as this listener; subclasses may use it
     * in their callbacks.
     */
    protected final ImageView fakeImage;

    public FakeImageSimpleImageLoadingListener(ImageView fakeImage) {
        this.fakeImage = fakeImage;
    }
}
