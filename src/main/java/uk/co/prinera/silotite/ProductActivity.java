/*
 * Lists catalogue products fetched as JSON and opens a detail screen for the tapped one. onCreate
 * starts the request, then binds a ProductAdapter to the list view. When the response arrives, the
 * handler passes its "products" array to that adapter. A row tap copies that row's id, title, body
 * and collection into an Intent for ProductInfoActivity.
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

public class ProductActivity extends ActionBarActivity {
    /**
     * The language code from resources is appended after lang=, so a code of en requests
     * products.json?lang=en.
     */
    private static final String PRODUCT_URL = "http://www.catalogue.example/pages/products.json?lang=";
    ProductAdapter productAdapter;
    ListView productsList;
    // Kept here: AsyncHttpClient 1.4.4 holds a handler only weakly once its request has ended.
    JsonHttpResponseHandler productsHandler;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list);
        productsList = (ListView) findViewById(R.id.product_listview);

        // This only starts the request. The success callback uses productAdapter, which is
        // assigned just below, before onCreate returns and the response can be delivered.
        getProducts();

        productAdapter = new ProductAdapter(this,getLayoutInflater());
        productsList.setAdapter(productAdapter);

        productsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the adapter's current JSON array, so each getter reads the row
                // the user tapped.
                String productId = productAdapter.getProductId(position);
                String productTitle = productAdapter.getProductTitle(position);
                String productBody = productAdapter.getProductBody(position);
                String productCollection = productAdapter.getDownloadsCollection(position);
                Log.i("Product Select", productTitle);

                Intent productIntent = new Intent(getApplicationContext(), ProductInfoActivity.class);
                // ProductInfoActivity reads these same keys back ("id", "title", "body",
                // "collection").
                productIntent.putExtra("id", productId);
                productIntent.putExtra("title", productTitle);
                productIntent.putExtra("body", productBody);
                productIntent.putExtra("collection", productCollection);
                ProductActivity.this.startActivity(productIntent);

            }
        });
    }

    private void getProducts(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(PRODUCT_URL+getString(R.string.language_code), productsHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.i("Success:",PRODUCT_URL);
                // Replaces the adapter's whole data set with the products array, which redraws the
                // list.
                productAdapter.updateData(jsonObject.optJSONArray("products"));
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                // A failed request only logs, so the list keeps whatever it showed before, which
                // is empty on first load.
                Log.e("Fail:","Didn't Obviously");
            }
        });
    }

}
