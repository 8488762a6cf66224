package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play services, which is not served at the version this app calls: keeps the markers, camera and traffic switch that SupportMapFragment's view draws. */
public class GoogleMap {
    final List<Marker> markers = new ArrayList<>();
    CameraUpdate camera;
    private boolean trafficEnabled;
    OnMarkerClickListener markerClickListener;
    private final Runnable redraw;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    GoogleMap(Runnable redraw) {
        this.redraw = redraw;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public void clear() {
        markers.clear();
        redraw.run();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        redraw.run();
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        redraw.run();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
