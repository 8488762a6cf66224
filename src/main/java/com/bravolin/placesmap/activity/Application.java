/*
 * Sets up process-wide services once, when the app process starts. onCreate installs the crash
 * screen with error details shown, registers the default font for Calligraphy-wrapped contexts,
 * and creates a Google Analytics tracker that the static fields expose to other classes.
 */
package com.bravolin.placesmap.activity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Application extends android.app.Application {


    /**
     * Both fields are filled only by initAnalytics, so they stay null until Application.onCreate
     * has run.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
 
    @Override
    public void onCreate() {
        super.onCreate();
        // The crash handler is installed first so it is already in place while the font and
        // analytics setup run.
        initActivityOnCrash();
        initFont();
        initAnalytics();

    }

    private void initActivityOnCrash() {
        CustomActivityOnCrash.setShowErrorDetails(true);
        CustomActivityOnCrash.install(this);
    }

    private void initFont() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(Constants.FONT)
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    private void initAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are sent every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

}
