/*
 * Lists places in a RecyclerView backed by cursors over ManageDB.PLACE_TABLE, filled in one of
 * three ways. It can show all rows whose new_item is not "true", sorted by name_en; only the
 * favorites among those; or a name_en substring search. onCreateView inflates the layout, finds
 * the views, fixes the container at about half the screen and runs the unfiltered query. A search
 * with no hits shows a single synthetic "pin" row built from the keyword. The notifyDataSetChange
 * overloads reuse the current adapter, and getCursor returns whichever cursor a setPlaceAdapter
 * method stored last.
 */
package com.bravolin.placesmap.fragment;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Utils;
import com.bravolin.placesmap.adapter.PlaceAdapter;
import com.bravolin.placesmap.db.ManageDB;

public class PlaceListFragment extends Fragment {

    private View rootView;
    private RecyclerView listPlace;
    private LinearLayout container;
    private PlaceAdapter placeAdapter;
    /**
     * Set by setPlaceAdapter, setPlaceAdapterFavorite and setPlaceAdapter(String), and returned by
     * getCursor; the refresh methods query into locals and leave it unchanged.
     */
    private Cursor cursor;
    private String keyword;

    public PlaceListFragment() {
        // Required empty public constructor
    }

    /**
     * initReference must run first, because it fills listPlace and container and calls
     * setHeightHalf.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_place_list, container, false);
        initReference();
        initRecyclerView();
        setPlaceAdapter();
        return rootView;
    }

    private void initReference() {
        listPlace = (RecyclerView) rootView.findViewById(R.id.place_list);
        container = (LinearLayout) rootView.findViewById(R.id.list_container);
        // Called here because it needs container, which the line above has just found.
        setHeightHalf();
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listPlace.setLayoutManager(mLayoutManager);
        listPlace.setHasFixedSize(true);
        listPlace.setNestedScrollingEnabled(false);

    }

    public void setPlaceAdapter(){
        ManageDB manageDB = new ManageDB(getContext(), Constants.getPath(getContext()));
        SQLiteDatabase checkedDB = manageDB.getDatabase();
        // Rows whose new_item is NULL are dropped too, since NULL <> 'true' is not true in SQL;
        // results are ordered by name_en.
        cursor = checkedDB.query(ManageDB.PLACE_TABLE, new String[]{"id as _id", "*"}, "new_item <>  ?", new String[]{"true"}, null, null, "name_en ASC", null);
        cursor.moveToFirst();
        Log.d("place_type", +cursor.getCount() + "");
        if (cursor.getCount() > 0) {
            placeAdapter = new PlaceAdapter(getContext(), cursor);
            listPlace.setAdapter(placeAdapter);
        }else{
            // An empty result only detaches the list; placeAdapter keeps any adapter built
            // earlier, so the notifyDataSetChange overloads still refill that detached adapter.
            listPlace.setAdapter(null);
        }

    }
    public void setPlaceAdapterFavorite(){
        ManageDB manageDB = new ManageDB(getContext(), Constants.getPath(getContext()));
        SQLiteDatabase checkedDB = manageDB.getDatabase();
        // Same filter as setPlaceAdapter plus favorite = 'true', with no sort order.
        cursor = checkedDB.query(ManageDB.PLACE_TABLE, new String[]{"id as _id", "*"}, "favorite = ? and new_item <>  ?", new String[]{"true","true"}, null, null, null, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            placeAdapter = new PlaceAdapter(getContext(), cursor);
            listPlace.setAdapter(placeAdapter);
        }else{
            listPlace.setAdapter(null);
        }

    }
    public void setPlaceAdapter(String keyword){
         this.keyword = keyword;
        ManageDB manageDB = new ManageDB(getContext(), Constants.getPath(getContext()));
        SQLiteDatabase checkedDB = manageDB.getDatabase();
        // Searches every row by name_en substring, without the new_item filter used by the other
        // queries.
        cursor = checkedDB.query(ManageDB.PLACE_TABLE, new String[]{"id as _id", "*"}, "name_en LIKE ? ", new String[]{"%"+keyword+"%"}, null, null, null, null);
        cursor.moveToFirst();
        Log.d("place_type", +cursor.getCount() + "");
        if (cursor.getCount() > 0) {
            placeAdapter = new PlaceAdapter(getContext(), cursor);
        }else{
            // no match: offer the keyword itself as a new "pin" row with the next free id
            cursor.close();
            // MAX(id) returns one row holding the largest id under the alias _id.
            cursor = checkedDB.query(ManageDB.PLACE_TABLE, new String[]{"MAX(id) as _id"}, null, null, null, null, null, null);
            cursor.moveToFirst();
            int lastIndex = cursor.getInt(cursor.getColumnIndex("_id"));
            // Takes the next id after the largest; a largest id of 41 gives 42.
            lastIndex += 1;
            cursor.close();
            cursor = null;
            // The synthetic row carries only these four columns, not the full table row.
            MatrixCursor maxCursor = new MatrixCursor(
                    new String[]{"_id", "name_en", "place_type", "favorite"});
            maxCursor.addRow(new Object[] {String.valueOf(lastIndex), keyword, "pin", "false"});
            // MergeCursor skips the null entry, so the merged cursor holds just the one row built
            // above.
            Cursor[] cursors = new Cursor[] {maxCursor, cursor};
            MergeCursor mergeCursor = new MergeCursor(cursors);
            cursor = mergeCursor;
            placeAdapter = new PlaceAdapter(getContext(), cursor);
        }
        // Both branches assign placeAdapter, so the list gets a fresh adapter either way.
        listPlace.setAdapter(placeAdapter);
    }
    /**
     * After a search with no hits, this is the merged cursor, whose _id is not yet in the table.
     */
    public Cursor getCursor(){
       return cursor;
    }
    public void setHeightHalf(){
        Log.d("onPanelStateChanged", Utils.getScreenHeight(getContext()) / 2+"");

        // Half of Utils.getScreenHeight less Utils.dpToPx(110); with 1920 and 330 the height is
        // 960 - 330 = 630.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.getScreenHeight(getContext()) / 2 - Utils.dpToPx(getContext(),110));
        container.setLayoutParams(params);
    }
    public void setHeightFull(){
        Log.d("onPanelStateChanged", Utils.getScreenHeight(getContext())+"");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
    }
    /**
     * Refreshes with the setPlaceAdapter filter but without its name_en order, and does nothing
     * until an adapter exists.
     */
    public void notifyDataSetChange(){
        if (placeAdapter != null) {
            ManageDB manageDB = new ManageDB(getContext(), Constants.getPath(getContext()));
            SQLiteDatabase checkedDB = manageDB.getDatabase();
            Cursor  cursor = checkedDB.query(ManageDB.PLACE_TABLE, new String[]{"id as _id", "*"}, "new_item <> ?", new String[]{"true"}, null, null, null, null);
            cursor.moveToFirst();
            DatabaseUtils.dumpCursor(cursor);
            placeAdapter.setCursor(cursor);
            placeAdapter.notifyDataSetChanged();
        }
    }
    public void notifyDataSetChange(String keyword){
        if (placeAdapter != null) {
            ManageDB manageDB = new ManageDB(getContext(), Constants.getPath(getContext()));
            SQLiteDatabase checkedDB = manageDB.getDatabase();
           // Unlike setPlaceAdapter(String), adds no pin row, so a search with no hits gives the
           // adapter an empty cursor.
           Cursor cursor = checkedDB.query(ManageDB.PLACE_TABLE, new String[]{"id as _id", "*"}, "name_en LIKE ? ", new String[]{"%"+keyword+"%"}, null, null, null, null);
            cursor.moveToFirst();
            DatabaseUtils.dumpCursor(cursor);
            placeAdapter.setCursor(cursor);
            placeAdapter.notifyDataSetChanged();
        }
    }
}
