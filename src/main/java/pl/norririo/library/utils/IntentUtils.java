/*
 * Starts other apps through intents; openDialer builds the tel: URI with Uri.fromParts, which
 * encodes the number instead of pasting it into a string.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Opens the dialer with the number filled in, without calling. Throws
     * ActivityNotFoundException when no app handles it.
     */
    public static void openDialer(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }
}
