/*
 * Test helpers placed in the maps package so they can read SupportMapFragment's package-private
 * map field and GoogleMap's markers list. They return a screen's map, and its markers by their
 * place-id tag.
 */
package com.google.android.gms.maps;

import android.support.v4.app.FragmentActivity;

import com.bravolin.placesmap.R;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads what the stand-in map of a screen holds.
 */
public class MapReader {
    public static GoogleMap map(FragmentActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).map;
    }

    /** The place ids of the markers, sorted. */
    public static List<String> markers(FragmentActivity activity) {
        List<String> ids = new ArrayList<>();
        for (Marker marker : map(activity).markers) {
            ids.add((String) marker.getTag());
        }
        // The ids are sorted so tests can compare against a fixed list, whatever order the markers
        // were added in.
        Collections.sort(ids);
        return ids;
    }

    public static Marker marker(FragmentActivity activity, String placeId) {
        for (Marker marker : map(activity).markers) {
            if (placeId.equals(marker.getTag())) {
                return marker;
            }
        }
        // This returns null when no marker carries that tag.
        return null;
    }
}
