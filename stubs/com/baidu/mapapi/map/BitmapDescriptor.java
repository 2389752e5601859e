// Stands in for Baidu's map SDK (native renderer and Baidu's geocoding server): a marker icon, which the plain map
// does not draw.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
