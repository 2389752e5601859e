// Stands in for Baidu's map SDK (native renderer and Baidu's geocoding server): a map status change; the plain map has
// nothing to move.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    MapStatusUpdate() {
    }
}
