/*
 * Read-only redemption record filled by Gson from the server's data list. ExcelUtils writes its
 * six fields as one spreadsheet row, in the order they are declared.
 */
package com.zalvetec.verification.bean;

/**
 * 核销记录
 */
public class HxBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String password;
    private String clDatetime;
    private String couponName;
    private String couponType;
    private String user;
    private String merName;

    public String getPassword() {
        return password;
    }

    public String getClDatetime() {
        return clDatetime;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getUser() {
        return user;
    }

    public String getMerName() {
        return merName;
    }
}
