/*
 * Small helpers: reading the installed app's version name, and checking whether an iterable is in
 * non-decreasing order.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Iterator;

public class OtherUtils {

    private static final String TAG = OtherUtils.class.getName();


    public static String getApplicationVersion(Context context) {
        String version = "";
        PackageInfo pInfo = null;

        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, the empty string set above is returned.
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found", e);
        }
        return version;
    }


    static public <T extends Comparable<? super T>> boolean isSorted(Iterable<T> iterable) {
        Iterator<T> iter = iterable.iterator();
        if (!iter.hasNext()) {
            return true;
        }
        T t = iter.next();
        while (iter.hasNext()) {
            T t2 = iter.next();
            // Only a strictly greater predecessor fails the check, so equal neighbours pass; e.g.
            // [1, 2, 2, 3] is sorted, [2, 1] is not, and empty or single-element inputs return
            // true.
            if (t.compareTo(t2) > 0) {
                return false;
            }
            t = t2;
        }
        return true;
    }
}
