/*
 * Runs the app's main screen. It wires the search field and three toggles to two list fragments,
 * stores favourite flags in the place table, and turns a tapped list row into a nearby Places
 * search whose results become map markers. A row tap goes into initData, which gets the row's
 * place_type from findPlaceType, reads the last known location and sends a Retrofit request whose
 * answer replaces the markers. Each marker carries its place_id as its tag, and onMarkerClick
 * sends that id to the details request before opening PlaceDetailActivity. mMap stays null until
 * onMapReady runs, so map work before then is skipped. refreshLists reloads both lists from the
 * search text and the favourites-only toggle after text changes, favourite changes and returns to
 * this screen.
 */
package com.bravolin.placesmap.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Utils;
import com.bravolin.placesmap.custom.PlaceCustom;
import com.bravolin.placesmap.db.ManageDB;
import com.bravolin.placesmap.fragment.FavoriteFragment;
import com.bravolin.placesmap.fragment.PlaceListFragment;
import com.bravolin.placesmap.interfaces.SimpleRetrofit;
import com.bravolin.placesmap.interfaces.SimpleRetrofitDetail;
import com.bravolin.placesmap.response.Result;
import com.bravolin.placesmap.response.ResultDetail;
import com.bravolin.placesmap.response.ResultDetailReview;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The main screen: the map, the place-type list or the favourites panel, the search field and the
 * banner ad. Tapping a row searches for places of its type around the device; tapping a marker
 * opens the place.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Null until onMapReady hands over the map; initData and onRestart test it before use.
     */
    private GoogleMap mMap;
    private PlaceListFragment placeListFragment;
    private FavoriteFragment favoriteFragment;
    private SearchView searchView;
    /**
     * showFavorites picks which panel is visible, onlyFavorites limits the place list to
     * favourites, and fullHeight picks full or half height for the visible panel. All three are
     * read back from the buttons in setPanelHeight and refreshLists rather than copied into
     * fields.
     */
    private ToggleButton showFavorites, onlyFavorites, fullHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // References must be set before initListener, whose listeners read these fields.
        initReference();
        initListener();
        Utils.loadAds(this, (AdView) findViewById(R.id.adView));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initReference() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        placeListFragment = (PlaceListFragment) getSupportFragmentManager().findFragmentById(R.id.place_list_fragment);
        favoriteFragment = (FavoriteFragment) getSupportFragmentManager().findFragmentById(R.id.favorite_fragment);
        // Starts with the favourites panel hidden so only the place list shows, matching the
        // unchecked showFavorites toggle. commitNow applies the change at once rather than on a
        // later pass.
        getSupportFragmentManager().beginTransaction().hide(favoriteFragment).commitNow();
        searchView = (SearchView) findViewById(R.id.search);
        showFavorites = (ToggleButton) findViewById(R.id.show_favorites);
        onlyFavorites = (ToggleButton) findViewById(R.id.only_favorites);
        fullHeight = (ToggleButton) findViewById(R.id.full_height);
    }

    private void initListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted word reloads only the place list for that word;
                // SearchAndFavouritesTest expects an unknown word such as "night market" to come
                // back as a single pin row.
                placeListFragment.setPlaceAdapter(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke, including clearing the field, refilters both lists.
                refreshLists();
                return true;
            }
        });
        showFavorites.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Swaps which panel is visible; commitNow runs synchronously so setPanelHeight
                    // below works on the panel now shown.
                    getSupportFragmentManager().beginTransaction().hide(placeListFragment).show(favoriteFragment).commitNow();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(favoriteFragment).show(placeListFragment).commitNow();
                }
                // The newly shown panel gets the current fullHeight state, so after a switch it
                // agrees with the toggle.
                setPanelHeight();
            }
        });
        onlyFavorites.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshLists();
            }
        });
        fullHeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPanelHeight();
            }
        });
    }

    /**
     * Full or half height for the panel showing.
     */
    private void setPanelHeight() {
        // Only the visible panel's height changes; the hidden one keeps whatever height it had
        // until it is shown again.
        if (showFavorites.isChecked()) {
            if (fullHeight.isChecked()) {
                favoriteFragment.setHeightFull();
            } else {
                favoriteFragment.setHeightHalf();
            }
        } else if (fullHeight.isChecked()) {
            placeListFragment.setHeightFull();
        } else {
            placeListFragment.setHeightHalf();
        }
    }

    /**
     * Reloads both lists for the search field's words and the favourites-only control.
     */
    private void refreshLists() {
        // Trimmed, so a field holding only spaces counts as empty and shows the whole list.
        String keyword = searchView.getQuery().toString().trim();
        // For the place list, the favourites-only toggle wins over the search words: with it on,
        // typed words do not filter that list.
        if (onlyFavorites.isChecked()) {
            placeListFragment.setPlaceAdapterFavorite();
        } else if (keyword.length() == 0) {
            placeListFragment.setPlaceAdapter();
        } else {
            placeListFragment.notifyDataSetChange(keyword);
        }
        // The favourites panel follows the search words whatever the favourites-only toggle says.
        if (keyword.length() == 0) {
            favoriteFragment.setPlaceAdapterFavorite();
        } else {
            favoriteFragment.notifyDataSetChange(keyword);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from another screen: Setting may have changed the traffic switch or cleared the favourites
        if (mMap != null) {
            mMap.setTrafficEnabled(Utils.getTraffic(this));
        }
        refreshLists();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The traffic layer follows the stored setting from the start; onRestart reapplies it.
        mMap.setTrafficEnabled(Utils.getTraffic(this));
        // Marker taps go to onMarkerClick below.
        mMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_setting) {
            startActivity(new Intent(this, Setting.class));
        } else if (item.getItemId() == R.id.action_remove_ads) {
            startActivity(new Intent(this, RemoveAdsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the favorite value of a row. A pin row, not in the table yet, is stored with its words.
     */
    public void updateFavorite(String id, String value) {
        // Each call opens the database through a new ManageDB, which first refills the table if
        // the cached copy flag or version calls for it.
        SQLiteDatabase database = new ManageDB(this, Constants.getPath(this)).getDatabase();
        ContentValues values = new ContentValues();
        values.put("favorite", value);
        // update returns the number of rows changed. Zero means the id is not a row of the table,
        // as for a pin row made from the search words.
        if (database.update(ManageDB.PLACE_TABLE, values, "id = ?", new String[]{id}) == 0) {
            // The pin row is looked up by its _id in the place list's current cursor to recover
            // its words. If no row matches, nothing is inserted.
            Cursor cursor = placeListFragment.getCursor();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                if (id.equals(cursor.getString(cursor.getColumnIndex("_id")))) {
                    values.put("name_en", cursor.getString(cursor.getColumnIndex("name_en")));
                    // Stored with place_type "pin" so a later tap searches by its name as a
                    // keyword instead of by type. It also gets new_item "true", where rows from
                    // the asset file get "false".
                    values.put("place_type", "pin");
                    values.put("new_item", "true");
                    // The insert carries the favorite value put above, so the new pin row is
                    // created starred or not as requested. In SearchAndFavouritesTest, such a row
                    // survives a restart in the favourites panel.
                    database.insert(ManageDB.PLACE_TABLE, null, values);
                    break;
                }
            }
        }
        // Both lists reload so the star change shows in each panel at once.
        refreshLists();
    }

    public void updateFavoritePanel(String id, String value) {
        // The favourites panel's star takes the same path, and refreshLists in updateFavorite
        // refreshes the panel too.
        updateFavorite(id, value);
    }

    /**
     * Searches around the device for places of the tapped row's type, or by its words for a pin row.
     */
    public void initData(String name, Cursor cursor) {
        // Null means no row has that name, and then nothing happens, not even a message.
        String placeType = findPlaceType(name, cursor);
        // Before onMapReady there is no map to draw on, so the tap is dropped.
        if (mMap == null || placeType == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks for the permission and returns; this method does not resume the search when the
            // answer comes, so the row has to be tapped again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Tries the GPS fix first, then the network provider's. Both are only the last cached
        // fixes; no new fix is requested.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(this, "Your location is not known yet", Toast.LENGTH_LONG).show();
            return;
        }
        final LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        Map<String, String> data = new HashMap<>();
        // Sent as "lat,lng" in decimal degrees.
        data.put("location", here.latitude + "," + here.longitude);
        // The stored radius is in kilometres and the request wants metres: a radius of 15 is sent
        // as "15000".
        data.put("radius", String.valueOf(Utils.getRadius(this) * 1000));
        data.put("key", getString(R.string.web_maps_key));
        // Pin rows have no Places type, so their name goes as the keyword; every other row sends
        // its place_type as the type.
        if (placeType.equals("pin")) {
            data.put("keyword", name);
        } else {
            data.put("type", placeType);
        }
        // zoom at which the radius fills about half the map's width
        final float zoom = (float) (Math.log(25000.0 / Utils.getRadius(this)) / Math.log(2));
        retrofit().create(SimpleRetrofit.class).radarSearch(data).enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Old markers are cleared first. So an answer with no results, or an HTTP error
                // whose body Retrofit leaves null, leaves the map empty.
                mMap.clear();
                if (response.body() != null && response.body().results != null) {
                    for (Result.Place place : response.body().results) {
                        Result.Location position = place.geometry.location;
                        // Each marker's tag is its place_id, which onMarkerClick reads back to ask
                        // for details.
                        mMap.addMarker(new MarkerOptions().position(new LatLng(position.lat, position.lng))).setTag(place.place_id);
                    }
                }
                // The camera centres on the device, not on the results, and moves even when
                // nothing was found.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, zoom));
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // onFailure covers transport errors such as no connection; the map keeps its
                // previous markers.
                Toast.makeText(MapsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The place_type of the row named as the list shows it: from the given cursor, else from the
     * database.
     */
    private String findPlaceType(String name, Cursor cursor) {
        // This is the caller's cursor; the loop leaves it on the matching row or past the end.
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // Names are compared lower-cased and trimmed, and decoded from HTML twice. A name
                // escaped once or twice in the table still matches the plain text it is compared
                // with.
                String rowName = cursor.getString(cursor.getColumnIndex("name_en")).toLowerCase().trim();
                if (String.valueOf(Html.fromHtml(String.valueOf(Html.fromHtml(rowName)))).equals(name)) {
                    return cursor.getString(cursor.getColumnIndex("place_type"));
                }
            }
        }
        // Fallback when the cursor is null or has no such row. The SQL lower and trim mirror the
        // cursor comparison, but without the HTML decoding.
        SQLiteDatabase database = new ManageDB(this, Constants.getPath(this)).getDatabase();
        Cursor found = database.query(ManageDB.PLACE_TABLE, new String[]{"place_type"}, "lower(trim(name_en)) = ?",
                new String[]{name}, null, null, null);
        // Takes the first match if several rows share a name; null when there is none.
        String placeType = found.moveToFirst() ? found.getString(0) : null;
        found.close();
        return placeType;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        Map<String, String> data = new HashMap<>();
        // The tag was set to the place_id when initData added the marker.
        data.put("placeid", (String) marker.getTag());
        data.put("key", getString(R.string.web_maps_key));
        retrofit().create(SimpleRetrofitDetail.class).getPlaceDetail(data).enqueue(new retrofit2.Callback<ResultDetail>() {
            @Override
            public void onResponse(Call<ResultDetail> call, Response<ResultDetail> response) {
                // A non-2xx answer reaches onResponse with a null body; it, and an answer without
                // a result, are ignored without a message.
                if (response.body() == null || response.body().result == null) {
                    return;
                }
                ResultDetailReview place = response.body().result;
                // Only the fields PlaceCustom holds are copied; the rating and reviews are not
                // passed on.
                PlaceCustom placeCustom = new PlaceCustom((String) marker.getTag(), place.name, place.formatted_address,
                        place.website, place.formatted_phone_number, place.geometry.location.lat, place.geometry.location.lng);
                Intent intent = new Intent(MapsActivity.this, PlaceDetailActivity.class);
                intent.putExtra(Constants.PLACE_DETAIL, placeCustom);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<ResultDetail> call, Throwable t) {
                Toast.makeText(MapsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Returning true consumes the tap, so the map shows no info window and does not move the
        // camera for it.
        return true;
    }

    private Retrofit retrofit() {
        // A new client is built on every request, so a change to Constants.MAPS_API applies from
        // the next call on.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.MAPS_API)
                .build();
    }
}
