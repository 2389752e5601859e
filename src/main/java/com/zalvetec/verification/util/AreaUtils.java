/*
 * Loads the province, city and county tree from the bundled JSON once and keeps it in three
 * parallel static lists. The lists are indexed the way the three-level options picker expects.
 * setAreaPicker loads the data if needed and hands the lists to the picker. It then maps the three
 * chosen indexes back to AreaBean objects for the label and the caller's listener.
 */
package com.zalvetec.verification.util;

import com.basesupport.logutils.LogUtil;
import com.zalvetec.verification.base.CurveApplication;
import com.zalvetec.verification.bean.AreaBean;
import com.zalvetec.verification.view.PickerViewOption;
import com.zalvetec.verification.view.pickerview.OptionsPickerView;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * 省市县数据, 来自 assets/area.json
 */
public class AreaUtils {
    /**
     * provinces.get(i), cities.get(i) and counties.get(i) describe the same province;
     * counties.get(i).get(j) holds the counties of cities.get(i).get(j).
     */
    public static final ArrayList<AreaBean> provinces = new ArrayList<>();
    public static final ArrayList<ArrayList<AreaBean>> cities = new ArrayList<>();
    public static final ArrayList<ArrayList<ArrayList<AreaBean>>> counties = new ArrayList<>();

    public static void loadAreas() {
        // A non-empty province list counts as loaded, so repeat calls do nothing; if a load
        // stopped part way, the provinces added so far stay and no reload happens.
        if (!provinces.isEmpty()) {
            return;
        }
        try {
            AreaBean root = GsonUtils.jsonStringToBean(readAll(new InputStreamReader(
                    CurveApplication.getInstance().getAssets().open("area.json"), "UTF-8")), AreaBean.class);
            for (AreaBean province : root.getBody()) {
                ArrayList<AreaBean> cityList = new ArrayList<>(province.getCitys());
                ArrayList<ArrayList<AreaBean>> countyLists = new ArrayList<>();
                for (AreaBean city : cityList) {
                    countyLists.add(new ArrayList<>(city.getCounties()));
                }
                // All three lists are appended together, after the province's cities and counties
                // are built, so index i stays aligned across them.
                provinces.add(province);
                cities.add(cityList);
                counties.add(countyLists);
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or bad JSON, is only logged, and the lists keep
            // whatever was added before it.
            LogUtil.e(e);
        }
    }

    public interface OnAreaSelectListener {
        void onAreaSelect(AreaBean province, AreaBean city, AreaBean county);
    }

    /**
     * 给地区选择器填入省市县三级联动数据, 选中后显示省市县名称并回调
     */
    public static void setAreaPicker(final PickerViewOption picker, final OnAreaSelectListener listener) {
        loadAreas();
        picker.setOptionPicker(provinces, cities, counties, true);
        picker.setOnOptionSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: options 2, 0, 3 pick provinces[2], its first city and that city's
                // fourth county.
                AreaBean province = provinces.get(options1);
                AreaBean city = cities.get(options1).get(option2);
                AreaBean county = counties.get(options1).get(option2).get(options3);
                // The label joins the three names with no separator.
                picker.setText(province.getProvinceName() + city.getCityName() + county.getCountyName());
                listener.onAreaSelect(province, city, county);
            }
        });
    }

    /** Reads the reader to its end and closes it. */
    private static String readAll(Reader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try {
            // Stops when read returns -1 at end of stream; each read fills at most 4096 chars.
            for (int n; (n = reader.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
