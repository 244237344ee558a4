/*
 * Backs the product list with a JSON array and draws one row per element, showing a title and a
 * logo. The array starts empty and updateData replaces it wholesale, then tells the ListView to
 * redraw. The get... accessors read fields from the same array by position for the click handler.
 */
package uk.co.prinera.silotite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends BaseAdapter {

    private static final String JSON_URL_BASE = "http://www.catalogue.example/";

    Context mContext;
    LayoutInflater mInflater;

    /**
     * Each element is read as an object holding Product, Content and Collections, with LogoImages
     * optional. The array must not be null, because getCount reads its length.
     */
    JSONArray mJsonArray;

    public ProductAdapter( Context context, LayoutInflater inflater ) {
        this.mContext = context;
        this.mInflater = inflater;
        this.mJsonArray = new JSONArray();
    }

    @Override
    public int getCount() {
        return this.mJsonArray.length();
    }

    @Override
    public Object getItem( int position ) {

        return this.mJsonArray.optJSONObject( position );
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;

        // Rows are inflated once and then recycled. The ViewHolder tag spares reused rows the
        // findViewById lookups.
        if ( convertView == null ) {
            convertView = mInflater.inflate( R.layout.product_row, null );
            holder = new ViewHolder();
            holder.textTitle = (TextView) convertView.findViewById( R.id.text_title );
            holder.imageLogo = (ImageView) convertView.findViewById( R.id.icon_product );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = (JSONObject) getItem( position );


        if (jsonObject.has("LogoImages")){

            try {
                // Uses the first logo's Image name, so a name of logo.png yields JSON_URL_BASE
                // followed by img/uploads/logo.png. Picasso loads that image asynchronously into
                // the row.
                String imageURL = JSON_URL_BASE + "img/uploads/" + jsonObject.getJSONArray("LogoImages").getJSONObject(0).getJSONObject("Image").getString("name");
                Picasso.with(this.mContext).load(imageURL).into(holder.imageLogo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Resetting the image matters because a recycled row would otherwise keep the previous
            // product's logo.
            holder.imageLogo.setImageResource(R.drawable.icon_calendar);

        }

        // Starting from empty clears any title left on a recycled row when Product is absent.
        String productTitle = "";
        if ( jsonObject.has( "Product" ) ) {
            productTitle = jsonObject.optJSONObject("Product").optString( "title" );
        }
        holder.textTitle.setText( productTitle );

        return convertView;
    }

    /**
     * Replaces the data set rather than appending to it. The argument must not be null, since
     * getCount calls length() on it.
     */
    public void updateData(JSONArray jsonArray){
        this.mJsonArray = jsonArray;
        notifyDataSetChanged();

    }

    /**
     * The accessors need the element and its nested objects to exist; optString then returns an
     * empty string for a missing leaf key.
     */
    public String getProductId( int position ) {
        return this.mJsonArray.optJSONObject(position)
                .optJSONObject("Product")
                .optString("id");
    }
    public String getProductTitle( int position ) {
        return this.mJsonArray.optJSONObject(position)
                .optJSONObject("Product")
                .optString("title");
    }
    public String getProductBody( int position ) {
        return this.mJsonArray.optJSONObject(position)
                .optJSONObject("Content")
                .optString("body");
    }

    /**
     * Reads the id two levels down, under Collections then Collection. ProductInfoActivity later
     * sends it as the collection query parameter.
     */
    public String getDownloadsCollection( int position ) {
        return this.mJsonArray.optJSONObject(position)
                .optJSONObject("Collections")
                .optJSONObject("Collection")
                .optString("id");
    }

    private static class ViewHolder {
        public TextView textTitle;
        public ImageView imageLogo;

    }
}
