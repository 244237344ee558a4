/*
 * Checks the distributor map and distributor info screens against the stub sites' distributor
 * data. tapMarker is the shared path for most tests: it opens the map from the main menu, waits
 * for both markers, checks their text, taps one and returns the started intent. The info tests
 * then build DistributorInfoActivity from that intent. The map fragment's view is read as a
 * ListView, with one text row per marker giving name, country and lat/lng.
 */
package uk.co.prinera.silotite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The distributor map and distributor info screens, on the maps stand-in. */
public class DistributorTest extends SiteTest {

    /** The map's list of markers. */
    private static ListView markers(ActionBarActivity activity) {
        // The cast requires the map fragment's view to be a ListView; any other view makes it
        // throw.
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    private static String text(ActionBarActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the map from the main menu, taps the marker and gives what that started. */
    private static Intent tapMarker(int position) throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Clicking the menu item only records the intent. The map is then built from that recorded
        // intent, so it gets exactly what the app sends.
        shadowOf(main).clickMenuItem(R.id.action_distributors);
        DistributorActivity map = Robolectric.buildActivity(DistributorActivity.class, started(main)).setup().get();
        ListView markers = markers(map);
        // The markers come from a network fetch, so the test waits for two laid-out rows before
        // reading them.
        waitFor(() -> markers.getChildCount() == 2);
        assertEquals("Northern Agri Supplies\nUnited Kingdom\nlat/lng: (54.6,-5.9)", row(markers, 0));
        assertEquals("Ferme Services\nFrance\nlat/lng: (48.1,-1.7)", row(markers, 1));
        // performItemClick runs the list's item listener for that position, and the listener
        // starts the info screen.
        shadowOf(markers).performItemClick(position);
        return started(map);
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getChildAt(position)).getText().toString();
    }

    @Test
    public void mapMarksEachDistributorAndOpensItsInfo() throws Exception {
        // Position 1 is the second marker. The distributor travels as a JSON string in the
        // "distributor" extra.
        Intent intent = tapMarker(1);
        assertEquals(DistributorInfoActivity.class.getName(), intent.getComponent().getClassName());
        JSONObject distributor = new JSONObject(intent.getStringExtra("distributor"));
        assertEquals("Ferme Services", distributor.getString("name"));
        assertEquals("contact@ferme-services.example", distributor.getString("email"));
    }

    @Test
    public void infoShowsTheDistributorAndOpensMailAndWebsite() throws Exception {
        // Position 0 is the first distributor. Its intent carries the record whose fields the
        // views below must show.
        DistributorInfoActivity activity = Robolectric.buildActivity(DistributorInfoActivity.class, tapMarker(0)).setup().get();
        assertEquals("Northern Agri Supplies", text(activity, R.id.distributor_name));
        assertEquals("1 Quay Road, Belfast", text(activity, R.id.distributor_address));
        assertEquals("Ann Byrne", text(activity, R.id.distributor_contact));
        assertEquals("028 9000 0001", text(activity, R.id.distributor_tel));
        assertEquals("07700 900001", text(activity, R.id.distributor_mobile));
        assertEquals("028 9000 0002", text(activity, R.id.distributor_fax));
        assertEquals("sales@northern-agri.example", text(activity, R.id.distributor_email));
        assertEquals("www.northern-agri.example", text(activity, R.id.distributor_url));
        // The info screen has its own map with a single marker; that item's toString is only the
        // lat/lng line.
        ListView markers = markers(activity);
        assertEquals(1, markers.getCount());
        assertEquals("lat/lng: (54.6,-5.9)", markers.getItemAtPosition(0).toString());

        // The email tap wraps an ACTION_SEND in a chooser. The address travels as the first
        // element of a String array in EXTRA_EMAIL.
        activity.findViewById(R.id.distributor_email).performClick();
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("sales@northern-agri.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The shown website has no scheme, yet the started data string has one, so the screen adds
        // it before ACTION_VIEW.
        activity.findViewById(R.id.distributor_url).performClick();
        Intent website = started(activity);
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("http://www.northern-agri.example", website.getDataString());
    }

    @Test
    public void infoWithoutWebsiteStartsNothing() throws Exception {
        // The second distributor has no website, so a tap starts nothing and started gives null.
        DistributorInfoActivity activity = Robolectric.buildActivity(DistributorInfoActivity.class, tapMarker(1)).setup().get();
        activity.findViewById(R.id.distributor_url).performClick();
        assertNull(started(activity));
    }

    @Test
    public void mapStopsLocationUpdatesWhenClosed() throws Exception {
        // Exactly one location listener is registered while the map runs and none after destroy.
        // Waiting for the markers first lets the map finish starting before the count is taken.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ActivityController<DistributorActivity> map = Robolectric.buildActivity(DistributorActivity.class).setup();
        waitFor(() -> markers(map.get()).getChildCount() == 2);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        map.destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
