/*
 * Reuses EventAdapter's title rows and adds a lookup of each element's "file" value, so one JSON
 * array drives both the shown titles and the file that a tap opens.
 */
package uk.co.prinera.silotite;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Adapts a JSON array of assets. Rows show each asset's "title", as event rows do; "file" names
 * the asset under the site's files/.
 */
public class DownloadAdapter extends EventAdapter {

    public DownloadAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    /**
     * Gives an empty string when the element has no "file". The position must be a current row, or
     * optJSONObject gives null and the call fails.
     */
    public String getDownloadUrl(int position) {
        return mJsonArray.optJSONObject(position).optString("file");
    }
}
