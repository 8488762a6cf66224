package com.google.android.gms.maps;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
