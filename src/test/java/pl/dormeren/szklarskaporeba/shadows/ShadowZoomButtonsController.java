/*
 * Robolectric shadow, bound through @Implements, whose two empty @Implementation methods turn the
 * controller's zoom-enable setters into no-ops during tests.
 */
package pl.dormeren.szklarskaporeba.shadows;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host setup: Robolectric's own shadow skips this controller's constructor, so its controls stay
 * null, and osmdroid's MapView calls these on it.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsController {

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
