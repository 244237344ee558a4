/*
 * Hosts one product's screen and swaps details, videos and downloads fragments in a single
 * container from the options menu. It reads the extras ProductActivity sent and fetches, as JSON,
 * the download assets for the product's collection and a video list. Each result goes into an
 * adapter that the fragments display. ProductDownloadsFragment calls getDownloads when it starts,
 * so that request follows the fragment's lifecycle rather than the activity's.
 */
package uk.co.prinera.silotite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInfoActivity extends ActionBarActivity {

    private static final String DOWNLOAD_URL = "http://www.catalogue.example/pages/downloads.json?lang=";
    private static final String VIDEOS_URL = "http://www.catalogue.example/pages/videos.json?lang=";
    ListView downloadsList;
    DownloadAdapter downloadAdapter;
    EventAdapter videoAdapter;
    // Kept here: AsyncHttpClient 1.4.4 holds a handler only weakly once its request has ended.
    JsonHttpResponseHandler downloadsHandler;
    JsonHttpResponseHandler videosHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_info);
        // The downloads and videos fragments show these adapters, which getDownloads and getVideos
        // fill.
        downloadAdapter = new DownloadAdapter(this, getLayoutInflater());
        videoAdapter = new EventAdapter(this, getLayoutInflater());

        Intent intent = getIntent();
        // The title extra, set by ProductActivity, becomes the screen title.
        String title = intent.getStringExtra("title");
        this.setTitle(title);

        if (findViewById(R.id.fragment_container) != null){

            // On recreation from saved state, the fragment manager restores the existing fragment,
            // so adding another here would stack a duplicate.
            if (savedInstanceState != null){
                return;
            }

            // The screen starts on the details view, which receives the intent extras as its
            // arguments.
            ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
            productDetailsFragment.setArguments(getIntent().getExtras());



            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, productDetailsFragment).commit();
        }

        downloadsList = (ListView) findViewById(R.id.downloads_listview);

    }

    void getDownloads(){
        AsyncHttpClient client = new AsyncHttpClient();
        String collection = getIntent().getStringExtra("collection");
        // With language code en and collection 7, the query becomes lang=en&collection=7. A
        // missing collection extra is concatenated as the text null.
        client.get(DOWNLOAD_URL + getString(R.string.language_code) +"&collection="+ collection, downloadsHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // The assets are read from collections.Assets in the response.
                JSONArray assets = jsonObject.optJSONObject("collections").optJSONArray("Assets");

                Log.i("Success:",assets.toString());
                // This refreshes the downloads fragment's list, since it shares this adapter.
                downloadAdapter.updateData(assets);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                Log.e("Fail:","Didn't Obviously");
            }
        });
    }

    void getVideos(){
        AsyncHttpClient client = new AsyncHttpClient();
        // Unlike getDownloads, the video request has no collection filter, only the language.
        client.get(VIDEOS_URL + getString(R.string.language_code), videosHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Replaces videoAdapter's data with the response's videos array.
                videoAdapter.updateData(jsonObject.optJSONArray("videos"));
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                // Failures only log, and the adapter keeps its previous data.
                Log.e("Fail:","Didn't Obviously");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each menu choice replaces whatever fragment fills the container. No transaction is added
        // to the back stack, so Back leaves the activity instead of returning to the previous
        // view.
        FragmentTransaction transaction;
        Fragment newFragment;

        switch (item.getItemId()) {
            case R.id.action_product_details:
                Log.i("Details", "Selected");

                newFragment = new ProductDetailsFragment();
                // Only the details fragment gets the extras. The downloads fragment gets its
                // collection through getDownloads, which reads the activity intent.
                newFragment.setArguments(getIntent().getExtras());

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace( R.id.fragment_container, newFragment );
                transaction.commit();
                return true;

            case R.id.action_product_videos:
                Log.i("Videos", "Selected");
                newFragment = new ProductVideosFragment();

                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace( R.id.fragment_container, newFragment );
                transaction.commit();
                return true;
            case R.id.action_product_downloads:
                Log.i("Downloads", "Selected");
                newFragment = new ProductDownloadsFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace( R.id.fragment_container, newFragment );
                transaction.commit();
                return true;
            default:
                // Items not handled above fall through to the base class.
                return super.onOptionsItemSelected(item);
        }
    }
}
