package com.google.android.gms.ads;

/** Stand-in for Google Play services, which is not served at the version this app calls: no interstitial is ever shown. */
public class InterstitialAd {
    public void loadAd(AdRequest request) {
    }
}
