/*
 * Checks that starting the application object sets up the shared state the screens rely on: the
 * server address, the default GPS location, the town's bounding box, the language list and default
 * language, the initialised image loader, the two typefaces, the weather URL and a negative pop-up
 * offset. Robolectric creates the application before the test body runs, so every assertion reads
 * state left by that start.
 */
package pl.dormeren.szklarskaporeba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.utils.LangUtils;

@RunWith(RobolectricTestRunner.class)
public class DormerenApplicationTest {

    @Test
    public void startSetsStaticsLanguagesImageLoaderAndFonts() {
        // The runner builds the application class named in the manifest, so this confirms the
        // checks below read statics that DormerenApplication filled in.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DormerenApplication);
        assertEquals("http://server.example", WebConstants.SERVER_URL);
        assertEquals(50.833333, GpsService.DEFAULT_LOCATION.getLatitude(), 1e-9);
        assertEquals(15.533333, GpsService.DEFAULT_LOCATION.getLongitude(), 1e-9);
        // The E6 getter holds degrees times a million, so this is the box's northern edge at
        // 50.916382 degrees.
        assertEquals(50916382, DormerenApplication.SZKLARSKA_BOUNDING_BOX.getLatNorthE6());
        // Order matters here: the list must come back English, Polish, German, Czech.
        assertEquals(Arrays.asList(LangUtils.LANG.ENGLISH, LangUtils.LANG.POLISH, LangUtils.LANG.GERMAN,
                LangUtils.LANG.CZECH), LangUtils.getAvailableLanguages());
        assertEquals(LangUtils.LANG.POLISH, LangUtils.getBaseDefaultLanguage());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(DormerenApplication.bold);
        assertNotNull(DormerenApplication.book);
        assertTrue(DormerenApplication.weatherUrl.startsWith("http://weather.example/"));
        assertTrue(DormerenApplication.popUpOffset < 0);
    }
}
