// Stands in for Baidu's map SDK (native renderer and Baidu's geocoding server): geocodes over a small table of places.
// geocode: the place whose city is in the option's city text (or that text is empty) and whose street is in the
// address text; reverseGeoCode: the nearest place. Answers are posted to the main looper, as the real asynchronous SDK
// does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    // province, city, district, street, streetNumber, lat, lng
    private static final String[][] PLACES = {
            {"北京市", "北京市", "东城区", "东长安街", "1号", "39.9087", "116.4103"},
            {"北京市", "北京市", "海淀区", "中关村大街", "27号", "39.9834", "116.3160"},
            {"上海市", "上海市", "黄浦区", "南京东路", "300号", "31.2380", "121.4800"},
            {"上海市", "上海市", "浦东新区", "世纪大道", "100号", "31.2348", "121.5075"},
            {"广东省", "广州市", "天河区", "天河路", "208号", "23.1330", "113.3240"},
            {"广东省", "广州市", "越秀区", "环市东路", "339号", "23.1390", "113.2900"},
    };

    private OnGetGeoCoderResultListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Releases the search: answers still on their way reach no listener. */
    public void destroy() {
        mListener = null;
    }

    public void geocode(GeoCodeOption option) {
        String city = option.mCity == null ? "" : option.mCity;
        String address = option.mAddress == null ? "" : option.mAddress;
        String[] found = null;
        for (String[] p : PLACES) {
            if ((city.isEmpty() || city.contains(p[1].replace("市", ""))) && address.contains(p[3])) {
                found = p;
                break;
            }
        }
        // An address naming no street from the table gives RESULT_NOT_FOUND here, even where
        // Baidu's service would find it.
        final GeoCodeResult r = found == null ? new GeoCodeResult(null, null)
                : new GeoCodeResult(location(found), fullAddress(found));
        if (found == null) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetGeoCodeResult(r);
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng pt = option.mLocation;
        String[] best = PLACES[0];
        double bestDist = Double.MAX_VALUE;
        for (String[] p : PLACES) {
            LatLng l = location(p);
            double d = Math.hypot(l.latitude - pt.latitude, l.longitude - pt.longitude);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
        c.province = best[0];
        c.city = best[1];
        c.district = best[2];
        c.street = best[3];
        c.streetNumber = best[4];
        // The answer always reports NO_ERROR and names the nearest table place however far away
        // the point lies, while Baidu's service looks the point up in its own map data.
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult(pt, fullAddress(best), c);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetReverseGeoCodeResult(r);
            }
        });
    }

    private static LatLng location(String[] p) {
        return new LatLng(Double.parseDouble(p[5]), Double.parseDouble(p[6]));
    }

    private static String fullAddress(String[] p) {
        return (p[0].equals(p[1]) ? "" : p[0]) + p[1] + p[2] + p[3] + p[4];
    }
}
