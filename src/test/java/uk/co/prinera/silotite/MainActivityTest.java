/*
 * Checks the launcher screen. launch finds the main activity from the manifest, both the product
 * grid and the events list fill from the stub sites, and Picasso loads the images. Taps and menu
 * items must start the right screens. The menu test drives every item on one activity and consumes
 * each started intent, so each item is checked against only the intent it produced.
 */
package uk.co.prinera.silotite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

public class MainActivityTest extends SiteTest {

    @Test
    public void showsProductsAndEventsAndOpensThem() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof MainActivity);
        GridView grid = activity.findViewById(R.id.products_gridview);
        ListView events = activity.findViewById(R.id.events_listview);
        // The stub sites serve two products and two events, and both must be laid out before the
        // rows are read.
        waitFor(() -> grid.getChildCount() == 2 && events.getChildCount() == 2);

        // Picasso loads the first product's image and logo; the second has no logo.
        ImageView image = grid.getChildAt(0).findViewById(R.id.imageView);
        ImageView logo = grid.getChildAt(0).findViewById(R.id.imageLogo);
        waitFor(() -> image.getDrawable() != null && logo.getDrawable() != null);
        // iconOf gives a resource id. The first product's logo must be a loaded image rather than
        // the icon_calendar fallback, which the logo-less second product shows.
        assertNotEquals(R.drawable.icon_calendar, iconOf(logo));
        assertEquals(R.drawable.icon_calendar, iconOf(grid.getChildAt(1).findViewById(R.id.imageLogo)));

        // Position 1 with id 1 calls the grid's item listener directly for the second product.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent product = started(activity);
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        // All product extras are strings, including id and collection, and body stays raw HTML.
        assertEquals("2", product.getStringExtra("id"));
        assertEquals("Silotite Net", product.getStringExtra("title"));
        assertEquals("<p>Film that replaces net.</p>", product.getStringExtra("body"));
        assertEquals("12", product.getStringExtra("collection"));

        shadowOf(events).performItemClick(1);
        Intent event = started(activity);
        assertEquals(EventInfoActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("http://www.brand.example/events/dairy-expo", event.getStringExtra("url"));
    }

    @Test
    public void menuItemsStartTheirScreens() throws Exception {
        Activity activity = launch();
        // Each row pairs a menu item id with the activity class it must start.
        Object[][] items = {
                {R.id.action_videos, VideoActivity.class},
                {R.id.action_calculator, CalculatorActivity.class},
                {R.id.action_distributors, DistributorActivity.class},
                {R.id.action_products, ProductActivity.class},
                {R.id.action_downloads, DownloadActivity.class},
                {R.id.action_events, EventActivity.class},
                {R.id.action_contact, ContactActivity.class},
                {R.id.action_disclaimer, DisclaimerActivity.class},
        };
        for (Object[] item : items) {
            shadowOf(activity).clickMenuItem((Integer) item[0]);
            // started consumes the intent, so the next iteration sees only its own.
            assertEquals(((Class<?>) item[1]).getName(), started(activity).getComponent().getClassName());
        }
    }
}
