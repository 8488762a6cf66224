package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public class Places {
    public static final Api GEO_DATA_API = new Api();
    public static final GeoDataApi GeoDataApi = new GeoDataApi();
}
