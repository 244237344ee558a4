/*
 * Backs a grid of products with a JSONArray, one cell per element. Each cell shows a product image
 * and a logo, loaded by Picasso from image names in the element. The array starts empty, so the
 * grid shows nothing until updateData replaces it and notifies the view. Lookup methods pull
 * product fields out of the element at a position for click handlers. Image URLs are the base URL
 * plus "img/uploads/" plus the first image's name.
 */
package uk.co.prinera.silotite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {

    private static final String JSON_URL_BASE = "http://www.brand.example/";

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Replaced wholesale by updateData; starts as an empty array, so getCount is 0 before any data
     * arrives.
     */
    JSONArray mJsonArray;

    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null for an out-of-range index or a non-object element.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the array is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null when no recycled cell is available; a new one is inflated and its
        // image views are cached in a ViewHolder tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_grid_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.imageLogo = (ImageView) convertView.findViewById(R.id.imageLogo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject jsonObject = (JSONObject) getItem(position);


        //Get Product Image
        if (jsonObject.has("ctaImage")) {
            try {
                String imageURL = JSON_URL_BASE + "img/uploads/" +
                        jsonObject.getJSONArray("ctaImage").getJSONObject(0).getJSONObject("Image").getString("name");
                Picasso.with(mContext).load(imageURL).into(holder.imageView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // A recycled cell may still have a pending Picasso load for its previous item;
            // cancelling it and clearing the drawable stops that older image from appearing in
            // this row.
            Picasso.with(mContext).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
        //Get Logo Image
        if(jsonObject.has("LogoImages")){
            try {
                String imageURL = JSON_URL_BASE + "img/uploads/" +
                        jsonObject.getJSONArray("LogoImages").getJSONObject(0).getJSONObject("Image").getString("name");
                Picasso.with(mContext).load(imageURL).into(holder.imageLogo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Elements without "LogoImages" get the bundled calendar icon instead.
            holder.imageLogo.setImageResource(R.drawable.icon_calendar);
        }
        return convertView;
    }

    public void updateData(JSONArray jsonArray) {
        mJsonArray = jsonArray;
        // notifyDataSetChanged makes the grid call getCount and getView again against the new
        // array.
        notifyDataSetChanged();
    }

    public String getProductId(int position){
        // Product fields sit under a "Product" object; optString returns "" for a missing key.
        return mJsonArray.optJSONObject(position).optJSONObject("Product").optString("id");
    }

    public String getProductTitle(int position){
        return mJsonArray.optJSONObject(position).optJSONObject("Product").optString("title");
    }

    public String getProductBody(int position){
        // The body comes from a sibling "Content" object, not from "Product".
        return mJsonArray.optJSONObject(position).optJSONObject("Content").optString("body");
    }

    public String getDownloadsCollection(int position){
        String collectionId;
        try{
            // If "Collections" or "Collection" is missing, optJSONObject returns null and the
            // chained call throws, which is caught below.
            collectionId = mJsonArray.optJSONObject(position).optJSONObject("Collections").optJSONObject("Collection").optString("id");
        } catch (Exception e){
            // "Nothing" is what reaches ProductInfoActivity as the collection when an element has
            // no collection.
            collectionId = "Nothing";
        }
        return collectionId;
    }

    /**
     * One per cell, attached with setTag and read back on reuse.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public ImageView imageLogo;
    }
}
