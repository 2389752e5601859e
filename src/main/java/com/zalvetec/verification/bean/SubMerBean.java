/*
 * Read-only merchant profile filled by Gson. Every field is a String, coordinates and region ids
 * included, so callers must parse latitude and longitude themselves.
 */
package com.zalvetec.verification.bean;

/**
 * 商户信息 (总店 / 分店)
 */
public class SubMerBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * Gson fills these fields by matching JSON keys to these exact names, so renaming a field
     * leaves it unset.
     */
    private String id, name, merLogo, busiCode, provinceId, cityId, areaId, provinceName, cityName, areaName, detailAddress, latitude, longitude, merPhone, busiLicImage, contacts, telephone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMerLogo() {
        return merLogo;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMerPhone() {
        return merPhone;
    }

    public String getBusiLicImage() {
        return busiLicImage;
    }

    public String getContacts() {
        return contacts;
    }

    public String getTelephone() {
        return telephone;
    }
}
