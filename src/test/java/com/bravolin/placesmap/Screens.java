/*
 * Test helper that reads a RecyclerView through its adapter rather than from laid-out views. list
 * finds a fragment's place_list, row makes a fresh holder and binds it at a position, and names
 * collects the name text of each bound row.
 */
package com.bravolin.placesmap;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lists of a screen as the user sees them: each row made and bound by the list's adapter.
 */
public class Screens {
    public static RecyclerView list(FragmentActivity activity, int fragmentId) {
        // Both panel fragments are expected to hold their list under R.id.place_list, so one
        // lookup serves either fragment id.
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(fragmentId).getView().findViewById(R.id.place_list);
    }

    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder on each call, independent of scrolling or layout, so any position can be
        // read. Clicks on it reach whatever listeners the adapter set while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // A list with no adapter yet gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    public static View row(RecyclerView list, String name) {
        // The name must be present; indexOf gives -1 otherwise.
        return row(list, names(list).indexOf(name));
    }
}
