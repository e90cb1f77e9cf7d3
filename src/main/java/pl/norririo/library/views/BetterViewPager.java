/*
 * Subclasses ViewPager with only two constructors, the one-argument one for code and the attribute
 * one for layout inflation, and adds no behaviour.
 */
package pl.norririo.library.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The library's ViewPager, for use by name in layouts.
 */
public class BetterViewPager extends ViewPager {

    public BetterViewPager(Context context) {
        super(context);
    }

    public BetterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
