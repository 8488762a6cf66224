package com.bravolin.placesmap.response;

/**
 * Gson model of the Places details answer.
 */
public class ResultDetail {
    public String status;
    public ResultDetailReview result;
}
