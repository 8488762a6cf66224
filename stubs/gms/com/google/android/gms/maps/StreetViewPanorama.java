package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/** Stand-in for Google Play services, which is not served at the version this app calls: keeps the position it is set to and reports it as its location; no imagery. */
public class StreetViewPanorama {
    private StreetViewPanoramaLocation location;
    private boolean panning, streetNames, userNavigation, zoom;

    public void setPanningGesturesEnabled(boolean enabled) {
        panning = enabled;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNames = enabled;
    }

    public void setUserNavigationEnabled(boolean enabled) {
        userNavigation = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setPosition(LatLng position) {
        location = new StreetViewPanoramaLocation(new StreetViewPanoramaLink[0], position);
    }

    public StreetViewPanoramaLocation getLocation() {
        return location;
    }
}
