/*
 * Turns each object in the JSON array held by JSONAdapter into a one-line list row showing its
 * "title". getEventUrl gives a row's "url" to the tap handlers. Rows are recycled, and a
 * ViewHolder stored in each view's tag spares findViewById on reuse.
 */
package uk.co.prinera.silotite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapts a JSON array of events, each element one row showing its "title". Videos have the same
 * shape, so their lists use it too.
 */
public class EventAdapter extends JSONAdapter {

    public EventAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list offers no recycled view; a recycled view
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
            holder = new ViewHolder();
            holder.textTitle = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // optString gives "" for a missing title, so such a row shows blank.
        holder.textTitle.setText(mJsonArray.optJSONObject(position).optString("title"));
        return convertView;
    }

    /**
     * Gives "" when the element has no "url"; the position must be in range.
     */
    public String getEventUrl(int position) {
        return mJsonArray.optJSONObject(position).optString("url");
    }

    private static class ViewHolder {
        public TextView textTitle;
    }
}
