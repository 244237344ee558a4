/*
 * Shows distributors as markers on a map and opens a detail screen when a marker's info window is
 * tapped. onCreate asks the map fragment for its map asynchronously. onMapReady then centres the
 * camera on the last known location, subscribes to network location updates and starts the
 * distributor download. The success callback stores the "distributors" array in a field and calls
 * addDistributors. That method adds one marker per entry and records the entry's "Distributor"
 * object in markerDistributors against that marker. The info-window listener reads that map back
 * and passes the object as JSON text to DistributorInfoActivity.
 */
package uk.co.prinera.silotite;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistributorActivity extends ActionBarActivity implements OnMapReadyCallback {

    /**
     * Set only by the download success callback, and read by addDistributors, so addDistributors
     * must run after that callback has stored the array.
     */
    JSONArray Distributors;
    private static final String DISTRIBUTOR_URL = "http://www.brand.example/pages/distributors.json?lang=";
    DistributorAdapter distributorAdapter;
    Location myLocation;
    /**
     * Keys are the markers returned by addMarker; values are the matching "Distributor"
     * JSONObjects, later turned into text with toString for the intent extra.
     */
    HashMap<Marker, Object> markerDistributors = new HashMap<Marker, Object>();
    /**
     * Cleared by the location listener after it first moves the camera, so later fixes update
     * myLocation without moving the view.
     */
    boolean firstUpdate = true;
    // Kept here: AsyncHttpClient 1.4.4 holds a handler only weakly once its request has ended.
    JsonHttpResponseHandler distributorsHandler;
    /**
     * Held so onDestroy can unregister the same listener instance that onMapReady registered; it
     * stays null if the map never became ready.
     */
    LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distributor_map);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, once the map exists, so all map work waits for that
        // callback.
        mapFragment.getMapAsync(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeUpdates needs the very listener that was registered; without this call the
        // location manager would keep delivering fixes to a destroyed activity.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        map.setMyLocationEnabled(true);
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With an empty Criteria and enabledOnly true, this returns the best enabled provider, or
        // null when none is enabled; null skips the cached fix.
        String provider = locationManager.getBestProvider(criteria, true);
        // The last known fix can be null even when a provider exists; the try block below handles
        // that case.
        myLocation = provider == null ? null : locationManager.getLastKnownLocation(provider);
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                Log.i("Location", "Changed");
                myLocation = location;
                // Only centre the camera on the first fix
                if(firstUpdate){
                    double myLat = myLocation.getLatitude();
                    double myLng = myLocation.getLongitude();
                    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLat, myLng)));
                    map.animateCamera(CameraUpdateFactory.zoomTo(6));
                    firstUpdate = false;
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {

            }

            public void onProviderDisabled(String provider) {
            }
        };
        // A minimum time of 0 and a minimum distance of 0 ask for every network fix; each one
        // updates myLocation.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        // A null myLocation makes getLatitude throw a NullPointerException, which is caught below,
        // so the map keeps its default view until the first fix arrives.
        try {
            double myLat = myLocation.getLatitude();
            double myLng = myLocation.getLongitude();
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLat, myLng)));
            // The camera is centred instantly first, then zoomed with an animation to level 6.
            map.animateCamera(CameraUpdateFactory.zoomTo(6));
        } catch (Exception e) {
            Log.i("Location", "Unavailable");
        }
        getDistributors(map);
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Log.i("Marker Clicked", marker.toString());
                Log.i("Distributor Info", markerDistributors.get(marker).toString());
                Intent intent = new Intent(getApplicationContext(), DistributorInfoActivity.class);
                // The extra carries the distributor as JSON text; DistributorInfoActivity parses
                // it back into a JSONObject.
                intent.putExtra("distributor", markerDistributors.get(marker).toString());
                startActivity(intent);
            }
        });
    }


    public void getDistributors(final GoogleMap map) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The language code from resources ends the query string, so the server answers for the
        // app's language; assigning the handler to the field inside the call keeps a strong
        // reference to it.
        client.get(DISTRIBUTOR_URL+getString(R.string.language_code), distributorsHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optJSONArray returns null when the key is missing or does not hold an array.
                Distributors = jsonObject.optJSONArray("distributors");
                Log.i("Success:", Distributors.toString());
                addDistributors(map);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject error) {
                Log.e("Fail:", "Didn't Obviously");
            }

        });
    }

    public void addDistributors(GoogleMap map) {
        // Each entry wraps its fields in a "Distributor" object; name, country, latitude and
        // longitude are all read from it.
        for (int i = 0; i < Distributors.length(); i++) {
            Log.i("Distributor", Distributors.optJSONObject(i).optJSONObject("Distributor").optString("name"));
            String DistName = Distributors.optJSONObject(i).optJSONObject("Distributor").optString("name");
            String DistCountry = Distributors.optJSONObject(i).optJSONObject("Distributor").optString("country");
            Double DistLat, DistLng;
            // Coordinates arrive as strings; optString gives "" for a missing key, and parseDouble
            // throws NumberFormatException on that.
            try {
                DistLat = Double.parseDouble(Distributors.optJSONObject(i).optJSONObject("Distributor").optString("latitude"));
                DistLng = Double.parseDouble(Distributors.optJSONObject(i).optJSONObject("Distributor").optString("longitude"));
            } catch (NumberFormatException e) {
                // An entry whose coordinates do not parse gets no marker and no markerDistributors
                // entry, so it cannot be tapped; for example, latitude "51.5" with longitude "" is
                // skipped.
                continue;
            }
            // The title is the name and the snippet is the country; both appear in the info window
            // whose click opens the detail screen.
            Marker m = map.addMarker(new MarkerOptions()
                    .position(new LatLng(DistLat, DistLng))
                    .title(DistName)
                    .snippet(DistCountry));
            markerDistributors.put(m, Distributors.optJSONObject(i).optJSONObject("Distributor"));
        }
    }
}
