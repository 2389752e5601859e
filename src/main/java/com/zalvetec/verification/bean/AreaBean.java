/*
 * One area record used at all three levels, province, city and county, with each level filling
 * only its own id and name fields. Nested lists of the same class (body, citys, counties) build
 * the tree, and getPickerViewText gives the label the picker shows for a node.
 */
package com.zalvetec.verification.bean;

import android.text.TextUtils;

import com.zalvetec.verification.view.pickerview.IPickerViewData;

import java.util.List;

public class AreaBean implements IPickerViewData {

    // 省
    private int provinceId;
    private String provinceName;
    // 市
    private int cityId;
    private String cityName;
    // 县
    private int countyId;
    private String countyName;
    /**
     * The three lists hold child AreaBeans. Which of them is filled depends on the level of this
     * node.
     */
    private List<AreaBean> body;
    private List<AreaBean> citys;
    private List<AreaBean> counties;


    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCitys(List<AreaBean> citys) {
        this.citys = citys;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<AreaBean> getCitys() {
        return citys;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCounties(List<AreaBean> counties) {
        this.counties = counties;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public List<AreaBean> getCounties() {
        return counties;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public int getCountyId() {
        return countyId;
    }

    public String getCountyName() {
        return countyName;
    }


    public List<AreaBean> getBody() {
        return body;
    }

    public void setBody(List<AreaBean> body) {
        this.body = body;
    }

    /**
     * The label comes from the first name that is not empty, checked in the order province, city,
     * county. Set suffixes are stripped: a province loses 省 and 自治区, and a city loses 市, 自治州, 地区
     * and 行政区, so 深圳市 becomes 深圳. A county loses the same suffixes as a city except 行政区. If all
     * three names are empty, the label is an empty string.
     */
    public String getPickerViewText() {
        String c = "";
        if (!TextUtils.isEmpty(provinceName)) {
            c = provinceName.replaceAll("省", "").replace("自治区", "");
        } else if (!TextUtils.isEmpty(cityName)) {
            c = cityName.replaceAll("市", "").replace("自治州", "").replace("地区", "").replace("行政区", "");
        } else if (!TextUtils.isEmpty(countyName)) {
            String cc = countyName.replaceAll("市", "").replace("自治州", "").replace("地区", "");
            c = cc;
        }
        return c;
    }


}
