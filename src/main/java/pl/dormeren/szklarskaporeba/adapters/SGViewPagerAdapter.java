/*
 * Pager adapter whose pages are ImageViews built from drawable resource ids, one page per array
 * entry. instantiateItem creates and attaches the view and returns that view as the page key. That
 * is why isViewFromObject compares by identity and destroyItem casts the key back to a View to
 * remove it.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Slideshow pages: one ImageView per drawable resource, filling the pager.
 */
public class SGViewPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * An empty array gives a pager with no pages.
     */
    private final int[] drawables;

    public SGViewPagerAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the page and crops overflow, keeping the aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(drawables[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
