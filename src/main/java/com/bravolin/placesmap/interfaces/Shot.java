/*
 * Gson-mapped item whose image_url JSON key fills imageUrl; only title is readable through a
 * getter.
 */
package com.bravolin.placesmap.interfaces;

import com.google.gson.annotations.SerializedName;

public class Shot {

    public String getTitle() {
        return title;
    }

    private String title;

    @SerializedName("image_url")
    private String imageUrl;
    private String description;
    private String url;
    private int id;
}
