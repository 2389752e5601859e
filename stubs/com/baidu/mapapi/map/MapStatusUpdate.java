package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for Baidu's map SDK (native renderer and Baidu's geocoding server): a map status change, kept as its centre. */
public class MapStatusUpdate {
    private final LatLng mTarget;

    MapStatusUpdate(LatLng target) {
        mTarget = target;
    }

    public LatLng getTarget() {
        return mTarget;
    }
}
