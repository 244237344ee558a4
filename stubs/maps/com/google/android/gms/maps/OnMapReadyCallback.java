/*
 * Stand-in for Google Maps (stubs/, see README): the Play services renderer is not available here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
