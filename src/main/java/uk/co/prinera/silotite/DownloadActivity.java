/*
 * Lists downloadable files for one collection and opens a tapped file in an external viewer.
 * onCreate starts the HTTP request before creating the adapter. This works because the response
 * callback runs later, after downloadAdapter has been assigned. The success callback hands the
 * "Assets" array to the adapter, and a tap builds the file URL from the base plus that row's path.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadActivity extends ActionBarActivity {
    ListView downloadsList;
    DownloadAdapter downloadAdapter;
    // Kept here: AsyncHttpClient 1.4.4 holds a handler only weakly once its request has ended.
    JsonHttpResponseHandler downloadsHandler;
    /**
     * The language code and the collection id, both from resources, are appended as query
     * parameters.
     */
    private static final String DOWNLOAD_URL = "http://www.brand.example/pages/downloads.json?lang=";
    /**
     * Base that each row's relative file path is appended to.
     */
    private static final String DOWNLOAD_FILE_URL = "http://www.brand.example/files/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
        downloadsList = (ListView) findViewById(R.id.downloads_listview);
        getDownloads();
        downloadAdapter = new DownloadAdapter(this, getLayoutInflater());
        downloadsList.setAdapter(downloadAdapter);
        downloadsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the indices of the array last passed to updateData.
                String downloadUrl = downloadAdapter.getDownloadUrl(position);
                Log.i("Download", downloadUrl);
                // ACTION_VIEW on an http URL leaves the file to whichever app handles such links.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(DOWNLOAD_FILE_URL+downloadUrl));
                startActivity(intent);
            }
        });
    }
    private void getDownloads() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(DOWNLOAD_URL + getString(R.string.language_code) + "&collection=" + getString(R.string.collectionId), downloadsHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The response nests the list two levels down: a "collections" object holding an
                // "Assets" array.
                JSONArray Assets = jsonObject.optJSONObject("collections").optJSONArray("Assets");
                downloadAdapter.updateData(Assets);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                Log.e("Fail:", "Didn't Obviously");
            }

        });
    }
}
