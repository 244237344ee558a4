/*
 * Base for tests that need the stub sites. The sites start once before a test class's tests and
 * stop after them. The static helpers let subclasses launch screens, wait for network data, read
 * image resources and collect started intents. Under Robolectric, work queued on the main looper
 * runs only when a test idles it, so waitFor is what lets HTTP responses posted from background
 * threads reach the views.
 */
package uk.co.prinera.silotite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubSite;

/**
 * Runs the screens against the stub web sites, which answer the code's own URLs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {

    @BeforeClass
    public static void startSite() throws Exception {
        StubSite.start();
    }

    @AfterClass
    public static void stopSite() {
        StubSite.stop();
    }

    /** Lets the main looper run until the condition holds: responses arrive on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline. fail throws AssertionError, which ends the loop and the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            // idleFor runs queued main-thread tasks and moves the clock 50 ms ahead. The real
            // sleep gives the HTTP threads time to deliver responses.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the manifest's launcher intent names. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity; otherwise the intent is null and the next
        // line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The drawable resource that the image shows, or 0. */
    static int iconOf(ImageView image) {
        // The tests compare this only with icon_calendar, so any image not created from that
        // resource counts as different.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The intent that the activity started last. */
    static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns and gives null when none is left,
        // so each call sees a different intent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
