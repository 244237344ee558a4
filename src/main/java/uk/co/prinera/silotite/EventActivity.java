/*
 * Lists events from a server feed and opens EventInfoActivity with the tapped event's URL.
 * onCreate fires the request, then builds the adapter and click listener. The success callback
 * runs later and replaces the adapter's data with the "events" array.
 */
package uk.co.prinera.silotite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class EventActivity extends ActionBarActivity {

    ListView eventsList;
    EventAdapter eventAdapter;
    // Kept here: AsyncHttpClient 1.4.4 holds a handler only weakly once its request has ended.
    JsonHttpResponseHandler eventsHandler;
    /**
     * The same feed that MainActivity loads for its events list.
     */
    private static final String EVENT_URL = "http://www.brand.example/pages/events.json?lang=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_list);
        eventsList = (ListView) findViewById(R.id.events_listview);
        // Called before eventAdapter is assigned; the response arrives asynchronously after
        // onCreate finishes, so the callback finds the adapter set.
        getEvents();
        eventAdapter = new EventAdapter(this, getLayoutInflater());
        eventsList.setAdapter(eventAdapter);
        eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the array most recently given to updateData.
                String eventUrl = eventAdapter.getEventUrl(position);
                Log.i("Event", eventUrl);
                Intent intent = new Intent(getApplicationContext(), EventInfoActivity.class);
                // EventInfoActivity receives only the URL string under "url", not the event
                // object.
                intent.putExtra("url", eventUrl);
                startActivity(intent);
            }
        });
    }

    private void getEvents() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(EVENT_URL+getString(R.string.language_code), eventsHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Logs the request URL, rebuilt from the same constant and language code.
                Log.i("Success:", EVENT_URL+getString(R.string.language_code));
                // optJSONArray gives null when "events" is missing or does not hold an array.
                eventAdapter.updateData(jsonObject.optJSONArray("events"));
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                Log.e("Fail:", "Didn't Obviously");
            }

        });
    }

}
