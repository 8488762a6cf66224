/*
 * Robolectric tests that start the main map screen, open the settings or remove-ads screen from
 * its menu, act there, return, and check what the main screen shows afterwards. Each test gets a
 * fresh main controller from start(). open() pauses and stops main, then builds the new screen
 * from the intent main last started. back() destroys that screen and restarts main. Call open and
 * back as a pair, in that order, around each visit.
 */
package com.bravolin.placesmap.activity;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.bravolin.placesmap.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import host.StartApp;

import static com.bravolin.placesmap.Screens.list;
import static com.bravolin.placesmap.Screens.names;
import static com.bravolin.placesmap.Screens.row;
import static com.google.android.gms.maps.MapReader.map;
import static com.google.android.gms.maps.MapReader.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRemoveAdsTest {
    private ActivityController<MapsActivity> main;

    @Before
    public void start() throws Exception {
        // This runs before setup(), so the main screen's create, start and resume already see the
        // server address, the location permission and the last known location.
        StartApp.prepareDevice();
        main = Robolectric.buildActivity(MapsActivity.class).setup();
    }

    /** Opens a screen from the main screen's menu. */
    private <T extends Activity> ActivityController<T> open(int menuItem, Class<T> screen) {
        shadowOf(main.get()).clickMenuItem(menuItem);
        main.pause().stop();
        // getNextStartedActivity gives the intent that the menu click started. Building the screen
        // from it hands the screen the same extras the app sent.
        return Robolectric.buildActivity(screen, shadowOf(main.get()).getNextStartedActivity()).setup();
    }

    private void back(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        // Restarting main after the child is destroyed mirrors a return by Back. Main's restart,
        // start and resume therefore run before any assertion.
        main.restart().start().resume();
    }

    @Test
    public void radiusAndTrafficChangedInSettingReachTheMainScreen() throws Exception {
        ActivityController<Setting> setting = open(R.id.action_setting, Setting.class);
        // The traffic click and the seek bar at 0 are expected to reach the main screen: the
        // traffic layer ends up on, and the cafe search becomes narrow enough to return only
        // p_cafe_1.
        setting.get().findViewById(R.id.traffic).performClick();
        ((SeekBar) setting.get().findViewById(R.id.seek_bar)).setProgress(0);
        back(setting);

        assertTrue(map(main.get()).isTrafficEnabled());
        row(list(main.get(), R.id.place_list_fragment), "cafe").performClick();
        // Markers arrive after a request on another thread, so this loop runs the main looper
        // until one appears. waitFor gives false after about 10 s, and the next assertion then
        // fails.
        StartApp.waitFor(() -> !markers(main.get()).isEmpty());
        assertEquals(Collections.singletonList("p_cafe_1"), markers(main.get()));
    }

    @Test
    public void clearFavouritesEmptiesTheFavourites() {
        row(list(main.get(), R.id.place_list_fragment), "bank").findViewById(R.id.favorite).performClick();

        ActivityController<Setting> setting = open(R.id.action_setting, Setting.class);
        setting.get().findViewById(R.id.clear_fav).performClick();
        assertEquals("Clear favorites complete", ShadowToast.getTextOfLatestToast());
        back(setting);

        assertEquals(Collections.emptyList(), names(list(main.get(), R.id.favorite_fragment)));
        assertEquals(View.VISIBLE, main.get().getSupportFragmentManager().findFragmentById(R.id.favorite_fragment)
                .getView().findViewById(R.id.no_fav).getVisibility());
    }

    @Test
    public void aDonateButtonWithoutTheStoresBillingServiceGivesTheToastAndLeavesTheBanner() {
        ActivityController<RemoveAdsActivity> removeAds = open(R.id.action_remove_ads, RemoveAdsActivity.class);
        removeAds.get().findViewById(R.id.donate_50).performClick();
        assertEquals("Please update GOOGLE PLAY SERVICE", ShadowToast.getTextOfLatestToast());
        back(removeAds);

        // This builds a new MapsActivity rather than reusing main, so the banner depends only on
        // what the app stored, as after a restart.
        MapsActivity restarted = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aReportedPurchaseRemovesTheBannerAfterARestart() {
        ActivityController<RemoveAdsActivity> removeAds = open(R.id.action_remove_ads, RemoveAdsActivity.class);
        // This calls the purchase callback directly with product id donate_1d and null details,
        // which skips the billing flow.
        removeAds.get().onProductPurchased("donate_1d", null);
        back(removeAds);

        MapsActivity restarted = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertNull(restarted.findViewById(R.id.adView));
    }
}
