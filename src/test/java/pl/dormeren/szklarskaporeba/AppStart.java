/*
 * Drives the app the way a user launching it would and prints what ends up on screen. start
 * brackets the run with the server process, so the process is destroyed even when the run throws.
 * run resolves the launcher activity and builds it in Robolectric. As long as each screen finishes
 * on its own within eight seconds, run follows the activity that screen started, up to five
 * screens. print then walks the visible view tree, and a showing alert dialog is printed last.
 */
package pl.dormeren.szklarskaporeba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: the README's start command. Starts the content server stand-in and points the app at
 * it, starts the app from its launcher in Robolectric, follows the screens it opens by itself and
 * prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Process server = TestSupport.startServer();
        try {
            run();
        } finally {
            server.destroy();
        }
    }

    private void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher activity of this package; when there is none, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent intent = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = null;
        // Each screen that finishes by itself hands on to the one it starts.
        for (int screens = 0; screens < 5 && intent != null; screens++) {
            // setup() takes the activity through create, start and resume, so its layout exists
            // before the wait.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName());
            intent = null;
            // Polls every 100 ms and runs queued main-looper work each time so posted callbacks
            // fire; it stops when the activity finishes or after 8 s.
            for (long end = System.currentTimeMillis() + 8000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            if (activity.isFinishing()) {
                // A finishing screen that started nothing leaves intent null, which ends the loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        print(activity.getWindow().getDecorView(), "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog \"" + shadowOf(dialog).getMessage() + "\" ["
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String line = view.getClass().getSimpleName();
        // Ids whose top byte is 0x7f belong to the app's own resources, so only those are looked
        // up by name; framework and generated ids are left out.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // Only text views, image views and views with an app id print a line, but every visible
        // group's children are still visited, each level indented two more spaces.
        if (view instanceof TextView || view instanceof ImageView || view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
