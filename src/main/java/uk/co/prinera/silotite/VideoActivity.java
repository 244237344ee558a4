/*
 * Fetches a JSON object of videos for the app's language and shows its "videos" array in a list;
 * tapping a row opens its "url" with ACTION_VIEW. onCreate starts the request before it creates
 * the adapter. The response handler runs later on the main thread, and only after onCreate has
 * returned and set videoAdapter.
 */
package uk.co.prinera.silotite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class VideoActivity extends ActionBarActivity {

    ListView videosList;
    EventAdapter videoAdapter;
    // Kept here: AsyncHttpClient 1.4.4 holds a handler only weakly once its request has ended.
    JsonHttpResponseHandler videosHandler;
    /**
     * The language code from resources is appended in getVideos, so each locale asks for its own
     * list.
     */
    private static final String VIDEOS_URL = "http://www.brand.example/pages/videos.json?lang=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_list);
        videosList = (ListView) findViewById(R.id.events_listview);
        getVideos();
        videoAdapter = new EventAdapter(this, getLayoutInflater());
        videosList.setAdapter(videoAdapter);
        videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the url at tap time, so it matches the data the adapter holds at that
                // moment.
                String videoUrl = videoAdapter.getEventUrl(position);
                Log.i("Video", videoUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
            }
        });
    }

    private void getVideos() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The assignment inside the argument stores the handler in the field as it is passed to
        // the client.
        client.get(VIDEOS_URL + getString(R.string.language_code), videosHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only the "videos" array of the response is used; other keys are ignored.
                videoAdapter.updateData(jsonObject.optJSONArray("videos"));
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                // A failure only writes a log entry under the "Fail:" tag, so the list keeps what
                // it showed before and the user sees no message.
                Log.e("Fail:", "Didn't Obviously");
            }

        });
    }
}
