/*
 * Shows a Street View panorama at the coordinates of the PlaceCustom passed in the intent.
 * onCreate asks the layout's panorama fragment for the panorama asynchronously.
 * onStreetViewPanoramaReady then enables gestures, moves to the place and sets its name as the
 * title. One second later, checkValidLocation shows a toast if no panorama was found there.
 */
package com.bravolin.placesmap.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.R;
import com.bravolin.placesmap.custom.PlaceCustom;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewActivity extends AppCompatActivity implements OnStreetViewPanoramaReadyCallback {

    /**
     * Set in onStreetViewPanoramaReady before checkValidLocation schedules its check, so the
     * delayed runnable finds it assigned.
     */
    StreetViewPanorama m_StreetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streetview);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //  Panoramic image for the given location
        createStreetView();
    }

    private void createStreetView() {
        StreetViewPanoramaFragment streetViewPanoramaFragment =
                (StreetViewPanoramaFragment) getFragmentManager()
                        .findFragmentById(R.id.streetView);
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);

    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {

        // Read here rather than in onCreate; it is the same extra that PlaceDetailActivity puts
        // under Constants.PLACE_DETAIL.
        PlaceCustom placeCustom = (PlaceCustom) getIntent().getSerializableExtra(Constants.PLACE_DETAIL);
        LatLng latLng = new LatLng(placeCustom.getLat(), placeCustom.getLng());
        m_StreetView = streetViewPanorama;

        m_StreetView.setPanningGesturesEnabled(true);
        m_StreetView.setStreetNamesEnabled(true);
        m_StreetView.setUserNavigationEnabled(true);
        m_StreetView.setZoomGesturesEnabled(true);
        // setPosition resolves the nearest panorama asynchronously, which is why the check below
        // waits before reading the location.
        m_StreetView.setPosition(latLng);

        getSupportActionBar().setTitle(placeCustom.getName());

        checkValidLocation();
    }

    private void checkValidLocation() {
        // Created on the main thread, so the runnable runs there and may show a toast.
        Handler mHandler = new Handler();
        int QUERY_DELAY_MS = 1000;
        mHandler
                .postDelayed(
                        new Runnable() {
                            public void run() {
                                StreetViewPanoramaLocation streetViewPanoramaLocation = m_StreetView
                                        .getLocation();
                                // A null location, or one without links, is taken to mean no
                                // panorama exists near the place; nothing is shown when one does.
                                if ((streetViewPanoramaLocation == null)
                                        || (streetViewPanoramaLocation.links == null)) {
                                    Toast.makeText(StreetViewActivity.this, getString(R.string.streetview_not_available), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, QUERY_DELAY_MS);
    }
}
