package com.baidu.mapapi.search.geocode;

/** Stand-in for Baidu's map SDK (native renderer and Baidu's geocoding server): receives GeoCoder answers. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
