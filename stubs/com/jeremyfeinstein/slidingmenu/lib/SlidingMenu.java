/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which is not served.
 * It holds the menu layout in the activity's window beside the content, on the side given by
 * setMode, and shows or hides it on toggle. The menu's views live in the window, so the
 * activity's findViewById finds them. It does not slide or follow swipes, and draws no shadow or
 * fade: those setters do nothing.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;

    private int mode = LEFT;
    private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Ignored in this stub; in the library this sets where a swipe over the content opens the
     * menu.
     */
    public void setTouchModeAbove(int touchModeAbove) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float fadeDegree) {
    }

    /** The menu leaves this much of the screen width to the content. */
    public void setBehindOffsetRes(int resId) {
        behindWidth = getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelSize(resId);
        layoutMenu();
    }

    public void setBehindWidthRes(int resId) {
        behindWidth = getResources().getDimensionPixelSize(resId);
        layoutMenu();
    }

    /** Puts this menu over the window's content (SLIDING_WINDOW) or the content view. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) (slideStyle == SLIDING_WINDOW
                ? activity.getWindow().getDecorView()
                : activity.findViewById(android.R.id.content));
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(menu);
        layoutMenu();
    }

    private void layoutMenu() {
        if (menu != null) {
            menu.setLayoutParams(new FrameLayout.LayoutParams(behindWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
        }
    }

    public void toggle(boolean animate) {
        // animate is ignored and the menu shows or hides at once, where the library slides it when
        // animate is true.
        setVisibility(isMenuShowing() ? GONE : VISIBLE);
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }
}
