// Stands in for Baidu's map SDK (native renderer and Baidu's geocoding server): makes marker icons from drawable
// resources.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        // Ignores resId here, while Baidu's factory loads that drawable as the marker icon.
        return new BitmapDescriptor();
    }
}
