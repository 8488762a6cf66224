package com.google.android.gms.maps.model;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public class StreetViewPanoramaLocation {
    public final StreetViewPanoramaLink[] links;
    public final LatLng position;

    public StreetViewPanoramaLocation(StreetViewPanoramaLink[] links, LatLng position) {
        this.links = links;
        this.position = position;
    }
}
