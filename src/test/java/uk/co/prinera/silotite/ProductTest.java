/*
 * Covers the product list screen and ProductInfoActivity, which holds one fragment at a time in
 * fragment_container and swaps it from its options menu. productInfo builds the activity with the
 * same extras a list tap sends. choose clicks a menu item and runs the looper so the fragment
 * change takes effect. listOf waits for a fragment's list to reach a row count. Downloads depend
 * on the "collection" extra, while the videos come from the catalogue feed.
 */
package uk.co.prinera.silotite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The catalogue's product list and product info with its fragments. */
public class ProductTest extends SiteTest {

    private static ProductInfoActivity productInfo(String collection) {
        // These are the four string extras the product list puts on its intent; collection selects
        // which downloads load.
        Intent intent = new Intent()
                .putExtra("id", "1")
                .putExtra("title", "Silotite Pro")
                .putExtra("body", "<p>Five-layer <b>bale wrap</b> film.</p>")
                .putExtra("collection", collection);
        return Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get();
    }

    /** Chooses the menu item and gives the fragment that then fills the container. */
    private static Fragment choose(ProductInfoActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        // Fragment transactions commit later on the main looper. Without this idle,
        // findFragmentById would still return the previous fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ListView listOf(Fragment fragment, int id, int rows) throws Exception {
        ListView list = fragment.getView().findViewById(id);
        // Rows are counted as laid-out children, so the wait covers both the fetch and the layout.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void productListOpensTheTappedProduct() throws Exception {
        ProductActivity activity = Robolectric.setupActivity(ProductActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.product_listview);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Silotite Pro", rowText(list, 0, R.id.text_title));
        assertEquals("Silotite Sheet", rowText(list, 1, R.id.text_title));
        ImageView logo = list.getChildAt(0).findViewById(R.id.icon_product);
        ImageView noLogo = list.getChildAt(1).findViewById(R.id.icon_product);
        // Only the first product has a logo to load; the second must show the icon_calendar
        // fallback.
        waitFor(() -> logo.getDrawable() != null);
        assertNotEquals(R.drawable.icon_calendar, iconOf(logo));
        assertEquals(R.drawable.icon_calendar, iconOf(noLogo));

        // Tapping position 1 must send the second product's fields as string extras, its body
        // still as HTML.
        shadowOf(list).performItemClick(1);
        Intent intent = started(activity);
        assertEquals(ProductInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
        assertEquals("Silotite Sheet", intent.getStringExtra("title"));
        assertEquals("<p>Clamp <i>cover</i> sheet.</p>", intent.getStringExtra("body"));
        assertEquals("13", intent.getStringExtra("collection"));
    }

    @Test
    public void productInfoShowsDetailsAndSwapsFragmentsFromItsMenu() {
        ProductInfoActivity activity = productInfo("11");
        // The activity title comes from the "title" extra.
        assertEquals("Silotite Pro", activity.getTitle().toString());
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("Silotite Pro", ((TextView) details.getView().findViewById(R.id.product_title)).getText().toString());
        // Html.fromHtml drops the tags, and trim removes the line breaks the paragraph leaves.
        assertEquals("Five-layer bale wrap film.", ((TextView) details.getView().findViewById(R.id.product_body)).getText().toString().trim());

        // onCreateOptionsMenu needs only a Menu object, so a PopupMenu's menu serves as the
        // target. The three items must appear in this order.
        Menu menu = new PopupMenu(activity, details.getView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        assertEquals("Details", menu.getItem(0).getTitle());
        assertEquals("Videos", menu.getItem(1).getTitle());
        assertEquals("Downloads", menu.getItem(2).getTitle());

        // Each choice replaces the container's fragment; choosing details last shows the screen
        // can switch back.
        assertTrue(choose(activity, R.id.action_product_videos) instanceof ProductVideosFragment);
        assertTrue(choose(activity, R.id.action_product_downloads) instanceof ProductDownloadsFragment);
        assertTrue(choose(activity, R.id.action_product_details) instanceof ProductDetailsFragment);
    }

    @Test
    public void downloadsListTheProductCollection() throws Exception {
        ProductInfoActivity activity = productInfo("11");
        // Collection 11 has two downloads, read through the DownloadAdapter rows' text1.
        ListView list = listOf(choose(activity, R.id.action_product_downloads), R.id.downloads_listview, 2);
        assertEquals("Pro data sheet", rowText(list, 0, android.R.id.text1));
        assertEquals("Pro wrapping chart", rowText(list, 1, android.R.id.text1));
    }

    @Test
    public void downloadsOfAnUnknownCollectionStayEmpty() throws Exception {
        ProductInfoActivity activity = productInfo("99");
        Fragment downloads = choose(activity, R.id.action_product_downloads);
        // No rows ever arrive for collection 99, so the test waits for the failure log under
        // "Fail:" and then expects an empty list.
        waitFor(() -> !ShadowLog.getLogsForTag("Fail:").isEmpty());
        assertEquals(0, ((ListView) downloads.getView().findViewById(R.id.downloads_listview)).getCount());
    }

    @Test
    public void videosListTheCatalogueVideosAndOpenTheTappedOne() throws Exception {
        ProductInfoActivity activity = productInfo("11");
        // The videos list is the same for every product. Tapping row 1 opens its url with
        // ACTION_VIEW.
        ListView list = listOf(choose(activity, R.id.action_product_videos), R.id.events_listview, 2);
        assertEquals("Silotite Pro on test", rowText(list, 0, android.R.id.text1));
        assertEquals("Covering a clamp", rowText(list, 1, android.R.id.text1));
        shadowOf(list).performItemClick(1);
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.catalogue.example/videos/clamp", intent.getDataString());
    }
}
