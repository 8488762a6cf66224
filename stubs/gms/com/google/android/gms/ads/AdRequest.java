package com.google.android.gms.ads;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
