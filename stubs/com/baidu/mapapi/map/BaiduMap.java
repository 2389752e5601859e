// Stands in for Baidu's map SDK (native renderer and Baidu's geocoding server): keeps the overlays and the click
// listener it is given; a test taps the map through getOnMapClickListener().
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final List<MarkerOptions> mOverlays = new ArrayList<>();
    private OnMapClickListener mListener;

    BaiduMap() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mListener = listener;
    }

    public void clear() {
        mOverlays.clear();
    }

    public void addOverlay(MarkerOptions options) {
        mOverlays.add(options);
    }

    /**
     * Ignores the update in this stub, while Baidu's BaiduMap moves the shown map to the new
     * status.
     */
    public void setMapStatus(MapStatusUpdate status) {
    }

    public List<MarkerOptions> getOverlays() {
        return mOverlays;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mListener;
    }
}
