package com.google.android.gms.maps.model;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
