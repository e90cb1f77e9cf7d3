/*
 * Robolectric tests of GpxParser.parseGpx: one downloads the GPX for id 8 with FileDownloader and
 * checks every parsed trackpoint, the other parses a small GPX written to a temp file. The class
 * rule wraps both tests once, so whatever TestSupport.server() sets up is in effect before the
 * download.
 */
package pl.norririo.library.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Trackpoint;
import pl.norririo.library.utils.FileDownloader;
import pl.norririo.library.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class GpxDownloadTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.server();

    @Test
    public void downloadsAndParsesATripTrackFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File gpx = FileDownloader.download(WebUtils.getGPXUrl(8), FileUtils.getGpxPath(context, 8), false);

        // Expects ids to start at the third argument and rise by one per point (100, 101, ...),
        // and the second argument, 8, to be every point's item id.
        Trackpoint[] trackpoints = GpxParser.parseGpx(gpx, 8, 100);

        assertTrue(trackpoints.length > 10);
        for (int i = 0; i < trackpoints.length; i++) {
            assertEquals(100 + i, trackpoints[i].getId());
            assertEquals(8, trackpoints[i].getItemId());
            // With a delta of 0.1, each point may lie anywhere from 50.7 to 50.9.
            assertEquals(50.8, trackpoints[i].getLatitude(), 0.1);
            assertNotNull(trackpoints[i].getAltitude());
        }
    }

    @Test
    public void aColourExtensionOnItsOwnLineKeepsTheTrack() throws Exception {
        File gpx = File.createTempFile("track", ".gpx");
        // The colour extension sits on lines of its own ahead of the trkpt, and the point after it
        // must still be parsed, as element 0 with altitude 680.0.
        Files.write(gpx.toPath(), ("<gpx><trk><trkseg>\n  <extensions>\n    <color r=\"200\" g=\"0\" b=\"0\"/>\n  </extensions>\n"
                + "  <trkpt lat=\"50.8275\" lon=\"15.5229\"><ele>680.0</ele></trkpt>\n</trkseg></trk></gpx>").getBytes("UTF-8"));

        assertEquals(680.0, GpxParser.parseGpx(gpx, 8, 0)[0].getAltitude(), 0);
    }
}
