/*
 * Stand-in for Google Maps (stubs/, see README): the Play services renderer is not available here.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

/**
 * Its view is a list of the map's markers, each showing its title and snippet. Tapping one is a
 * tap on the marker's info window.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private OnMapReadyCallback callback;

    public void getMapAsync(OnMapReadyCallback callback) {
        // Keeps one callback, replacing any still waiting; the library queues every callback
        // passed before the map is ready and calls each one.
        this.callback = callback;
        handOver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        map = new GoogleMap(new ArrayAdapter<Marker>(getActivity(), android.R.layout.simple_list_item_1));
        list.setAdapter(map.markers);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (map.infoWindowClickListener != null) {
                    map.infoWindowClickListener.onInfoWindowClick(map.markers.getItem(position));
                }
            }
        });
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handOver();
    }

    /** Hands the map to the callback once both exist. */
    private void handOver() {
        if (map != null && callback != null) {
            callback.onMapReady(map);
            callback = null;
        }
    }
}
