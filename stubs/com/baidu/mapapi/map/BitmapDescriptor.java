package com.baidu.mapapi.map;

/** Stand-in for Baidu's map SDK (native renderer and Baidu's geocoding server): a marker icon, kept as its drawable resource id. */
public class BitmapDescriptor {
    private final int mResId;

    BitmapDescriptor(int resId) {
        mResId = resId;
    }

    public int getResourceId() {
        return mResId;
    }
}
