/*
 * Retrofit interface for a GET on the place radar search JSON path; the caller's map supplies
 * every query parameter.
 */
package com.bravolin.placesmap.interfaces;

import com.bravolin.placesmap.response.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SimpleRetrofit {
    @GET("/maps/api/place/radarsearch/json")
    Call<Result> radarSearch(@QueryMap Map<String, String> options );
}
