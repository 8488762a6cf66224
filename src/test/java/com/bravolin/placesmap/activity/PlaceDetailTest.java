/*
 * Checks the place screens: details for a tapped marker, the street view screen, website and phone
 * handling, review photos, and a failed details request. Robolectric records started activities
 * instead of launching them. So each step reads the recorded Intent and builds the next activity
 * from it by hand. open waits for the rating bar to become visible, which these tests take as the
 * sign that the details answer has been shown.
 */
package com.bravolin.placesmap.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Screens;
import com.bravolin.placesmap.custom.PlaceCustom;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import host.StartApp;

import static com.bravolin.placesmap.Screens.list;
import static com.bravolin.placesmap.Screens.row;
import static com.google.android.gms.maps.MapReader.marker;
import static com.google.android.gms.maps.MapReader.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {

    @Before
    public void start() throws Exception {
        StartApp.prepareDevice();
    }

    /**
     * Reads a TextView's text as a plain string.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PlaceDetailActivity open(PlaceCustom place) throws Exception {
        Intent intent = new Intent().putExtra(Constants.PLACE_DETAIL, place);
        final PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class, intent).setup().get();
        // open is used only where the details request is expected to succeed; the failing test
        // builds its activity directly because the rating stays hidden there.
        StartApp.waitFor(() -> detail.findViewById(R.id.rating).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void aTappedMarkerOpensItsPlaceWithRatingAndReviews() throws Exception {
        final MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        row(list(activity, R.id.place_list_fragment), "cafe").performClick();
        StartApp.waitFor(() -> !markers(activity).isEmpty());

        // The marker is found by its place_id tag and passed straight to the listener method,
        // since there is no real map to tap.
        activity.onMarkerClick(marker(activity, "p_cafe_1"));
        // peek leaves the recorded Intent in place, so getNextStartedActivity below can take it.
        StartApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Reads back the PlaceCustom that onMarkerClick's callback built from the details answer
        // and opens it as the detail screen.
        PlaceDetailActivity detail = open((PlaceCustom) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra(Constants.PLACE_DETAIL));

        // Name, address and website come from the details answer through PlaceCustom. The rating
        // and reviews are not in PlaceCustom, so the detail screen fetches them itself.
        assertEquals("Riverside Cafe", text(detail, R.id.name));
        assertEquals("12 River Walk, Old Quarter", text(detail, R.id.address));
        assertEquals("http://riverside-cafe.example/", text(detail, R.id.website));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.rating)).getRating(), 0.01);
        assertEquals(Arrays.asList("Anna Lee", "Ben Ortiz"), Screens.names((RecyclerView) detail.findViewById(R.id.review_list)));
    }

    @Test
    public void streetViewShowsTheNameAndSetsThePlacesPosition() throws Exception {
        // A null website, which PlaceCustom stores as "".
        PlaceDetailActivity detail = open(new PlaceCustom("p_cafe_2", "Morning Cup Cafe", "88 Market Road", null, "02 444 5566", 13.745, 100.53));
        detail.findViewById(R.id.street_view).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();

        final StreetViewActivity streetView = Robolectric.buildActivity(StreetViewActivity.class, intent).setup().get();
        // The panorama is set up asynchronously; the test waits until the field is assigned.
        StartApp.waitFor(() -> streetView.m_StreetView != null);

        // The title comes from the place name and the position from PlaceCustom's lat and lng,
        // compared to within 1e-9 degrees.
        assertEquals("Morning Cup Cafe", streetView.getSupportActionBar().getTitle());
        LatLng position = streetView.m_StreetView.getLocation().position;
        assertEquals(13.745, position.latitude, 1e-9);
        assertEquals(100.53, position.longitude, 1e-9);
    }

    @Test
    public void aPlaceWithoutWebsiteShowsADashAndItsPhoneDials() throws Exception {
        PlaceDetailActivity detail = open(new PlaceCustom("p_cafe_2", "Morning Cup Cafe", "88 Market Road", null, "02 444 5566", 13.745, 100.53));

        // The empty website is shown as "-".
        assertEquals("-", text(detail, R.id.website));
        detail.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone goes into the tel: URI as stored, spaces included.
        assertEquals("tel:02 444 5566", dial.getDataString());
    }

    @Test
    public void aReviewWithoutPhotoShowsTheUserImage() throws Exception {
        PlaceDetailActivity detail = open(new PlaceCustom("p_cafe_1", "Riverside Cafe", "12 River Walk", "", "", 13.758, 100.504));
        RecyclerView reviews = (RecyclerView) detail.findViewById(R.id.review_list);
        // Binds the row for the review that is expected to have no photo.
        final ImageView photo = (ImageView) Screens.row(reviews, "Ben Ortiz").findViewById(R.id.image);

        // The image is set asynchronously, so the test waits for any drawable rather than a
        // specific one.
        StartApp.waitFor(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void aFailedDetailsRequestLeavesThePlaceShownWithoutRating() throws Exception {
        final AtomicInteger answered = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/maps/api/place/details/json", exchange -> {
            // Status 500 with length -1 sends the answer with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            answered.incrementAndGet();
        });
        failing.start();
        // Constants.MAPS_API is a plain static field, so from here on the app's Places base
        // address points at this server.
        Constants.MAPS_API = "http://127.0.0.1:" + failing.getAddress().getPort();

        PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class, new Intent().putExtra(Constants.PLACE_DETAIL,
                new PlaceCustom("p_cafe_1", "Riverside Cafe", "12 River Walk", "", "", 13.758, 100.504))).setup().get();
        // the answer's callback runs on the main thread a little after the server has sent it
        assertTrue(StartApp.waitFor(() -> answered.get() > 0 && answered.incrementAndGet() > 20));
        // stop(0) stops the server at once, without waiting for open exchanges.
        failing.stop(0);

        assertEquals("Riverside Cafe", text(detail, R.id.name));
        // The name from PlaceCustom is still shown, but the rating stays hidden because the failed
        // answer never fills it.
        assertEquals(View.GONE, detail.findViewById(R.id.rating).getVisibility());
    }
}
