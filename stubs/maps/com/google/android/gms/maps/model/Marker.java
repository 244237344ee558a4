/*
 * Stand-in for Google Maps (stubs/, see README): the Play services renderer is not available here.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    /** The row that the map's list shows: title and snippet, where set, then the position. */
    @Override
    public String toString() {
        return (title == null ? "" : title + "\n") + (snippet == null ? "" : snippet + "\n") + position;
    }
}
