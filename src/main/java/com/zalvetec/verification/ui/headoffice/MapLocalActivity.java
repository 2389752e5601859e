/*
 * Lets the user pick a place on a Baidu map and returns its address and coordinates to the calling
 * activity. The place comes from one of two geocoder lookups. Tapping the map runs a reverse
 * geocode on the tapped point. Typing a city and a detail address and pressing search runs a
 * forward geocode. Both result callbacks clear the map, drop a single marker, recentre the map and
 * store address, addresslat and addresslon. The completion button hands these back through
 * setResult only after one lookup has filled address. The map view follows the activity lifecycle,
 * and the geocoder is released in onDestroy.
 */
package com.zalvetec.verification.ui.headoffice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.ToastUtils;

public class MapLocalActivity extends BaseCurveActivity implements View.OnClickListener,OnGetGeoCoderResultListener {

    /**
     * One GeoCoder serves both lookup kinds; its results arrive in this activity's
     * onGetGeoCodeResult and onGetReverseGeoCodeResult.
     */
    GeoCoder mSearch = null;
    BaiduMap mBaiduMap = null;
    private LatLng currentPt;


    private TextView tv_complite,right_search;
    private EditText tv_map_localfirst,et_map_detail;

    /**
     * These are set only by a successful geocode callback. Coordinates are stored as decimal
     * strings built by concatenation, e.g. latitude 31.25 becomes "31.25".
     */
    private String address,addresslat,addresslon;
    private Button btn_left;

    MapView mMapView = null;

    @Override
    public int setContentViewFirst() {
        // The layout is set in initView through setCureveContentView instead of being returned
        // here.
        return -1;
    }

    @Override
    public void initView() {
        setCureveContentView(R.layout.activity_mapview);
        btn_left = (Button)findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        // 标题
        setCenterText(getString(R.string.text_wdfd));
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 初始化搜索模块
        mSearch = GeoCoder.newInstance();
        tv_complite = (TextView)findViewById(R.id.tv_complite);
        tv_map_localfirst = (EditText)findViewById(R.id.tv_map_localfirst);
        right_search = (TextView)findViewById(R.id.right_search);
        et_map_detail = (EditText)findViewById(R.id.et_map_detail);
    }

    @Override
    public void initAction() {
        btn_left.setOnClickListener(this);
        right_search.setOnClickListener(this);
        tv_complite.setOnClickListener(this);
        mSearch.setOnGetGeoCodeResultListener(this);

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                currentPt = point;
                toGetLocalSearch();
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                // A POI tap only records the position and starts no lookup, so the stored address
                // and marker stay as they were. Returning false leaves the POI click unconsumed.
                currentPt = poi.getPosition();
                return false;
            }
        });
    }

    private void toGetLocalSearch() {
        // The lookup is asynchronous; its outcome arrives in onGetReverseGeoCodeResult, not here.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentPt));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed and the geocoder is released after the superclass teardown, so
        // no lookup callback should be expected afterwards.
        mMapView.onDestroy();
        mSearch.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_search:
                String detail = et_map_detail.getText().toString();
                String city = tv_map_localfirst.getText().toString();
                // The search needs a non-empty detail address; the city text is passed as typed,
                // even when empty.
                if(!TextUtils.isEmpty(detail)) {
                    mSearch.geocode(new GeoCodeOption().city(city).address(detail));
                }
                break;
            case R.id.tv_complite:
                // The result is only returned after a successful lookup has set a non-empty
                // address; until then pressing complete does nothing.
                if(!TextUtils.isEmpty(address)){
                    Intent intent = new Intent();
                    intent.putExtra("address",address);
                    intent.putExtra("addresslat",addresslat);
                    intent.putExtra("addresslon",addresslon);
                    setResult(RESULT_OK,intent);
                    this.finish();
                }
                break;
            case R.id.btn_left:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        if (tag == 1) {
            JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_SUBMERLIST);
            // merId comes from the "user_mercode" preference and falls back to an empty string
            // when it is unset.
            jsonRequest.addParams("merId", SharedPreferencesUtils.getStringInfo(this, "user_mercode", ""));
            addRequest(jsonRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (!isSuccess) {
            ToastUtils.toastShort(msg);
        }
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On failure the previous marker and the stored address and coordinates are left
        // unchanged, so an earlier pick can still be returned.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址没找到
            Toast.makeText(MapLocalActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            // Clearing first keeps exactly one marker on the map, the latest result.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

            address = result.getAddress();
            addresslat = result.getLocation().latitude+"";
            addresslon = result.getLocation().longitude+"";
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MapLocalActivity.this,"抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

            ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();

            // Filling both text fields from the tapped point means a later press of search
            // geocodes the same place from text.
            tv_map_localfirst.setText(addressComponent.province + addressComponent.city + addressComponent.district);
            et_map_detail.setText(addressComponent.street + addressComponent.streetNumber);

            address = result.getAddress();
            addresslat = result.getLocation().latitude+"";
            addresslon = result.getLocation().longitude+"";
        }
    }

}
