/*
 * Shows a list of place reviews as cards with the author name, the review text, a star rating and
 * a profile photo. onCreateViewHolder inflates cardview_review, and each ViewHolder tints its
 * rating bar using the adapter's context. onBindViewHolder fills a card from the review at that
 * index and picks either a photo URL or a named fallback image.
 */
package com.bravolin.placesmap.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Utils;
import com.bravolin.placesmap.response.ResultReview;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder>{

    /**
     * Declared as an inner class so it can read mContext, which the constructor sets before any
     * holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        TextView name, text;
        RatingBar ratingBar;
        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name  = (TextView) itemView.findViewById(R.id.name);
            text = (TextView) itemView.findViewById(R.id.text);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating);
            // Tint the filled stars layer when the progress drawable is layered
            if (ratingBar.getProgressDrawable() instanceof LayerDrawable) {
                LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                // Only the layer at index 2 is tinted, and the other layers keep their look.
                DrawableCompat.setTint(stars.getDrawable(2), ContextCompat.getColor(mContext, R.color.light_blue));
            } else {
                Drawable stars = ratingBar.getProgressDrawable();
                DrawableCompat.setTint(stars, ContextCompat.getColor(mContext, R.color.light_blue));
            }
        }
    }

    private Context mContext;
    private List<ResultReview> reviews;

    public ReviewAdapter(Context context, List<ResultReview> reviews)
    {
        this.reviews = reviews;
        mContext = context;
    }


    @Override
    public ReviewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_review, viewGroup, false);
        ReviewAdapter.ViewHolder viewHolder = new ReviewAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ReviewAdapter.ViewHolder customViewHolder, final int index) {
        // Null author names and texts are shown as empty strings.
        String name = reviews.get(index).getAuthor_name() == null ? "" : reviews.get(index).getAuthor_name();
        customViewHolder.name.setText(name);
        String text = reviews.get(index).getText() == null ? "" : reviews.get(index).getText();
        customViewHolder.text.setText(text);
        String imagePath = reviews.get(index).getProfile_photo_url();
        // The rating is an int, so the bar only ever receives whole values such as 4.
        int rating = reviews.get(index).getRating();
        customViewHolder.ratingBar.setRating(rating);

        if(imagePath != null){
            // A path with no "https:" anywhere in it gets that prefix, so a protocol-relative
            // value beginning with "//" becomes an https address.
            if(!imagePath.contains("https:")) {
                imagePath = "https:" + imagePath;
            }
            Log.d("imagePath", imagePath);
            Utils.setPicassoImageUrl(mContext, imagePath, customViewHolder.image, R.drawable.user);
        }else {
            // With no photo path, the helper is given the name "user" instead.
            Utils.setPicassoImage(mContext, "user", customViewHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return reviews != null ? reviews.size() : 0;
    }
}
