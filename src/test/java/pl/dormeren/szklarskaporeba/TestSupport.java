package pl.dormeren.szklarskaporeba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.dormeren.szklarskaporeba.activities.SplashActivity;
import pl.norririo.library.models.DaoMaster;
import pl.norririo.library.models.DaoSession;

/** What the tests share: starting the app as its launcher does, and reading its database. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the activity has started another one. */
    public static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        throw new AssertionError("no activity started by " + activity);
    }

    /** Starts SplashActivity, which imports the bundled data on a first run, up to the intent it opens. */
    public static Intent startApp() throws InterruptedException {
        return nextStartedActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    public static DaoSession daoSession() {
        return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "dormeren", null)
                .getWritableDatabase()).newSession();
    }
}
