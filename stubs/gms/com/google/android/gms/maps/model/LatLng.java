package com.google.android.gms.maps.model;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
