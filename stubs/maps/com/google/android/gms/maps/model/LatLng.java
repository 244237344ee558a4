/*
 * Stand-in for Google Maps (stubs/, see README): the Play services renderer is not available here.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    private final double latitude;
    private final double longitude;

    /**
     * Stored unchanged; the library clamps latitude, wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
