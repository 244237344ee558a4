/*
 * Shows the downloads list using the host activity's shared downloadAdapter. It asks that activity
 * to fetch the assets each time the fragment starts, and the list redraws once the fetch fills the
 * adapter.
 */
package uk.co.prinera.silotite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Inflates the download list layout and lists the assets that ProductInfoActivity fetches.
 */
public class ProductDownloadsFragment extends Fragment {
    ListView downloadsList;
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View rootView = inflater.inflate( R.layout.download_list, container, false );

        downloadsList = (ListView) rootView.findViewById(R.id.downloads_listview);
        // Because of this cast, the fragment only works when hosted by ProductInfoActivity.
        downloadsList.setAdapter(((ProductInfoActivity) getActivity()).downloadAdapter);
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();

        getArguments();
        ((ProductInfoActivity) getActivity()).getDownloads();
    }

}
