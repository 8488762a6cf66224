/*
 * Lists places from a database cursor as cards showing a name, a type icon and a favourite star.
 * The RecyclerView callbacks position the outer cursor and delegate to an inner CursorAdapter. Its
 * newView inflates cardview_data, and its bindView fills the holder and attaches the click
 * handlers. A card tap calls MapsActivity.initData with the displayed name and the outer cursor. A
 * star tap calls MapsActivity.updateFavorite with the row id and the opposite of the stored flag.
 * Both handlers cast the bind context to MapsActivity.
 */
package com.bravolin.placesmap.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Utils;
import com.bravolin.placesmap.activity.MapsActivity;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ViewHolder> {
    private Context mContext;
    private CursorAdapter mCursorAdapter;
    /**
     * Shared outer cursor; onBindViewHolder and star clicks both move it, so its position holds
     * only right after a move.
     */
    private Cursor cursor;
    /**
     * Holds whichever holder bindView handled last.
     */
    private ViewHolder viewHolder;


    public PlaceAdapter(Context context, Cursor cursorTemp) {
        mContext = context;
        cursor = cursorTemp;

        mCursorAdapter = new CursorAdapter(mContext, cursor, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                CardView cardView = (CardView) inflater.inflate(R.layout.cardview_data, parent, false);
                return cardView;
            }

            @Override
            public void bindView(View view, final Context context, final Cursor mCursor) {
                // The card's tag caches its holder across binds, and an untagged card gets a new
                // holder here.
                viewHolder = (ViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                }
                // The name is lower-cased, trimmed and HTML-decoded twice, so "&amp;amp;" ends up
                // as "&". A null name_en throws here.
                String nameTxt = String.valueOf(Html.fromHtml(mCursor.getString(mCursor.getColumnIndex("name_en")).toLowerCase().trim()));
                Spanned name = Html.fromHtml(nameTxt);
                viewHolder.name.setText(name);
                // Loads "<place_type>.png" through the helper, e.g. type "bar" loads "bar.png".
                Utils.setPicassoImage(context, mCursor.getString(mCursor.getColumnIndex("place_type")) + ".png", viewHolder.image);

                final String id = mCursor.getString(mCursor.getColumnIndex("_id"));
                String favorite = mCursor.getString(mCursor.getColumnIndex("favorite"));
                // Any value other than "true", ignoring case, counts as not favourite, and so does
                // null.
                if (favorite != null && favorite.equalsIgnoreCase("true")) {
                    Utils.setPicassoImage(context, "star.png", viewHolder.favorite);
                } else {
                    Utils.setPicassoImage(context, "star_gray.png", viewHolder.favorite);
                }
                viewHolder.favorite.requestFocusFromTouch();
                // The star keeps its row position so the handler below can seek back to that row.
                viewHolder.favorite.setTag(mCursor.getPosition());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the displayed name together with the current outer cursor.
                        TextView name = (TextView) view.findViewById(R.id.name);
                        String namePlace = name.getText().toString();
                        ((MapsActivity) context).initData(namePlace, cursor);
                    }
                });
                viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the current flag from the cursor on click and sends the inverse
                        // with the id captured at bind time; e.g. a null flag sends "true".
                        cursor.moveToPosition((Integer) view.getTag());
                        String favorite = cursor.getString(cursor.getColumnIndex("favorite"));
                        if (favorite != null && favorite.equalsIgnoreCase("true")) {
                            ((MapsActivity) context).updateFavorite(id, "false");
                        } else {
                            ((MapsActivity) context).updateFavorite(id, "true");
                        }
                    }
                });
            }
        };
    }

    /**
     * Swaps in a new outer cursor, which getItemCount and onBindViewHolder read from then on.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        mCursorAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a missing cursor and never a negative count.
        int count = cursor != null ? cursor.getCount() : 0;
        if (count <= 0) {
            count = 0;
        }
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, favorite;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            favorite = (ImageView) itemView.findViewById(R.id.favorite);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the inner adapter only to inflate the card layout.
        View view = mCursorAdapter.newView(mContext, cursor, viewGroup);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // bindView reads whatever row the cursor points at, so the cursor is moved to the position
        // first; nothing is bound when there is no cursor.
        if (cursor != null) {
            cursor.moveToPosition(position);
            mCursorAdapter.bindView(viewHolder.itemView, mContext, cursor);
        }
    }
}
