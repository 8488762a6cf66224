/*
 * Checks the first screen after a full start: the application class, the place-type list in
 * alphabetical order as its adapter binds it, and a visible banner view.
 */
package com.bravolin.placesmap.activity;

import android.view.View;

import com.bravolin.placesmap.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.bravolin.placesmap.Screens.list;
import static com.bravolin.placesmap.Screens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Test
    public void startShowsThePlaceTypesSortedByNameAndTheBanner() {
        // setup drives the activity through create, start, resume and visible, so onCreate's
        // fragments and ad are in place before the checks.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof Application);
        // Fourteen types in name order; SearchAndFavouritesTest counts on the same 14 when the
        // list is unfiltered.
        assertEquals(Arrays.asList("atm", "bank", "bus station", "cafe", "gas station", "hospital", "lodging", "museum",
                "park", "pharmacy", "police", "post office", "restaurant", "shopping mall"),
                names(list(activity, R.id.place_list_fragment)));
        AdView ad = (AdView) activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad", ad.getText().toString());
    }
}
