// Stands in for Baidu's map SDK (native renderer and Baidu's geocoding server): a marker, kept as its position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    private LatLng mPosition;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        // Drops the icon here, while Baidu's MarkerOptions keeps it for drawing the marker.
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
