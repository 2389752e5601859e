// Stands in for Baidu's map SDK (native renderer and Baidu's geocoding server): a geocode answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final LatLng mLocation;
    private final String mAddress;

    GeoCodeResult(LatLng location, String address) {
        mLocation = location;
        mAddress = address;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }
}
