/*
 * Tests the information screens: reaching an article list from the article categories, the rows it
 * shows, the detail screen with name, author line, description and a photo loaded from the local
 * content server, and the rules for choosing articles. Those rules are that a filter id takes
 * priority over a category id and that an empty category closes the screen. A last test checks
 * that the description page opens the gallery when an article has several photos.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.dormeren.szklarskaporeba.fragments.InfoDetailDescriptionFragment;

@RunWith(RobolectricTestRunner.class)
public class InfoListActivityTest {

    @Test
    public void categoryListsArticlesAndOneOpensWithNamePhotoAuthorAndDescription() throws Exception {
        TestSupport.startApp();
        // Started after the data import and stopped in finally, so a failing assertion still ends
        // the process.
        Process server = TestSupport.startServer();
        try {
            CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class,
                    new Intent().putExtra(CategoriesActivity.CATEGORY_TYPE_ARG, "article")).setup().get();
            ExpandableListView groups = (ExpandableListView) categories.findViewById(R.id.categories);
            // The only group (Information) is expanded; flat position 1 is its first subcategory.
            groups.performItemClick(null, 1, 0);
            Intent list = shadowOf(categories).getNextStartedActivity();

            InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class, list).setup().get();
            ListView articles = (ListView) activity.findViewById(android.R.id.list);
            // Lays out the rows as children, so getChildAt can read them.
            shadowOf(articles).populateItems();
            assertEquals(2, articles.getChildCount());
            assertEquals("About the town", ((TextView) articles.getChildAt(0).findViewById(R.id.list_row_first_line)).getText().toString());
            assertEquals("Getting there", ((TextView) articles.getChildAt(1).findViewById(R.id.list_row_first_line)).getText().toString());
            shadowOf(articles).performItemClick(0);
            Intent detail = shadowOf(activity).getNextStartedActivity();

            InfoDetailActivity article = Robolectric.buildActivity(InfoDetailActivity.class, detail).setup().get();
            assertEquals("About the town", ((TextView) article.findViewById(R.id.info_name)).getText().toString());
            // The author line combines the photo's title with its author.
            assertEquals("Town panorama A. Nowak", ((TextView) article.findViewById(R.id.info_author)).getText().toString());
            assertTrue(shadowOf((WebView) article.findViewById(R.id.info_description)).getLastLoadDataWithBaseURL().data
                    .contains("Szklarska Poręba lies in Lower Silesia"));
            ImageView photo = (ImageView) article.findViewById(R.id.info_photo);
            // Polls for up to 20 seconds while the image loader fetches the photo from the local
            // server and posts the result to the main looper.
            for (long end = System.currentTimeMillis() + 20000; photo.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(photo.getDrawable());
        } finally {
            server.destroy();
        }
    }

    @Test
    public void aFilterListsItsArticlesAndAnEmptyCategorySaysUnderConstructionAndCloses() throws Exception {
        TestSupport.startApp();
        // The filter key wins over a category key given with it.
        InfoListActivity filtered = Robolectric.buildActivity(InfoListActivity.class, new Intent()
                .putExtra(InfoListActivity.FILTER_OBJECT_ID_ARG, 5L).putExtra(InfoListActivity.INFO_CATEGORY_ID_ARG, 2L)).setup().get();
        // Filtering by id 5 gives two articles, the first with id 15.
        assertEquals(2, filtered.getInfos().size());
        assertEquals(15L, filtered.getInfos().get(0).getId());
        assertFalse(filtered.isFinishing());

        // Category 13 has no articles, so the screen finishes with the under construction toast.
        InfoListActivity empty = Robolectric.buildActivity(InfoListActivity.class, new Intent()
                .putExtra(InfoListActivity.INFO_CATEGORY_ID_ARG, 13L)).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.under_construction), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void descriptionPageOfAnArticleWithSeveralPhotosOpensTheGallery() throws Exception {
        TestSupport.startApp();
        // Adds a second multimedia row to article 15, so it has more than one photo.
        TestSupport.daoSession().getDatabase().execSQL("INSERT INTO multimedia (id, item_id, author) VALUES (21, 15, 'A. Nowak')");
        InfoDetailActivity activity = Robolectric.buildActivity(InfoDetailActivity.class, new Intent().putExtra("info_id", 15L)).setup().get();
        // The page is added by hand with its item as the argument, so the test controls what it
        // shows.
        InfoDetailDescriptionFragment page = new InfoDetailDescriptionFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(InfoDetailDescriptionFragment.ARG_OBJECT, activity.getDaoSession().getItemDao().load(15L));
        page.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.info_detail_container, page).commit();
        // Runs the transaction at once, so getView below is not null.
        activity.getSupportFragmentManager().executePendingTransactions();

        page.getView().findViewById(R.id.object_photo).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
