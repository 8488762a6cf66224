package com.bravolin.placesmap.response;

import java.util.List;

/**
 * Gson model of the Places details result: what a PlaceCustom needs, the rating and the reviews.
 */
public class ResultDetailReview {
    public String place_id, name, formatted_address, formatted_phone_number, website;
    public Result.Geometry geometry;
    private String rating;
    private List<ResultReview> reviews;

    public String getRating() {
        return rating;
    }

    public List<ResultReview> getReviews() {
        return reviews;
    }
}
