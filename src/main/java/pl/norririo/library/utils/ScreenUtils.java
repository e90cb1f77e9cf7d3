/*
 * Converts dp to physical pixels and reads the screen width, both from the current display
 * metrics.
 */
package pl.norririo.library.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * Rounded to the nearest pixel: 128 dp at density 2.0 gives 256.
     */
    public static int convertDpToPixel(Context context, int dp) {
        // Rounding instead of truncating turns 1 dp at density 1.5 into 2 px rather than 1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
