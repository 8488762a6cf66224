/*
 * Shows the places whose favorite column holds the text "true" in a vertical RecyclerView, and
 * swaps to the noFav label when there are none. onCreateView inflates the layout, finds the views,
 * sets up the list and runs the first query. The notifyDataSetChange overloads then re-query,
 * optionally narrowed by place_type, and push the new cursor into the same FavoriteAdapter.
 * setHeightHalf and setHeightFull resize the container, which only exists after onCreateView.
 */
package com.bravolin.placesmap.fragment;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Utils;
import com.bravolin.placesmap.adapter.FavoriteAdapter;
import com.bravolin.placesmap.db.ManageDB;

public class FavoriteFragment extends Fragment {

    private View rootView;
    private RecyclerView listPlace;
    private TextView noFav;
    private LinearLayout container;
    private FavoriteAdapter placeAdapter;
    /**
     * Holds the cursor from setPlaceAdapterFavorite or the no-argument refresh; the keyword
     * refresh queries into a local variable instead.
     */
    private Cursor cursor;

    public FavoriteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment contribute items to the host's options menu.
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_place_list, container, false);
        // Must come before the next two calls, which use listPlace and noFav.
        initReference();
        initRecyclerView();
        setPlaceAdapterFavorite();
        return rootView;
    }

    private void initReference() {
        listPlace = (RecyclerView) rootView.findViewById(R.id.place_list);
        container = (LinearLayout) rootView.findViewById(R.id.list_container);
        noFav = (TextView) rootView.findViewById(R.id.no_fav);
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listPlace.setLayoutManager(mLayoutManager);
        listPlace.setHasFixedSize(true);
        // Turns off nested scrolling so the list does not pass scroll gestures to a scrolling
        // parent.
        listPlace.setNestedScrollingEnabled(false);

    }

    /**
     * Runs the favorites query and builds the FavoriteAdapter that the notifyDataSetChange
     * overloads later refill; it needs the views found by initReference.
     */
    public void setPlaceAdapterFavorite(){
        ManageDB manageDB = new ManageDB(getContext(), Constants.getPath(getContext()));
        SQLiteDatabase checkedDB = manageDB.getDatabase();
        // Aliasing id as _id gives the rows the _id column that cursor-based adapters look for,
        // while * still returns every column; favorite is compared as the text "true".
        cursor = checkedDB.query(ManageDB.PLACE_TABLE, new String[]{"id as _id", "*"}, "favorite = ? ", new String[]{"true"}, null, null, null, null);
        cursor.moveToFirst();
        // With no rows the list still gets an adapter, which both notifyDataSetChange overloads fill
        // once a favorite is added.
        placeAdapter = new FavoriteAdapter(getContext(), cursor);
        listPlace.setAdapter(placeAdapter);
        if (cursor.getCount() > 0) {
            noFav.setVisibility(View.GONE);
            listPlace.setVisibility(View.VISIBLE);
        }else{
            noFav.setVisibility(View.VISIBLE);
            listPlace.setVisibility(View.GONE);
        }
    }
    /**
     * Sets the container height to half of Utils.getScreenHeight minus Utils.dpToPx(60); for
     * example, 1920 and 180 give 960 - 180 = 780.
     */
    public void setHeightHalf(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.getScreenHeight(getContext()) / 2 - Utils.dpToPx(getContext(), 60));
        container.setLayoutParams(params);
    }
    /**
     * Makes the container fill its parent in both directions again.
     */
    public void setHeightFull(){
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.MATCH_PARENT);
         container.setLayoutParams(params);
         }
         /**
          * Re-runs the favorites query. Only a non-empty result reaches the adapter and shows the
          * list; with zero rows the adapter keeps its previous cursor behind the noFav label.
          */
         public void notifyDataSetChange(){
             // placeAdapter is only assigned in setPlaceAdapterFavorite, so calls made before
             // onCreateView do nothing instead of touching null views.
             if (placeAdapter != null) {
                 ManageDB manageDB = new ManageDB(getContext(), Constants.getPath(getContext()));
                 SQLiteDatabase checkedDB = manageDB.getDatabase();
                 cursor = checkedDB.query(ManageDB.PLACE_TABLE, new String[]{"id as _id", "*"}, "favorite = ? ", new String[]{"true"}, null, null, null, null);
                 if (cursor.getCount() > 0) {
                     cursor.moveToFirst();
                     // Prints the rows to System.out and restores the cursor position, so the
                     // adapter still receives the cursor on its first row.
                     DatabaseUtils.dumpCursor(cursor);
                     placeAdapter.setCursor(cursor);
                     placeAdapter.notifyDataSetChanged();
                     noFav.setVisibility(View.GONE);
                     listPlace.setVisibility(View.VISIBLE);
                 }else{
                     noFav.setVisibility(View.VISIBLE);
                     listPlace.setVisibility(View.GONE);
                 }
             }
    }
    /**
     * Matches favorites by place_type and hands the result to the adapter even when it is empty,
     * showing the list or the noFav label. The local cursor shadows the field, so the field keeps
     * the earlier query.
     */
    public void notifyDataSetChange(String keyword){
        if (placeAdapter != null) {
            ManageDB manageDB = new ManageDB(getContext(), Constants.getPath(getContext()));
            SQLiteDatabase checkedDB = manageDB.getDatabase();
            // The keyword is wrapped in % for a substring match, so any % or _ inside it also acts
            // as a LIKE wildcard; an empty keyword matches every favorite with a non-null
            // place_type.
            Cursor  cursor = checkedDB.query(ManageDB.PLACE_TABLE, new String[]{"id as _id", "*"}, "favorite = ? and place_type LIKE ? ", new String[]{"true", "%"+keyword+"%"}, null, null, null, null);
            cursor.moveToFirst();
            DatabaseUtils.dumpCursor(cursor);
            placeAdapter.setCursor(cursor);
            placeAdapter.notifyDataSetChanged();
            noFav.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
            listPlace.setVisibility(cursor.getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
