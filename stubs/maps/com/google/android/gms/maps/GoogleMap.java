/*
 * Stand-in for Google Maps (stubs/, see README): the Play services renderer is not available here.
 */
package com.google.android.gms.maps;

import android.widget.ArrayAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/** Keeps the markers that were added, shown by its fragment's list, and the camera. */
public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final ArrayAdapter<Marker> markers;
    OnInfoWindowClickListener infoWindowClickListener;
    LatLng cameraTarget;
    float cameraZoom;

    GoogleMap(ArrayAdapter<Marker> markers) {
        this.markers = markers;
    }

    /** There is no location layer to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            // Stores the zoom unchanged, whereas the library clamps it to the map's minimum and
            // maximum zoom levels.
            cameraZoom = update.zoom;
        }
    }

    /** Moves at once: there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }
}
