package com.google.android.gms.common.api;

/** Stand-in for Google Play services, which is not served at the version this app calls. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
