package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public class PlacePhotoMetadataBuffer {
    private final List<PlacePhotoMetadata> photos = new ArrayList<>();

    public int getCount() {
        return photos.size();
    }

    public PlacePhotoMetadata get(int index) {
        return photos.get(index);
    }

    public void release() {
        photos.clear();
    }
}
