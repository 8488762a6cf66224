package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public interface PlacePhotoMetadata {
    PendingResult<PlacePhotoResult> getScaledPhoto(GoogleApiClient client, int width, int height);
}
