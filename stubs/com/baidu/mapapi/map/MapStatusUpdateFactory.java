// Stands in for Baidu's map SDK (native renderer and Baidu's geocoding server): makes map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng target) {
        // Ignores target here, while Baidu's update centres the map on that point.
        return new MapStatusUpdate();
    }
}
