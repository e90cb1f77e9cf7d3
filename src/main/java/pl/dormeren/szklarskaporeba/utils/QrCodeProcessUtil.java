/*
 * Turns a scanned QR code's text into navigation. The code pulls a numeric item id out of the
 * text, loads that item through the DAO session the context supplies, and opens the detail screen
 * matching the item's type. When there is no id, the id is not in the database, the type is
 * unknown or the number does not fit an int, the raw text is opened in a browser instead. Missing
 * data is signalled internally by throwing NullPointerException, which processQrCode catches as
 * its fallback path.
 */
package pl.dormeren.szklarskaporeba.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.Item;
import pl.dormeren.szklarskaporeba.activities.EventDetailActivity;
import pl.dormeren.szklarskaporeba.activities.ObjectDetailActivity;
import pl.dormeren.szklarskaporeba.activities.TripDetailActivity;

public class QrCodeProcessUtil {
    private static final String SCAN_RESULT = "SCAN_RESULT";

    /**
     * The Context passed to processQrCode must implement this interface so getItem can reach the
     * database. Any other context fails the cast with a ClassCastException, which is not caught.
     */
    public interface IDaoSession {
        public DaoSession getDaoSession();
    }

    public static void processQrCode(Context context, Intent intent) {
        String content = intent.getStringExtra(SCAN_RESULT);
        try {
            // Both getItemIdFromContent and getItem throw NullPointerException for missing data. A
            // type that is null in openItem also throws it, so every such case lands in the
            // browser fallback below.
            long itemId = getItemIdFromContent(content);
            Item item = getItem(context, itemId);
            openItem(context, item, content);
        } catch (NullPointerException e) {
            Log.e(QrCodeProcessUtil.class.getName(), e.getMessage());
            startBrowserActivity(context, content);
        } catch (NumberFormatException e) {
            // Thrown by parseInt when the digit run is too large for an int.
            startBrowserActivity(context, content);
        }
    }

    /**
     * The text is split on "#i", and the last piece made only of digits wins. For example,
     * "abc#i42" gives 42, "#i12#i34" gives 34, and the empty leading piece never matches.
     */
    private static long getItemIdFromContent(String content) {
        String splitPattern = "#i";
        String[] tableSplit = content.split(splitPattern);
        String itemIdString = null;
        for (String contentPiece : tableSplit) {
            if (contentPiece.matches("^[\\d]*[\\d]$"))
                itemIdString = contentPiece;
        }
        if (itemIdString == null) {
            throw new NullPointerException("No itemId in content");
        }
        // Integer.parseInt limits ids to the int range, so a longer digit run throws
        // NumberFormatException even though a long is returned.
        long itemId = Integer.parseInt(itemIdString);
        return itemId;
    }

    private static Item getItem(Context context, long itemId) {
        Item item = ((IDaoSession) context)
                .getDaoSession()
                .getItemDao()
                .load(itemId);
        if (item == null) {
            throw new NullPointerException("No item with id " + itemId);
        }
        return item;
    }

    private static void openItem(Context context, Item item, String content) {
        String type = item.getType();
        // Each known type opens its own detail activity and passes the item id under a
        // type-specific extra key. Any other type falls back to the browser.
        if (type.equals("object")) {
            startObjectItemActivity(context, item);
        } else if (type.equals("trip")) {
            startTripItemActivity(context, item);
        } else if (type.equals("event")) {
            startEventItemActivity(context, item);
        } else {
            startBrowserActivity(context, content);
        }
    }

    private static void startObjectItemActivity(Context context,
                                                Item item) {
        Intent intentToObjectDetail = new Intent(context,
                ObjectDetailActivity.class);
        intentToObjectDetail.putExtra("object_id",
                item.getId());
        context.startActivity(intentToObjectDetail);
    }

    private static void startTripItemActivity(Context context, Item item) {
        Intent intentToTripDetail = new Intent(context,
                TripDetailActivity.class);
        intentToTripDetail.putExtra("trip_id",
                item.getId());
        context.startActivity(intentToTripDetail);
    }

    private static void startEventItemActivity(Context context, Item item) {
        Intent intentToEventDetail = new Intent(context,
                EventDetailActivity.class);
        intentToEventDetail.putExtra("event_id",
                item.getId());
        context.startActivity(intentToEventDetail);
    }

    private static void startBrowserActivity(Context context, String content) {
        if (!content.startsWith("https://") && !content.startsWith("http://"))
            content = "http://" + content;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(content));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
