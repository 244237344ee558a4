/*
 * Shows one distributor's details and location, taken from a JSON string in the "distributor"
 * intent extra. onCreate parses the extra, copies the contact fields into text views, and makes
 * the email and website views tappable. It then asks the map fragment for its map, and onMapReady
 * places a single marker at the distributor's coordinates. The parsed object is kept in a field
 * because onMapReady reads latitude and longitude from it after onCreate has returned.
 */
package uk.co.prinera.silotite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

public class DistributorInfoActivity extends ActionBarActivity implements OnMapReadyCallback {
    /**
     * Parsed in onCreate and read again in onMapReady.
     */
    JSONObject distributor;
    String distributorInfo;
    String distributorName;
    String distributorAddress;
    String distributorContact;
    String distributorTel;
    String distributorMobile;
    String distributorFax;
    String distributorEmail;
    String distributorUrl;
    Double distributorLat;
    Double distributorLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distributor_info);
        // Filled by DistributorActivity with the JSON text of the tapped marker's stored object.
        distributorInfo = getIntent().getStringExtra("distributor");
        try {
            distributor = new JSONObject(distributorInfo);
        } catch (Throwable t) {
            Log.e("JSON", "Failed to parse String");
        }
        // optString returns "" for a missing key, so an absent field shows as blank text.
        distributorName = distributor.optString("name");
        distributorAddress = distributor.optString("address");
        distributorContact = distributor.optString("contact");
        distributorTel = distributor.optString("tel");
        // Mobile and landline numbers come from separate keys, "tel_mobile" and "tel", and go to
        // separate views.
        distributorMobile = distributor.optString("tel_mobile");
        distributorFax = distributor.optString("fax");
        distributorEmail = distributor.optString("email");
        distributorUrl = distributor.optString("website");


        TextView txtDistributorName = (TextView) findViewById(R.id.distributor_name);
        txtDistributorName.setText(distributorName);
        TextView txtDistributorAddress = (TextView) findViewById(R.id.distributor_address);
        txtDistributorAddress.setText(distributorAddress);
        TextView txtDistributorContact = (TextView) findViewById(R.id.distributor_contact);
        txtDistributorContact.setText(distributorContact);
        TextView txtDistributorTel = (TextView) findViewById(R.id.distributor_tel);
        txtDistributorTel.setText(distributorTel);
        TextView txtDistributorMobile = (TextView) findViewById(R.id.distributor_mobile);
        txtDistributorMobile.setText(distributorMobile);
        TextView txtDistributorFax = (TextView) findViewById(R.id.distributor_fax);
        txtDistributorFax.setText(distributorFax);
        TextView txtDistributorEmail = (TextView) findViewById(R.id.distributor_email);
        txtDistributorEmail.setText(distributorEmail);
        TextView txtDistributorURL = (TextView) findViewById(R.id.distributor_url);
        txtDistributorURL.setText(distributorUrl);

        //Email
        txtDistributorEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with EXTRA_EMAIL set to the single address; wrapping it in a chooser
                // lets the user pick a mail app each time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{distributorEmail});
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(DistributorInfoActivity.this, "There are no email clients installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //Url
        txtDistributorURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty website string, which is also what a missing "website" key yields,
                // makes the tap do nothing.
                if (!distributorUrl.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://" + distributorUrl));
                    startActivity(intent);
                }
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs after onCreate, by which time distributor has been parsed.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Both coordinates must be numeric strings; DistributorActivity only creates markers, and
        // so only opens this screen, for entries whose latitude and longitude both parse.
        distributorLat = Double.parseDouble(distributor.optString("latitude"));
        distributorLng = Double.parseDouble(distributor.optString("longitude"));
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(distributorLat,distributorLng)));
        map.addMarker(new MarkerOptions()
                .position(new LatLng(distributorLat,distributorLng)));
        // Level 8 is closer than the level 6 used on the overview map, after the instant move
        // above centres the view.
        map.animateCamera(CameraUpdateFactory.zoomTo(8));
    }
}
