/*
 * Shows one place passed in the intent as a PlaceCustom extra. Name, address, website and phone
 * are filled at once, while the rating, reviews and header photo arrive asynchronously. onCreate
 * must run initData first, since it sets placeCustom, placeId and streetView, which initListener
 * and getPlaceDetail rely on. getPlaceDetail fetches the details through Retrofit and hands them
 * to setReview, while placePhotosAsync asks the Places API for photo metadata and then a scaled
 * photo. When no photo can be had, a Street View static image URL built from the place's
 * coordinates is loaded instead.
 */
package com.bravolin.placesmap.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Utils;
import com.bravolin.placesmap.adapter.ReviewAdapter;
import com.bravolin.placesmap.custom.PlaceCustom;
import com.bravolin.placesmap.interfaces.SimpleRetrofitDetail;
import com.bravolin.placesmap.response.ResultDetail;
import com.bravolin.placesmap.response.ResultDetailReview;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlacePhotoMetadataBuffer;
import com.google.android.gms.location.places.PlacePhotoMetadataResult;
import com.google.android.gms.location.places.PlacePhotoResult;
import com.google.android.gms.location.places.Places;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlaceDetailActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks {

    private ImageView image, streetView;
    private ImageView route;
    private TextView phone, website;
    private RatingBar ratingBar;
    private RecyclerView reviewList;
    /**
     * Read from the intent in initData; the click handlers and the image fallbacks all read its
     * coordinates, website or phone from here.
     */
    private PlaceCustom placeCustom;
    private String placeId;
    /**
     * Built in placePhotosAsync and disconnected in onDestroy; both photo requests go through it.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_place_detail);
        initData();
        initListener();
        // The Retrofit callback cannot run before onCreate returns, so initRecyclerView still sets
        // the layout manager before setReview can attach an adapter.
        getPlaceDetail();
        initRecyclerView();
    }

    private void initData() {
        image = (ImageView) findViewById(R.id.image);
        website = (TextView) findViewById(R.id.website);
        route = (ImageView) findViewById(R.id.route);
        phone = (TextView) findViewById(R.id.phone);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        reviewList = (RecyclerView) findViewById(R.id.review_list);

        // Layer 2 of a RatingBar's LayerDrawable is the filled-star progress layer, so only the
        // filled stars turn red; otherwise the whole drawable is tinted.
        if (ratingBar.getProgressDrawable() instanceof LayerDrawable) {
            DrawableCompat.setTint(((LayerDrawable) ratingBar.getProgressDrawable()).getDrawable(2), ContextCompat.getColor(this, R.color.red));
        } else {
            DrawableCompat.setTint(ratingBar.getProgressDrawable(), ContextCompat.getColor(this, R.color.red));
        }


        placeCustom = (PlaceCustom) getIntent().getSerializableExtra(Constants.PLACE_DETAIL);
        placeId = placeCustom.getId();

        TextView name = (TextView) findViewById(R.id.name);
        TextView address = (TextView) findViewById(R.id.address);
        streetView = (ImageView) findViewById(R.id.street_view);


        name.setText(placeCustom.getName());
        address.setText(placeCustom.getAddress());
        // With five stars, a rating of 4.5 from setReview fills four and a half of them.
        ratingBar.setNumStars(5);
        // A blank website shows "-" and gets no click handler; otherwise the text is underlined to
        // look like a link and a click opens the URL in a viewer.
        if (placeCustom.getWebSite().trim().length() > 0) {
            website.setText(Html.fromHtml("<u>" + placeCustom.getWebSite() + "</u>"));
            website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(placeCustom.getWebSite())));
                }
            });
        } else {
            website.setText("-");
        }
        // The phone is checked for null as well as blank; ACTION_DIAL only opens the dialer with
        // the number filled in and does not place the call.
        if (placeCustom.getPhone() != null && placeCustom.getPhone().trim().length() > 0) {
            phone.setText(Html.fromHtml("<u>" + placeCustom.getPhone() + "</u>"));
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + placeCustom.getPhone()));
                    startActivity(callIntent);
                }
            });
        } else {
            phone.setText("-");
        }
        // Uses placeCustom's id, the same value kept in placeId.
        placePhotosAsync(placeCustom.getId());
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        reviewList.setLayoutManager(mLayoutManager);
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        reviewList.setNestedScrollingEnabled(false);
    }

    private void initListener() {
        streetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), StreetViewActivity.class);
                // PlaceCustom is passed on unchanged; StreetViewActivity reads it under the same
                // key.
                intent.putExtra(Constants.PLACE_DETAIL, placeCustom);
                startActivity(intent);
            }
        });
        route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // daddr sets the driving destination to the place's lat,lng, for example
                // daddr=40.0,-3.5, and the explicit component sends the intent straight to the
                // Google Maps app.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?f=d&daddr=" + placeCustom.getLat() + "," + placeCustom.getLng()));
                intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                startActivity(intent);
            }
        });
    }

    /**
     * Get Place details
     */
    public void getPlaceDetail() {

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.MAPS_API)
                .build();
        SimpleRetrofitDetail simple = retrofit.create(SimpleRetrofitDetail.class);

        // The two query parameters of the details request are the place id and the web Maps key
        // from resources.
        Map<String, String> data = new HashMap<>();
        data.put("placeid", placeId);
        data.put("key", getString(R.string.web_maps_key));
        Call<ResultDetail> places = simple.getPlaceDetail(data);
        // enqueue runs the request off the main thread; a failure is ignored, which leaves the
        // rating bar and review list as the layout defines them.
        places.enqueue(new retrofit2.Callback<ResultDetail>() {
            @Override
            public void onResponse(Call<ResultDetail> call, Response<ResultDetail> response) {
                // Only a body with a non-null result reaches setReview; any other reply is
                // dropped.
                if (response.body() != null && response.body().result != null) {
                    setReview(response.body().result);
                }

            }
            @Override
            public void onFailure(Call<ResultDetail> call, Throwable t) {

            }
        });
    }

    private void setReview(ResultDetailReview reviews) {
        if (reviews.getRating() != null) {
            // The rating arrives as a string and is parsed to a float, so "4.2" becomes 4.2f.
            ratingBar.setRating(Float.valueOf(reviews.getRating()));
            ratingBar.setVisibility(View.VISIBLE);
        }
        // The adapter is built only when at least one review exists, so an empty list leaves the
        // view as it was.
        if (reviews.getReviews() != null && reviews.getReviews().size() > 0) {
            ReviewAdapter reviewAdapter = new ReviewAdapter(this, reviews.getReviews());
            reviewList.setAdapter(reviewAdapter);
            reviewList.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Receives the scaled photo requested in placePhotosAsync; on failure it falls back to the
     * same Street View image used on the other failure paths.
     */
    private ResultCallback<PlacePhotoResult> mDisplayPhotoResultCallback = new ResultCallback<PlacePhotoResult>() {
        @Override
        public void onResult(PlacePhotoResult placePhotoResult) {
            if (!placePhotoResult.getStatus().isSuccess()) {

                // For a place at 40.0,-3.5 this builds MAPS_API +
                // "/maps/api/streetview?size=400x400&location=40.0,-3.5&fov=90&heading=235&pitch=10",
                // which is loaded into image through Utils.setPicassoImageUrl.
                String imagePath = Constants.MAPS_API + "/maps/api/streetview?size=400x400&location=" + placeCustom.getLat() + "," + placeCustom.getLng() + "&fov=90&heading=235&pitch=10";
                Utils.setPicassoImageUrl(getApplication(), imagePath, image);
                return;
            }
            image.setImageBitmap(placePhotoResult.getBitmap());
        }
    };

    private void placePhotosAsync(String placeId) {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .build();


        // The metadata request is issued on the new client before connect() at the end of this
        // method; its callback below handles three outcomes.
        final PendingResult<PlacePhotoMetadataResult> photoResult = Places.GeoDataApi.getPlacePhotos(mGoogleApiClient, placeId);
        photoResult.setResultCallback(new ResultCallback<PlacePhotoMetadataResult>() {
            @Override
            public void onResult(PlacePhotoMetadataResult photos) {
                // A failed metadata lookup falls back to the Street View image.
                if (!photos.getStatus().isSuccess()) {

                    String imagePath = Constants.MAPS_API + "/maps/api/streetview?size=400x400&location=" + placeCustom.getLat() + "," + placeCustom.getLng() + "&fov=90&heading=235&pitch=10";
                    Log.d("imagePath", imagePath);
                    Utils.setPicassoImageUrl(getApplication(), imagePath, image);
                } else {

                    // Get a PhotoMetadataBuffer instance containing a list of photos (PhotoMetadata).
                    PlacePhotoMetadataBuffer photoMetadataBuffer = photos.getPhotoMetadata();
                    // Only the first photo is used, scaled to the header view's current width and
                    // height; an empty list falls back to the Street View image.
                    if (photoMetadataBuffer.getCount() > 0) {
                        photoMetadataBuffer.get(0)
                                .getScaledPhoto(mGoogleApiClient, image.getWidth(), image.getHeight())
                                .setResultCallback(mDisplayPhotoResultCallback);
                    } else {
                        String imagePath = Constants.MAPS_API + "/maps/api/streetview?size=400x400&location=" + placeCustom.getLat() + "," + placeCustom.getLng() + "&fov=90&heading=235&pitch=10";
                        Log.d("imagePath", imagePath);
                        Utils.setPicassoImageUrl(getApplication(), imagePath, image);
                    }
                    //  Release the PlacePhotoMetadataBuffer.
                    photoMetadataBuffer.release();

                }
            }
        });

        mGoogleApiClient.connect();

    }


    @Override
    protected void onDestroy() {
        // Closes the client that initData opened through placePhotosAsync.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Required by ConnectionCallbacks; the photo requests rely on their own result callbacks
     * rather than on this notice.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
