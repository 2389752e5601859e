// Stands in for Baidu's map SDK (native renderer and Baidu's geocoding server): a reverse geocode answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province, city, district, street, streetNumber;
    }

    private final LatLng mLocation;
    private final String mAddress;
    private final AddressComponent mDetail;

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent detail) {
        mLocation = location;
        mAddress = address;
        mDetail = detail;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mDetail;
    }
}
