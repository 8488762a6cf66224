package com.bravolin.placesmap.response;

import java.util.List;

/**
 * Gson model of the Places radar search answer: each result has its place_id and location.
 */
public class Result {
    public String status;
    public List<Place> results;

    public static class Place {
        public String place_id;
        public Geometry geometry;
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat, lng;
    }
}
