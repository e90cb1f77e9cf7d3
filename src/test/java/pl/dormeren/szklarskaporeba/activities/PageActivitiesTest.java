/*
 * Checks the single-page screens. The price list and about screens take HTML from the Page table
 * in the current language and load it into a WebView, while weather loads a fixed URL. The helper
 * returns the data of the last loadDataWithBaseURL call the shadow recorded, which is what the
 * screen handed to the WebView, not rendered output.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dormeren.szklarskaporeba.DormerenApplication;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.models.PageDao;
import pl.norririo.library.utils.LangUtils;

/** The screens that show one page: price list, about and weather. */
@RunWith(RobolectricTestRunner.class)
public class PageActivitiesTest {

    /**
     * The view with the given id is cast to WebView, so it must be one.
     */
    private static String shownHtml(android.app.Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void priceListShowsThePageOfTheCurrentLanguage() throws Exception {
        TestSupport.startApp();
        // The language is set before the build, because the page is chosen when the screen is
        // created.
        LangUtils.setLang(RuntimeEnvironment.getApplication(), "cs");

        PriceListActivity activity = Robolectric.buildActivity(PriceListActivity.class).setup().get();

        assertTrue(shownHtml(activity, R.id.price_list).contains("<h3>Ceník</h3>"));
    }

    @Test
    public void priceListOpensEmptyWhenNoLanguageHasThePage() throws Exception {
        TestSupport.startApp();
        PageDao pages = TestSupport.daoSession().getPageDao();
        // Deletes the price-list page in every language, in one transaction.
        pages.deleteInTx(pages.queryBuilder().where(PageDao.Properties.Slug.eq("price-list")).list());

        PriceListActivity activity = Robolectric.buildActivity(PriceListActivity.class).setup().get();

        // The screen still loads some HTML; the check only requires that no page heading made it
        // in.
        assertFalse(shownHtml(activity, R.id.price_list).contains("<h3>"));
    }

    @Test
    public void aboutShowsTheVersionAndTheAppInfoPageOfTheCurrentLanguage() throws Exception {
        TestSupport.startApp();
        LangUtils.setLang(RuntimeEnvironment.getApplication(), "cs");

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // "Verze" comes from the Czech resources, followed by the app's version name.
        assertEquals("Verze 1.0", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
        assertTrue(shownHtml(activity, R.id.info_webview).contains("Průvodce městem v Krkonoších"));
    }

    @Test
    public void weatherLoadsTheWeatherPage() {
        // No startApp is needed, because this screen reads no data.
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();

        // Compared with the static DormerenApplication.weatherUrl rather than a literal, so it
        // follows that field.
        assertEquals(DormerenApplication.weatherUrl, shadowOf((WebView) activity.findViewById(R.id.info_webview)).getLastLoadedUrl());
    }
}
