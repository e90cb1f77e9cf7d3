/*
 * Drives the QR scan flow from start to finish under Robolectric. A scan button is clicked on a
 * real activity, a scanner's result is fed back, and the screen the activity starts in response is
 * checked. scan registers a fake scanner app so the click launches the scan intent, then returns
 * whatever the activity started once the result arrived. The tests cover the intro tile and the
 * sliding menu entry on other screens, links that select a place, trip or event by the number
 * after '#i', other text that goes to a browser, and a cancelled scan.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {

    /** Clicks the scan button with a scanner app installed and hands its result back as Android does. */
    private static Intent scan(Activity activity, int button, int resultCode, String text) {
        // The action and default category must match the intent the activity sends, or the shadow
        // package manager finds no handler for the click.
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(scan, scanner);
        activity.findViewById(button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Checking the action fails the test at once if the click started something other than the
        // scanner.
        assertEquals(scan.getAction(), request.getAction());
        // receiveResult delivers the reply to the activity as a finished scan would. The extra
        // carries the scanned text, which is null in the cancelled case.
        shadowOf(activity).receiveResult(request, resultCode, new Intent().putExtra("SCAN_RESULT", text));
        // This is null when handling the result started nothing, which the cancelled-scan test
        // relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static IntroActivity home() throws Exception {
        // TestSupport.startApp yields the intro intent, so each test builds a freshly set-up home
        // screen.
        return Robolectric.buildActivity(IntroActivity.class, TestSupport.startApp()).setup().get();
    }

    @Test
    public void aPlaceCodeScannedFromTheHomeTileOpensThePlace() throws Exception {
        // The detail screen is built from the returned intent, and its title shows which place the
        // code selected.
        Intent detail = scan(home(), R.id.intro_barcodes, Activity.RESULT_OK, "http://server.example/place#i4");

        assertEquals(ObjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        ObjectDetailActivity place = Robolectric.buildActivity(ObjectDetailActivity.class, detail).setup().get();
        assertEquals("Mineralogical Museum", ((TextView) place.findViewById(R.id.object_name)).getText().toString());
    }

    @Test
    public void codesScannedFromTheSlidingMenuOpenTripsAndEvents() throws Exception {
        IntroActivity home = home();
        home.findViewById(R.id.intro_events).performClick();
        // The events screen is built from the intent the home tile started, so the scan runs from
        // a screen that carries the sliding menu.
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Intent trip = scan(events, R.id.sliding_menu_qrcodes, Activity.RESULT_OK, "server.example/trip#i8");
        assertEquals(TripDetailActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(8L, trip.getLongExtra("trip_id", 0));

        home.findViewById(R.id.intro_update).performClick();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A bare '#i12' with no host is expected to open an event, while the trip link above with
        // the same fragment pattern opens a trip. So the text before the fragment decides the
        // target.
        Intent event = scan(update, R.id.sliding_menu_qrcodes, Activity.RESULT_OK, "#i12");
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(12L, event.getLongExtra("event_id", 0));
    }

    @Test
    public void otherTextOpensABrowserAndACancelledScanNothing() throws Exception {
        IntroActivity home = home();

        Intent web = scan(home, R.id.intro_barcodes, Activity.RESULT_OK, "example.org/tickets");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.org/tickets", web.getDataString());
        // Links with an '#i' fragment on an unrelated host still go to the browser unchanged, for
        // both http and https.
        assertEquals("http://example.org/page#i99", scan(home, R.id.intro_barcodes, Activity.RESULT_OK, "http://example.org/page#i99").getDataString());
        assertEquals("https://example.org/a#i15", scan(home, R.id.intro_barcodes, Activity.RESULT_OK, "https://example.org/a#i15").getDataString());
        // A cancelled scan must start nothing, so scan returns null here.
        assertNull(scan(home, R.id.intro_barcodes, Activity.RESULT_CANCELED, null));
    }
}
