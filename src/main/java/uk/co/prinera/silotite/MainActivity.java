/*
 * Home screen with a product grid and an events list, each filled by its own server request, plus
 * an options menu that opens the other screens. onCreate starts the products request and sets up
 * the grid, then starts the events request and sets up the list. Each callback runs after onCreate
 * and passes its array to the matching adapter. Tapping a product copies its id, title, body and
 * downloads collection id into extras for ProductInfoActivity. Tapping an event passes its URL to
 * EventInfoActivity, as EventActivity does.
 */
package uk.co.prinera.silotite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

    GridView productsGrid;
    ListView eventsList;
    EventAdapter eventAdapter;
    /**
     * Its getters read from the same array the grid displays, so click positions line up with
     * cells.
     */
    JSONAdapter mJSONAdapter;
    // Kept here: AsyncHttpClient 1.4.4 holds a handler only weakly once its request has ended.
    JsonHttpResponseHandler eventsHandler;
    JsonHttpResponseHandler productsHandler;
    private static final String PRODUCT_URL = "http://www.brand.example/pages/products.json?lang=";
    private static final String EVENT_URL = "http://www.brand.example/pages/events.json?lang=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        productsGrid = (GridView) findViewById(R.id.products_gridview);
        eventsList = (ListView) findViewById(R.id.events_listview);
        // The adapter is assigned just after this call; the response callback runs only after
        // onCreate has finished, so it finds mJSONAdapter set.
        getProducts();
        mJSONAdapter = new JSONAdapter(this, getLayoutInflater());
        productsGrid.setAdapter(mJSONAdapter);
        productsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String productId = mJSONAdapter.getProductId(position);
                String productTitle = mJSONAdapter.getProductTitle(position);
                String productBody = mJSONAdapter.getProductBody(position);
                // Gives "Nothing" when the product has no collection.
                String productCollection = mJSONAdapter.getDownloadsCollection(position);
                Log.i("Product Select", productTitle);
                Intent intent = new Intent(getApplicationContext(), ProductInfoActivity.class);
                intent.putExtra("id", productId);
                intent.putExtra("title", productTitle);
                intent.putExtra("body", productBody);
                // ProductInfoActivity receives plain strings rather than the product's JSON
                // object.
                intent.putExtra("collection", productCollection);
                startActivity(intent);
            }
        });
        getEvents();
        eventAdapter = new EventAdapter(this, getLayoutInflater());
        eventsList.setAdapter(eventAdapter);
        eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String eventUrl = eventAdapter.getEventUrl(position);
                Log.i("Event", eventUrl);
                Intent intent = new Intent(getApplicationContext(), EventInfoActivity.class);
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
                Log.i("Success:", EVENT_URL+getString(R.string.language_code));
                // Same "events" feed and handling as EventActivity.
                eventAdapter.updateData(jsonObject.optJSONArray("events"));
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                Log.e("Fail:", "Didn't Obviously");
            }

        });
    }

    private void getProducts() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(PRODUCT_URL+getString(R.string.language_code), productsHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.i("Success:", PRODUCT_URL+getString(R.string.language_code));
                // The "products" array replaces the grid's data; each element needs "Product" and
                // "Content" objects for the JSONAdapter getters.
                mJSONAdapter.updateData(jsonObject.optJSONArray("products"));
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                Log.e("Fail:", "Didn't Obviously");
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the items whose ids onOptionsItemSelected checks below.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each recognised id starts its screen; an unrecognised id starts nothing.
        if (id == R.id.action_videos) {
            Intent intent = new Intent(this, VideoActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_calculator) {
            Intent intent = new Intent(this, CalculatorActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_distributors) {
            Intent intent = new Intent(this, DistributorActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_products) {
            Intent intent = new Intent(this, ProductActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_downloads) {
            Intent intent = new Intent(this, DownloadActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_events) {
            Intent intent = new Intent(this, EventActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_contact) {
            Intent intent = new Intent(this, ContactActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_disclaimer) {
            Intent intent = new Intent(this, DisclaimerActivity.class);
            startActivity(intent);
        }

        // The super call runs for every item, including handled ones, and its result is what gets
        // returned to the menu system.
        return super.onOptionsItemSelected(item);
    }
}
