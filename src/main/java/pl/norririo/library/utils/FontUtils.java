/*
 * Loads font files from the app assets and writes them into the static default Typeface fields by
 * reflection, so views that use those system families draw with the asset fonts. Any failure,
 * including a missing asset, is printed and otherwise ignored, and fields not yet written keep
 * their previous typefaces.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontUtils {
    public static void setDefaultFonts(Context context, String fontName) {
        try {
            // createFromAsset throws when the asset cannot be loaded, and the final Throwable
            // catch absorbs that.
            Typeface regular = Typeface.createFromAsset(context.getAssets(), fontName);
            Field staticField = Typeface.class.getDeclaredField("MONOSPACE");
            // The fields belong to the platform class and are not writable as declared, so access
            // is forced before set; a null target is how a static field is written.
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setDefaultFonts(Context context,
                                       String fontName,
                                       String secondFontName,
                                       String thirdFontName) {
        try {
            // All three fonts load before any field changes, so a bad asset name leaves every
            // field untouched; a failure at a later field, however, keeps the replacements already
            // made.
            Typeface regular = Typeface.createFromAsset(context.getAssets(), fontName);
            Typeface regular1 = Typeface.createFromAsset(context.getAssets(), secondFontName);
            Typeface regular2 = Typeface.createFromAsset(context.getAssets(), thirdFontName);


            Field staticField = Typeface.class.getDeclaredField("MONOSPACE");
            staticField.setAccessible(true);
            staticField.set(null, regular);


            Field sansSerifField = Typeface.class.getDeclaredField("SANS_SERIF");
            sansSerifField.setAccessible(true);
            sansSerifField.set(null, regular1);


            Field serifField = Typeface.class.getDeclaredField("SERIF");
            serifField.setAccessible(true);
            serifField.set(null, regular2);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
