/*
 * Logged-in merchant's id, type, logo and name, read-only and filled by deserialization.
 */
package com.zalvetec.verification.bean;

public class User extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String id;
    private String merType;
    private String merLogo;
    private String merName;

    public String getId() {
        return id;
    }

    public String getMerType() {
        return merType;
    }

    public String getMerLogo() {
        return merLogo;
    }

    public String getMerName() {
        return merName;
    }
}
