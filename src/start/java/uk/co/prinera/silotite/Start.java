/*
 * Brings up the stub sites and reuses SiteTest's launch and waitFor helpers to reach a fully
 * loaded main screen, then prints it and captures it as an image. The finally block stops the
 * sites even when the wait times out or the capture fails. Native graphics mode is what lets
 * drawing the decor view into a Bitmap produce real pixels.
 */
package uk.co.prinera.silotite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.StubSite;

/**
 * The start. Robolectric is the app's host here: this brings up the stub web sites, launches the
 * app by the manifest's launcher intent, waits for the main screen's products and events, prints
 * them and writes the window to target/main-screen.png. The README's start command runs it; no
 * test run includes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubSite.start();
        try {
            Activity activity = SiteTest.launch();
            GridView products = activity.findViewById(R.id.products_gridview);
            ListView events = activity.findViewById(R.id.events_listview);
            // The wait requires both lists to be non-empty, every product laid out as a child (so
            // the whole grid fits on screen), and every product image present. Without these
            // checks the capture could show empty tiles.
            SiteTest.waitFor(() -> products.getCount() > 0 && events.getCount() > 0
                    && products.getChildCount() == products.getCount() && imagesShown(products));
            System.out.println("Products: " + products.getCount());
            for (int i = 0; i < events.getCount(); i++) {
                // getItemAtPosition gives the adapter's element, which is a JSONObject for the
                // events list.
                System.out.println("Event: " + ((JSONObject) events.getItemAtPosition(i)).optString("title"));
            }
            // Lets Picasso's fade-in end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View window = activity.getWindow().getDecorView();
            // The window has a size only after layout, which the wait above has already let run.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The target directory must already exist under the working directory, or
            // FileOutputStream throws. try-with-resources closes the file even when compression
            // fails.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window: target/main-screen.png");
        } finally {
            StubSite.stop();
        }
    }

    /** Picasso has shown each product's image. */
    private static boolean imagesShown(GridView products) {
        for (int i = 0; i < products.getChildCount(); i++) {
            // Every grid child must contain an imageView. One child without a drawable is enough
            // to keep waiting.
            if (((ImageView) products.getChildAt(i).findViewById(R.id.imageView)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
