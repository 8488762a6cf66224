package com.google.android.gms.ads;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
