/*
 * Shared helpers for the Robolectric tests: launch the app through its splash screen and wait for
 * the screen it opens, run a local content server in a separate JVM and route the app's HTTP
 * through it, and open the app's greenDAO database. startApp is the usual first call, since it
 * leaves the bundled data imported for later queries through daoSession. Each server call starts
 * its own process, and that process lives until destroy is called on it.
 */
package pl.dormeren.szklarskaporeba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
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
        // Polls for up to 20 seconds, sleeping 50 ms between rounds, because the started activity
        // may depend on work that finishes on another thread and posts back to the main looper.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Runs whatever has been posted to the main looper, such as the callback that starts
            // the next activity.
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        // Reached only after the 20 seconds pass with no intent recorded.
        throw new AssertionError("no activity started by " + activity);
    }

    /** Starts SplashActivity, which imports the bundled data on a first run, up to the intent it opens. */
    public static Intent startApp() throws InterruptedException {
        // setup() runs create, start and resume, which is what makes the splash screen begin its
        // work.
        return nextStartedActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /**
     * Starts the content server stand-in (stubs/server) on a free loopback port and points the app's
     * HTTP at it through Java's proxy settings; it serves from stubs/server or the given data folder.
     * The caller stops the process.
     */
    public static Process startServer(String... dataDir) throws IOException, InterruptedException {
        int port;
        // Port 0 lets the OS choose a free port; the socket is closed at once so the child process
        // can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Launches the JDK's java on a single .java source file, passing the port and the data
        // folder, which is stubs/server unless a first argument is given; any further arguments
        // are ignored, and output goes to target/server.log.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/ContentServer.java", String.valueOf(port), dataDir.length > 0 ? dataDir[0] : "stubs/server")
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        // Retries a connection every 100 ms until the server accepts one, which proves it is
        // listening.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                // Gives up after 30 seconds, or at once if the process has exited, killing it and
                // rethrowing the last connection error.
                if (System.currentTimeMillis() > end || !server.isAlive()) {
                    server.destroy();
                    throw e;
                }
            }
        }
        // These JVM-wide properties send every plain HTTP request, whatever its host, to the local
        // port, and they stay set for later tests in the same JVM.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return server;
    }

    /** The content server stand-in around a test class: {@code @ClassRule public static final TestRule SERVER = TestSupport.server();} */
    public static TestRule server() {
        // JUnit calls before() ahead of the first test of the class and after() once all of them
        // finish, so one server process serves the whole class.
        return new ExternalResource() {
            private Process server;

            @Override
            protected void before() throws Throwable {
                server = startServer();
            }

            @Override
            protected void after() {
                server.destroy();
            }
        };
    }

    /**
     * Opens the same database file the app uses, named dormeren, and returns a new session on a
     * writable connection each time, so tests can read rows or run raw SQL on it.
     */
    public static DaoSession daoSession() {
        return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "dormeren", null)
                .getWritableDatabase()).newSession();
    }
}
