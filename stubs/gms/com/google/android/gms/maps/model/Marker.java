package com.google.android.gms.maps.model;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public class Marker {
    private final LatLng position;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
