package com.bravolin.placesmap.response;

/**
 * Gson model of one review in the Places details result.
 */
public class ResultReview {
    private String author_name, text, profile_photo_url;
    private int rating;

    public String getAuthor_name() {
        return author_name;
    }

    public String getText() {
        return text;
    }

    public String getProfile_photo_url() {
        return profile_photo_url;
    }

    public int getRating() {
        return rating;
    }
}
