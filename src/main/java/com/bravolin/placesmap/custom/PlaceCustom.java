/*
 * Holds one place's id, name, address, website, phone and coordinates as a read-only value passed
 * between screens. It is Serializable so it can travel as an Intent extra, as MapsActivity sends
 * it under Constants.PLACE_DETAIL.
 */
package com.bravolin.placesmap.custom;

import java.io.Serializable;

/**
 * A place as PlaceDetailActivity and StreetViewActivity show it. A missing website is kept as "".
 */
public class PlaceCustom implements Serializable {
    private String id, name, address, webSite, phone;
    private double lat, lng;

    public PlaceCustom(String id, String name, String address, String webSite, String phone, double lat, double lng) {
        this.id = id;
        this.name = name;
        this.address = address;
        // A null website becomes "", so readers never get null here; the other strings are kept as
        // given, null included.
        this.webSite = webSite == null ? "" : webSite;
        this.phone = phone;
        this.lat = lat;
        this.lng = lng;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getPhone() {
        return phone;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
