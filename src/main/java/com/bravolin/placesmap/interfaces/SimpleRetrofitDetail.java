/*
 * Retrofit interface for a GET on the place details JSON path; the caller's map supplies every
 * query parameter, parsed into ResultDetail.
 */
package com.bravolin.placesmap.interfaces;

import com.bravolin.placesmap.response.ResultDetail;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SimpleRetrofitDetail {
    @GET("/maps/api/place/details/json")
    Call<ResultDetail> getPlaceDetail(@QueryMap Map<String, String> options);

}
