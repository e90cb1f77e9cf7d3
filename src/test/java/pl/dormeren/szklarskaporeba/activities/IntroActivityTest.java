/*
 * Drives the home screen under Robolectric. Each test builds IntroActivity from the intent
 * returned by TestSupport.startApp, clicks a view, then reads what the shadow activity recorded as
 * started. Started intents are queued and taken off one at a time, so each click is followed by
 * exactly one read. The language test builds the screen again from the intent it emitted, then
 * checks that resource strings, the flag image and database translations all follow the chosen
 * language.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pl.dormeren.szklarskaporeba.DormerenApplication;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.utils.LangUtils;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * setup() runs the create, start and resume steps, so the tiles are laid out and clickable
     * when this returns.
     */
    private IntroActivity start() throws Exception {
        return Robolectric.buildActivity(IntroActivity.class, TestSupport.startApp()).setup().get();
    }

    /**
     * Clicks the tile and takes the next started intent off the queue. If the click starts
     * nothing, the read is null and the test fails on getComponent rather than on an assertion.
     */
    private String opened(IntroActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        IntroActivity activity = start();

        assertEquals(TripListActivity.class.getName(), opened(activity, R.id.intro_trips));
        assertEquals(EventListActivity.class.getName(), opened(activity, R.id.intro_events));
        assertEquals(PlannerActivity.class.getName(), opened(activity, R.id.intro_planner));
        assertEquals(WeatherActivity.class.getName(), opened(activity, R.id.intro_weather));
        assertEquals(AboutActivity.class.getName(), opened(activity, R.id.intro_info));
        assertEquals(UpdateActivity.class.getName(), opened(activity, R.id.intro_update));
        // The places tile is checked on its own because its intent also carries category_type
        // "object", the same extra PlacesTest passes when it builds FiltersActivity directly.
        activity.findViewById(R.id.intro_places).performClick();
        Intent places = shadowOf(activity).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), places.getComponent().getClassName());
        assertEquals("object", places.getStringExtra("category_type"));

        // With a scanner app installed, the barcodes tile hands the scan to it.
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a fake handler for the scan action with the shadow package manager, so the
        // scan intent has something to resolve to when the barcodes tile is clicked.
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(scan, scanner);
        activity.findViewById(R.id.intro_barcodes).performClick();
        // The scan is started for a result, so it is read from the for-result queue, not the plain
        // one used above.
        assertEquals(scan.getAction(), shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void showsBoldLabelsTheLanguageFlagAndASlideshow() throws Exception {
        IntroActivity activity = start();

        // assertSame checks that the label uses the very typeface object held in
        // DormerenApplication.bold, not merely an equal one.
        assertSame(DormerenApplication.bold, ((TextView) activity.findViewById(R.id.tv_intro_trips)).getTypeface());
        // With no language chosen yet, the flag is the en drawable; the German test below expects
        // de after switching.
        assertEquals(R.drawable.en, shadowOf(((ImageView) activity.findViewById(R.id.lang)).getDrawable()).getCreatedFromResId());
        ViewPager slideshow = (ViewPager) activity.findViewById(R.id.view_pager);
        // The slideshow has three slides. Sleeping 5.5 s of real time and then idling the main
        // looper runs what was posted in that span, and the test expects exactly one advance, from
        // slide 0 to slide 1.
        assertEquals(3, slideshow.getAdapter().getCount());
        Thread.sleep(5500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, slideshow.getCurrentItem());
    }

    @Test
    public void choosingGermanRestartsHomeInGerman() throws Exception {
        IntroActivity activity = start();

        // The first dialog is cancelled and the flag clicked again, so the test also covers
        // reopening the chooser after a cancel.
        activity.findViewById(R.id.lang).performClick();
        ShadowDialog.getLatestDialog().cancel();
        activity.findViewById(R.id.lang).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        assertTrue(languages.isShowing());
        languages.findViewById(R.id.de).performClick();
        // Picking German does not change the screen in place; it starts a fresh IntroActivity, and
        // that intent is what the next step builds.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), restart.getComponent().getClassName());

        IntroActivity german = Robolectric.buildActivity(IntroActivity.class, restart).setup().get();
        // The chosen language is global state read through LangUtils, so the rebuilt screen and
        // the database lookups both see "de".
        assertEquals("de", LangUtils.getCurrentLangString());
        // The first check proves the label comes from resources under the current locale; the next
        // one pins the actual German text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.events),
                ((TextView) german.findViewById(R.id.tv_intro_events)).getText().toString());
        assertEquals("Veranstaltungen", ((TextView) german.findViewById(R.id.tv_intro_events)).getText().toString());
        assertEquals(R.drawable.de, shadowOf(((ImageView) german.findViewById(R.id.lang)).getDrawable()).getCreatedFromResId());
        // Item 1's name is looked up by the current language string, so this shows the database
        // translation follows the switch too.
        assertEquals("Kochelfall", german.getDaoSession().getItemDao().load(1L)
                .getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());
    }
}
