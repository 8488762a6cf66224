package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Stand-in for Google Play services, which is not served at the version this app calls: the Places photo service is not reachable, so every lookup answers with no photo. */
public class GeoDataApi {
    public static final int NETWORK_ERROR = 7;

    public PendingResult<PlacePhotoMetadataResult> getPlacePhotos(GoogleApiClient client, String placeId) {
        return new PendingResult<>(new PlacePhotoMetadataResult(new Status(NETWORK_ERROR), null));
    }
}
