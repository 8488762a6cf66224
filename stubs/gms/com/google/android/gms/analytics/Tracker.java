package com.google.android.gms.analytics;

/** Stand-in for Google Play services, which is not served at the version this app calls: the tracker keeps its switches and sends nothing. */
public class Tracker {
    private boolean exceptionReporting, advertisingIdCollection, autoActivityTracking;

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }
}
