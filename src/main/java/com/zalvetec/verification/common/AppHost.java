/*
 * Constant tables for the app's network calls. isRelease chooses between two server hosts. URL is
 * the core endpoint that postJsonRequest uses, URL_IMAGE_URL is the upload endpoint behind
 * postMultipartRequest, and URL_IMAGE is the bare image host. The TRAN_CODE values are sent as the
 * tranCode parameter that names the server operation.
 */
package com.zalvetec.verification.common;

public class AppHost {

    /*发行环境*/
    public static final Boolean isRelease = true;

    private static final String URL_RELEASE = "http://www.app-server.example:8182/game-mgn-preposition/service/core"; // 正式环境接口
    private static final String URL_SIT = "http://203.0.113.10:8181/game-mgn-preposition/service/core"; // 测试环境接口
    public static final String URL_RELEASE_IMAGE = "http://www.app-server.example:8180";
    public static final String URL_SIT_IMAGE = "http://203.0.113.10:8180";
    // 接口
    public static final String URL = isRelease ? URL_RELEASE : URL_SIT;
    /**
     * The upload URL is the chosen image host followed by a fixed service path.
     */
    public static final String URL_IMAGE_URL = (isRelease ? URL_RELEASE_IMAGE : URL_SIT_IMAGE) + "/game-service-preposition/service/ru";

    public static final String URL_IMAGE = isRelease ? URL_RELEASE_IMAGE: URL_SIT_IMAGE;
    // 版本
    public static final String VERSION = "1.0";

    /**
     * 登陆
     */
    public static final String TRAN_CODE_LOGIN = "Login";
    /**
     * 密码修改
     */
    public static final String TRAN_CODE_PWDMODIFY = "PwdModify";
    /**
     * 上传图片
     */
    public static final String TRAN_CODE_UPLOADIMAGE = "UploadImage";

    /**
     * 总商户列表
     */
    public static final String TRAN_CODE_MAINMERLIST = "MainMerList";


    /**
     * 子商户列表
     */
    public static final String TRAN_CODE_SUBMERLIST = "SubMerList";

    /**
     * 子商户信息
     */
    public static final String TRAN_CODE_SUBMERINFO = "SubMerInfo";
    /**
     * 验券
     */
    public static final String TRAN_CODE_USEDCOUPON = "UsedCoupon";
    public static final String TRAN_CODE_USEDCOUPON2 = "UsedCoupon2";
    /**
     * 总商户信息
     */
    public static final String TRAN_CODE_MERINFO = "MerInfo";
    /**
     * 添加子商户信息
     */
    public static final String TRAN_CODE_ADDSUBMERINDO = "AddSubMerInfo";

    /**
     * 已用券列表
     */
    public static final String TRAN_CODE_MERUSEDCOUPONS = "MerUsedCoupons";
    /**
     * 修改子商户信息
     */
    public static final String TRAN_CODE_UPDATESUBMERINDO = "UpdateSubMerInfo";

}
