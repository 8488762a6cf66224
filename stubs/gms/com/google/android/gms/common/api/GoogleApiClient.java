package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for Google Play services, which is not served at the version this app calls: connect() reports the connection at once. */
public class GoogleApiClient {
    private ConnectionCallbacks callbacks;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public void connect() {
        if (callbacks != null) {
            callbacks.onConnected(null);
        }
    }

    /** Nothing to close: the stand-in holds no connection. */
    public void disconnect() {
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
