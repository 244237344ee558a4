/*
 * Drives each list screen through the stub sites. tapSecondRow waits for the expected row count,
 * checks every title in order, taps the second row and returns the intent that tap started. Each
 * test then checks where that intent points: EventInfoActivity with a "url" extra for events, and
 * ACTION_VIEW on a file or video address for downloads and videos.
 */
package uk.co.prinera.silotite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The events, event info, downloads and videos screens. */
public class ListScreensTest extends SiteTest {

    /** Waits for the list's rows, checks their titles, taps the second and gives what it started. */
    static Intent tapSecondRow(Activity activity, ListView list, String... titles) throws Exception {
        // The number of titles doubles as the expected row count. If the screen shows more or
        // fewer rows than titles, the wait times out.
        waitFor(() -> list.getChildCount() == titles.length);
        for (int i = 0; i < titles.length; i++) {
            // The rows are simple_list_item_1 views, so text1 holds each title.
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        // Index 1 is the second row, so at least two titles must be passed.
        shadowOf(list).performItemClick(1);
        return started(activity);
    }

    @Test
    public void eventsOpenTheTappedEvent() throws Exception {
        Activity activity = Robolectric.setupActivity(EventActivity.class);
        Intent intent = tapSecondRow(activity, activity.findViewById(R.id.events_listview), "Grassland Show", "Dairy Expo");
        assertEquals(EventInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.brand.example/events/dairy-expo", intent.getStringExtra("url"));
    }

    @Test
    public void eventInfoLoadsTheUrl() {
        Intent intent = new Intent().putExtra("url", "http://www.brand.example/events/dairy-expo");
        Activity activity = Robolectric.buildActivity(EventInfoActivity.class, intent).setup().get();
        // EventInfoActivity sets its WebView as the content view, which makes it the content
        // frame's first child. The shadow records the last URL loaded.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.brand.example/events/dairy-expo", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadsOpenTheTappedFile() throws Exception {
        Activity activity = Robolectric.setupActivity(DownloadActivity.class);
        // The intent's data is the site's files/ path built from the second asset's "file" value.
        Intent intent = tapSecondRow(activity, activity.findViewById(R.id.downloads_listview), "Film guide", "Price list");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.brand.example/files/price-list.txt", intent.getDataString());
    }

    @Test
    public void videosOpenTheTappedVideo() throws Exception {
        Activity activity = Robolectric.setupActivity(VideoActivity.class);
        // VideoActivity reuses the event_list layout, hence the events_listview id.
        Intent intent = tapSecondRow(activity, activity.findViewById(R.id.events_listview), "Wrapping a round bale", "Loading the wrapper");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.brand.example/videos/loading", intent.getDataString());
    }
}
