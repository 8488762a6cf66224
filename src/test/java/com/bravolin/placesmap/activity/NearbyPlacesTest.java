/*
 * Checks that tapping a list row sends a nearby search and turns its answer into markers, for type
 * rows, pin rows, favourite rows and a smaller radius. Each test prepares the device through
 * StartApp and builds MapsActivity. It then taps a row bound through Screens, waits for markers to
 * appear because the answer arrives asynchronously, and compares them with the expected place ids.
 */
package com.bravolin.placesmap.activity;

import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import host.StartApp;

import static com.bravolin.placesmap.Screens.list;
import static com.bravolin.placesmap.Screens.row;
import static com.google.android.gms.maps.MapReader.markers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesTest {
    private MapsActivity activity;

    @Before
    public void start() throws Exception {
        StartApp.prepareDevice();
        activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
    }

    private List<String> markersAfter(Runnable tap) throws Exception {
        tap.run();
        // onResponse clears the map before adding markers, so a non-empty map means the answer for
        // this tap has been drawn.
        StartApp.waitFor(() -> !markers(activity).isEmpty());
        return markers(activity);
    }

    @Test
    public void aTypeTappedInTheListGivesMarkersForItsPlacesWithinTheRadius() throws Exception {
        List<String> found = markersAfter(() -> row(list(activity, R.id.place_list_fragment), "cafe").performClick());

        // p_cafe_3 lies 25 km away, outside the default 15 km
        assertEquals(Arrays.asList("p_cafe_1", "p_cafe_2"), found);
    }

    @Test
    public void aPinRowSearchesByItsWords() throws Exception {
        // Submitting "riverside" turns it into a pin row, so tapping that row searches by keyword
        // instead of by type.
        activity.<android.support.v7.widget.SearchView>findViewById(R.id.search).setQuery("riverside", true);

        List<String> found = markersAfter(() -> row(list(activity, R.id.place_list_fragment), "riverside").performClick());

        assertEquals(Arrays.asList("p_cafe_1", "p_museum_1"), found);
    }

    @Test
    public void aFavouriteRowIsFoundByNameInTheDatabase() throws Exception {
        // Starring museum first puts it in the favourites panel; the tap below is made there.
        row(list(activity, R.id.place_list_fragment), "museum").findViewById(R.id.favorite).performClick();

        List<String> found = markersAfter(() -> row(list(activity, R.id.favorite_fragment), "museum").performClick());

        assertEquals(Arrays.asList("p_museum_1"), found);
    }

    @Test
    public void aSmallerRadiusLeavesFarPlacesOut() throws Exception {
        // 1 km, so the request radius is 1000 metres and the camera zoom is about 14.6.
        Utils.setRadius(activity, 1);

        List<String> found = markersAfter(() -> row(list(activity, R.id.place_list_fragment), "cafe").performClick());

        assertEquals(Arrays.asList("p_cafe_1"), found);
    }
}
