/*
 * Lists the product screen's videos through an adapter owned by ProductInfoActivity, so the data
 * outlives this fragment. onCreateView binds that shared adapter and opens a tapped row's "url"
 * with ACTION_VIEW. onStart asks the activity to fetch the videos each time the fragment starts,
 * and the list fills once the adapter receives them.
 */
package uk.co.prinera.silotite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists the catalogue's videos that ProductInfoActivity fetches. A tap opens the video.
 */
public class ProductVideosFragment extends Fragment {
    ListView videosList;
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View rootView = inflater.inflate( R.layout.event_list, container, false );
        // Final so the click listener can read it. The cast throws ClassCastException if any other
        // activity hosts this fragment.
        final EventAdapter videoAdapter = ((ProductInfoActivity) getActivity()).videoAdapter;
        videosList = (ListView) rootView.findViewById( R.id.events_listview );
        videosList.setAdapter( videoAdapter );
        videosList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( videoAdapter.getEventUrl( position ) ) ) );
            }
        } );
        return rootView;
    }
    @Override
    public void onStart() {
        // onStart runs after onCreateView, so the list is already bound to the adapter when the
        // fetched data arrives.
        super.onStart();
        ((ProductInfoActivity) getActivity()).getVideos();
    }
}
