/*
 * Keeps the single place table in an SQLite file and reseeds it when shared settings show the
 * cached copy is missing or out of date. The constructor opens or creates the file and compares
 * Utils' cached flag and version with Constants.DB_VERSION. On a mismatch it calls fill, then
 * records both values so later constructions skip the reseed. getDatabase then hands out the open
 * handle for callers' queries and updates.
 */
package com.bravolin.placesmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the place database at the given path. On first use, and when Constants.DB_VERSION changes,
 * the table is filled from the place types in assets/places.csv ("name,place_type" lines).
 */
public class ManageDB {
    public static String PLACE_TABLE = "PLACE_TABLE";
    private static String DATA_ASSET = "places.csv";

    private SQLiteDatabase database;

    public ManageDB(Context context, String path) {
        // The parent folder must exist before openOrCreateDatabase can create the file in it.
        new File(path).getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Either check alone triggers a refill: a first run has no flag set, and a new DB_VERSION
        // forces one too.
        if (!Utils.getCacheCopyDb(context) || Utils.getCacheDbVersion(context) != Constants.DB_VERSION) {
            fill(context);
            Utils.setCacheCopyDb(context, true);
            Utils.setCacheDbVersion(context);
        }
    }

    private void fill(Context context) {
        database.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_ASSET), "UTF-8"))) {
            // Dropping the table also drops every favourite and pin row stored in it, so a version
            // change resets the user's favourites.
            database.execSQL("DROP TABLE IF EXISTS " + PLACE_TABLE);
            // AUTOINCREMENT gives ids from 1 upward in the file's line order.
            database.execSQL("CREATE TABLE " + PLACE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name_en TEXT,"
                    + " place_type TEXT, favorite TEXT, new_item TEXT)");
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first two fields are used. A line with no comma, such as a blank one,
                // is skipped, and a name holding a comma is cut at it.
                String[] fields = line.split(",");
                if (fields.length < 2) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("name_en", fields[0].trim());
                values.put("place_type", fields[1].trim());
                values.put("favorite", "false");
                values.put("new_item", "false");
                database.insert(PLACE_TABLE, null, values);
            }
            // Only a complete read marks the transaction successful; after an IOException,
            // endTransaction rolls back the drop, the create and the inserts.
            database.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
