package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Play services, which is not served at the version this app calls: nothing is sent anywhere. */
public class GoogleAnalytics {
    private int dispatchPeriod;

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
