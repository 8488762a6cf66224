/*
 * Settings screen that reads and writes three things: the traffic flag and the radius stored
 * through Utils, and the favorite column of the local place table. Each control is set from the
 * stored value before its listener is attached, so restoring the value does not write it back.
 * After that, every change is saved right away. The clear button marks every place as not a
 * favorite in one update.
 */
package com.bravolin.placesmap.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Utils;
import com.bravolin.placesmap.db.ManageDB;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Setting extends AppCompatActivity {

    private SeekBar seekBar;
    private TextView radius;
    private CheckBox traffic;
    private Button clearFav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initReference();
        initData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initReference() {
        traffic = (CheckBox) findViewById(R.id.traffic);
        // The stored value is applied before the listener below is attached, so this does not
        // trigger a write.
        if (Utils.getTraffic(getApplicationContext())) {
            traffic.setChecked(true);
        } else {
            traffic.setChecked(false);
        }
        traffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.setTraffic(getApplicationContext(), isChecked);
                traffic.setChecked(isChecked);
            }
        });

        radius = (TextView) findViewById(R.id.radius);
        // Shown as the plain stored number, with no unit.
        int radiusNumber = Utils.getRadius(getApplicationContext());
        radius.setText(String.valueOf(radiusNumber));


        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // progress is the radius minus one, matching the listener below
        seekBar.setProgress(radiusNumber - 1);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Undoes the offset set at startup: progress 0 saves radius 1 and progress 4 saves
                // radius 5, so the stored radius is never below 1.
                int radiusNumber = progress + 1;

                // Saved on every progress change, whether user-driven or not, including mid-drag.
                Utils.setRadius(getApplicationContext(), radiusNumber);
                radius.setText(String.valueOf(radiusNumber));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });



        clearFav = (Button) findViewById(R.id.clear_fav);
        clearFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFav();
            }
        });
    }


    /**
     * Clear Favorite
     */
    private void  clearFav() {
        try {

            // Opens the database at the path from Constants.getPath and works on its handle
            // directly.
            ManageDB db = new ManageDB(this, Constants.getPath(this));
            SQLiteDatabase dbDatabase = db.getDatabase();
            ContentValues values = new ContentValues();
            // Stored as the string "false", not as a boolean.
            values.put("favorite", "false");
            // A null where clause updates every row of PLACE_TABLE, clearing all favorites at
            // once.
            dbDatabase.update(ManageDB.PLACE_TABLE, values, null, null);
            Toast.makeText(this, "Clear favorites complete", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // show function with back button
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.drawable.setting_small);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // The two leading spaces separate the title from the logo.
        actionBar.setTitle("  " + getString(R.string.settings));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
