/*
 * Checks how the search field, the star buttons and the favourites-only toggle reshape the two
 * list panels. Each test builds a fresh MapsActivity and drives it through SearchView.setQuery and
 * clicks on rows bound by Screens, so every change goes through the activity's own listeners.
 */
package com.bravolin.placesmap.activity;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.bravolin.placesmap.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.bravolin.placesmap.Screens.list;
import static com.bravolin.placesmap.Screens.names;
import static com.bravolin.placesmap.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SearchAndFavouritesTest {
    private MapsActivity activity;
    private SearchView search;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        search = (SearchView) activity.findViewById(R.id.search);
    }

    private void star(int fragmentId, String name) {
        // Clicks the star of a freshly bound row in the given panel; the listener the adapter set
        // while binding handles the click.
        row(list(activity, fragmentId), name).findViewById(R.id.favorite).performClick();
    }

    @Test
    public void aTypedWordFiltersTheListAndASubmittedUnknownWordGivesThePinRow() {
        // false only changes the text, which fires onQueryTextChange and filters both lists by
        // "station".
        search.setQuery("station", false);
        assertEquals(Arrays.asList("bus station", "gas station"), names(list(activity, R.id.place_list_fragment)));

        // true also submits and reaches onQueryTextSubmit, which reloads the place list for the
        // words and yields one pin row.
        search.setQuery("night market", true);
        assertEquals(Collections.singletonList("night market"), names(list(activity, R.id.place_list_fragment)));

        search.setQuery("", false);
        // Clearing the field brings back all 14 types.
        assertEquals(14, names(list(activity, R.id.place_list_fragment)).size());
    }

    @Test
    public void aStarInTheListPutsTheRowInTheFavouritesPanelAndItsStarThereTakesItOut() {
        // The panel's no_fav view is what shows while there are no favourites.
        View noFav = activity.getSupportFragmentManager().findFragmentById(R.id.favorite_fragment).getView().findViewById(R.id.no_fav);
        assertEquals(View.VISIBLE, noFav.getVisibility());

        star(R.id.place_list_fragment, "bank");
        assertEquals(Collections.singletonList("bank"), names(list(activity, R.id.favorite_fragment)));
        assertEquals(View.GONE, noFav.getVisibility());

        // Starring the same row again in the panel unsets it and leaves the panel empty: no_fav
        // shows and the list hides.
        star(R.id.favorite_fragment, "bank");
        assertEquals(View.VISIBLE, noFav.getVisibility());
        assertEquals(View.GONE, list(activity, R.id.favorite_fragment).getVisibility());
    }

    @Test
    public void aFavouriteStarredWhileAWordIsTypedShowsInThePanelWithoutOtherTypes() {
        // With "a" typed, the panel is filtered by that word instead of listing every favourite;
        // bank contains "a", so it stays.
        search.setQuery("a", false);
        star(R.id.place_list_fragment, "bank");
        assertEquals(Collections.singletonList("bank"), names(list(activity, R.id.favorite_fragment)));
        assertEquals(View.VISIBLE, list(activity, R.id.favorite_fragment).getVisibility());
    }

    @Test
    public void aStarredPinRowIsAFavouriteButNotInTheMainListAfterARestart() {
        search.setQuery("night market", true);
        // The pin row is not in the table, so updateFavorite inserts it with place_type "pin".
        star(R.id.place_list_fragment, "night market");

        // A second activity rereads the database file, which keeps the inserted row. The test
        // expects it among the favourites but left out of the main list.
        activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals(Collections.singletonList("night market"), names(list(activity, R.id.favorite_fragment)));
        assertFalse(names(list(activity, R.id.place_list_fragment)).contains("night market"));
    }

    @Test
    public void theControlShowsOnlyFavouriteTypesInTheList() {
        star(R.id.place_list_fragment, "park");
        star(R.id.place_list_fragment, "atm");

        // The click toggles the ToggleButton, whose listener calls refreshLists; with the toggle
        // on, the place list shows only starred rows, here in name order.
        activity.findViewById(R.id.only_favorites).performClick();
        assertEquals(Arrays.asList("atm", "park"), names(list(activity, R.id.place_list_fragment)));

        // A second click turns the toggle off, and with the field empty the full list returns.
        activity.findViewById(R.id.only_favorites).performClick();
        assertEquals(14, names(list(activity, R.id.place_list_fragment)).size());
    }
}
