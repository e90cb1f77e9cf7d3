/*
 * Checks what the first start and a later start of the app do to the local database and to the
 * intro screen. bundledRows counts the rows each table has in the bundled database.json asset, so
 * the first-start test compares the DAO counts against the asset itself rather than against fixed
 * numbers. The later-start test empties one table and clears the dialog record first, so a second
 * import or a second update question would show.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.models.DaoSession;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private int bundledRows(String table) throws Exception {
        // The asset is read as a JSON array of objects, each with a table name and a data array.
        // The first object whose name matches gives the count, and a table not found gives 0.
        for (JsonNode node : new ObjectMapper().readTree(RuntimeEnvironment.getApplication().getAssets().open("database.json"))) {
            if (node.get("table").asText().equals(table)) {
                return node.get("data").size();
            }
        }
        return 0;
    }

    @Test
    public void firstStartImportsBundledDataAndAsksForAnUpdate() throws Exception {
        Intent intro = TestSupport.startApp();

        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The first-run extra is what goes with the update question below; the later-start test
        // shows no extra and no question.
        assertTrue(intro.hasExtra(IntroActivity.FIRST_RUN_ARG));
        DaoSession session = TestSupport.daoSession();
        assertEquals(bundledRows("item"), session.getItemDao().count());
        assertEquals(bundledRows("item_translation"), session.getItemTranslationDao().count());
        assertEquals(bundledRows("filter"), session.getFilterDao().count());

        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the button click run before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(UpdateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartWithTheSameVersionImportsNothingAndDoesNotAsk() throws Exception {
        TestSupport.startApp();
        DaoSession session = TestSupport.daoSession();
        // Emptying items makes a repeated import visible, since the count would rise above zero if
        // the second start imported again.
        session.getItemDao().deleteAll();
        // Clearing the recorded dialogs lets the null check see only dialogs from the second
        // start.
        ShadowAlertDialog.reset();

        Intent intro = TestSupport.startApp();

        assertFalse(intro.hasExtra(IntroActivity.FIRST_RUN_ARG));
        assertEquals(0, session.getItemDao().count());
        Robolectric.buildActivity(IntroActivity.class, intro).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
