/*
 * Collects a new branch's details over two scrolling pages, uploads up to six picked images one at
 * a time, then posts the whole record to the server. initView binds the views and builds the
 * image-source dialog and the area picker, initAction sends the clicks to onClick, and
 * onActivityResult receives the city text, the map coordinates or a picked image. Each picked
 * image is uploaded at once through onRequest(1), and onRequestResponse stores the returned value
 * in one of six fields by slot. onRequest(2) later reads those fields together with the ev_ values
 * saved by toRequestSubMitValueType1 and onClick, so page 1 must pass validation before the final
 * submit.
 */
package com.zalvetec.verification.ui.headoffice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.AreaBean;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.util.AreaUtils;
import com.zalvetec.verification.util.ImageUtils;
import com.zalvetec.verification.util.MultipartRequest;
import com.zalvetec.verification.util.SecurityUtil;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.ToastUtils;
import com.zalvetec.verification.view.PickerViewOption;

import java.io.File;

/**
 * 添加分店
 */

public class AddBranchActivity extends BaseCurveActivity implements View.OnClickListener {

    private Button btn_left;//返回按钮
    /**
     * Six image slots; tapping one sets typeValue to its number 1–6, which decides where the
     * picked image is shown, which imagePath is sent and which imageload field takes the upload
     * result.
     */
    private ImageView image_click1, image_click2, image_click3, image_click4, image_click5, image_click6;

    private TextView tv_bccg, tv_tjxx, tv_dpzb, optionpicker_local;
    private View popwindow_select_image;// 选择图片view
    private Button bt_cancle, bt_photograph, bt_select_from_photo_album;
    /**
     * Built once in initView and reused for every slot; its buttons are handled by
     * mPopupWindowListener.
     */
    private Dialog dialog_select_image;// 选择图片dialog
    /**
     * Local path of the most recently picked image, set in onActivityResult just before
     * onRequest(1) reads it.
     */
    private String filePath;
    private ScrollView add_pagetype1, add_pagetype2; //步骤1 2 视图
    private TextView et_branch_fdmc, et_branch_fddlmm, et_branch_fdxxdz, et_branch_qhbm;
    private TextView et_branch_fdlxr, et_branch_fdlxrdh, et_branch_fdsjdh, et_branch_xyhm;
    private RelativeLayout et_branch_jysj_layout,click_none,clickgonelayout;//省市 地址选择
    private ImageView iv_ts1,iv_ts2,iv_ts3;
    /**
     * Form values copied from the text views: all but ev_tyzh are filled by
     * toRequestSubMitValueType1 on page 1 and ev_tyzh by onClick on page 2, and onRequest(2) sends
     * them as they were last read.
     */
    private String ev_fdmc, ev_fddlmm, ev_fdxxdz, ev_qhbm, ev_fdlxr, ev_fdlxrdh, ev_fdsjdh, ev_tyzh;
    /**
     * Set only by the area picker callback; they stay 0 if nothing is picked, and onRequest(2)
     * then sends "0" for each.
     */
    private int provinceId, cityId, countryId; //省市区id
    /**
     * Slot 1–6 of the latest image tap; it keeps that value until another slot is tapped, so the
     * picked image is shown in that slot and uploaded for it.
     */
    private int typeValue;
    /**
     * Text returned by MyLocalCityActivity under request code 8; it is shown in et_branch_qhbm and
     * also used as the start of merId.
     */
    private String cityResult;
    /**
     * address, addresslat and addresslon come from MapLocalActivity under request code 9; a
     * non-empty address is required to leave page 1.
     */
    private String str_option_local, address, addresslat, addresslon;
    /**
     * Server values returned for uploaded images, one per slot: Yyzz for slot 1, logo for slot 2,
     * banner3 to banner6 for slots 3–6; each stays null until that slot's upload succeeds.
     */
    private String imageloadYyzz, imageloadlogo, imageloadbanner3, imageloadbanner4, imageloadbanner5, imageloadbanner6;

    @Override
    public int setContentViewFirst() {
        return -1;
    }

    @Override
    public void initView() {
        setCureveContentView(R.layout.activity_addbranch);
        // 标题部分
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        setCenterText(getString(R.string.text_tjfd));
        tv_bccg = (TextView) findViewById(R.id.tv_bccg);
        tv_tjxx = (TextView) findViewById(R.id.tv_tjxx);
        add_pagetype1 = (ScrollView) findViewById(R.id.add_pagetype1);
        add_pagetype2 = (ScrollView) findViewById(R.id.add_pagetype2);

        // 上传图片使用
        popwindow_select_image = getLayoutInflater().inflate(R.layout.popup_window_select_image, null);
        bt_cancle = (Button) popwindow_select_image.findViewById(R.id.bt_cancle);
        bt_photograph = (Button) popwindow_select_image.findViewById(R.id.bt_photograph);
        bt_select_from_photo_album = (Button) popwindow_select_image
                .findViewById(R.id.bt_select_from_photo_album);
        mPopupWindowListener dialog_listener = new mPopupWindowListener();
        bt_cancle.setOnClickListener(dialog_listener);
        bt_photograph.setOnClickListener(dialog_listener);
        bt_select_from_photo_album.setOnClickListener(dialog_listener);
        dialog_select_image = new Dialog(AddBranchActivity.this, R.style.StyleDialog);
        dialog_select_image.setContentView(popwindow_select_image);
        dialog_select_image.setCanceledOnTouchOutside(false);
        dialog_select_image.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog_select_image.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        image_click1 = (ImageView) findViewById(R.id.image_click1);
        image_click2 = (ImageView) findViewById(R.id.image_click2);
        image_click3 = (ImageView) findViewById(R.id.image_click3);
        image_click4 = (ImageView) findViewById(R.id.image_click4);
        image_click5 = (ImageView) findViewById(R.id.image_click5);
        image_click6 = (ImageView) findViewById(R.id.image_click6);

        et_branch_fdmc = (TextView) findViewById(R.id.et_branch_fdmc);
        et_branch_fddlmm = (TextView) findViewById(R.id.et_branch_fddlmm);
        et_branch_fdxxdz = (TextView) findViewById(R.id.et_branch_fdxxdz);
        et_branch_qhbm = (TextView) findViewById(R.id.et_branch_qhbm);
        et_branch_fdlxr = (TextView) findViewById(R.id.et_branch_fdlxr);
        et_branch_fdlxrdh = (TextView) findViewById(R.id.et_branch_fdlxrdh);
        et_branch_fdsjdh = (TextView) findViewById(R.id.et_branch_fdsjdh);
        et_branch_xyhm = (TextView) findViewById(R.id.et_branch_xyhm);
        tv_dpzb = (TextView) findViewById(R.id.tv_dpzb);
        optionpicker_local = (TextView) findViewById(R.id.optionpicker_local);
        // The cast requires the layout's view to be a PickerViewOption; the callback keeps only
        // the three ids, not the displayed text.
        AreaUtils.setAreaPicker((PickerViewOption) optionpicker_local, new AreaUtils.OnAreaSelectListener() {
            @Override
            public void onAreaSelect(AreaBean province, AreaBean city, AreaBean county) {
                provinceId = province.getProvinceId();
                cityId = city.getCityId();
                countryId = county.getCountyId();
            }
        });
        et_branch_jysj_layout = (RelativeLayout) findViewById(R.id.et_branch_jysj_layout);

        iv_ts1 = (ImageView) findViewById(R.id.iv_ts1);
        iv_ts2 = (ImageView) findViewById(R.id.iv_ts2);
        iv_ts3 = (ImageView) findViewById(R.id.iv_ts3);
        // click_none is an overlay shown by any of the iv_ts icons and hidden again by a tap on
        // clickgonelayout.
        click_none = (RelativeLayout) findViewById(R.id.click_none);
        clickgonelayout = (RelativeLayout) findViewById(R.id.clickgonelayout);
    }

    @Override
    public void initAction() {
        btn_left.setOnClickListener(this);
        tv_bccg.setOnClickListener(this);
        tv_tjxx.setOnClickListener(this);
        image_click1.setOnClickListener(this);
        image_click2.setOnClickListener(this);
        image_click3.setOnClickListener(this);
        image_click4.setOnClickListener(this);
        image_click5.setOnClickListener(this);
        image_click6.setOnClickListener(this);
        tv_dpzb.setOnClickListener(this);
        et_branch_jysj_layout.setOnClickListener(this);
        // Tapping et_branch_qhbm opens MyLocalCityActivity through onClick, and that screen's
        // result fills this field.
        et_branch_qhbm.setOnClickListener(this);

        iv_ts1.setOnClickListener(this);
        iv_ts2.setOnClickListener(this);
        iv_ts3.setOnClickListener(this);
        click_none.setOnClickListener(this);
        clickgonelayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the three chooser buttons; camera and album start an ImageUtils pick whose result
     * arrives in onActivityResult.
     */
    private class mPopupWindowListener implements View.OnClickListener {

        public mPopupWindowListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_photograph:
                    ImageUtils.getByCamera(AddBranchActivity.this);
                    break;
                case R.id.bt_select_from_photo_album:
                    ImageUtils.getByAlbum(AddBranchActivity.this);
                    break;
                default:
                    break;
            }
            // Runs for every button, so cancel needs no case of its own and the dialog always
            // closes after a choice.
            dialog_select_image.cancel();
        }
    }

    /**
     * Handles every click registered in initAction; ids without a case fall through with no
     * effect.
     */
    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_dpzb:
                mIntent = new Intent();
                mIntent.setClass(AddBranchActivity.this, MapLocalActivity.class);
                // Request code 9 is matched in onActivityResult to read the address and its
                // coordinates.
                startActivityForResult(mIntent, 9);
                break;
            case R.id.et_branch_qhbm:
                mIntent = new Intent();
                mIntent.setClass(AddBranchActivity.this, MyLocalCityActivity.class);
                // Request code 8 is matched in onActivityResult to read cityResult.
                startActivityForResult(mIntent, 8);
                break;

            // Each image slot records its number before showing the shared dialog, because the
            // dialog itself does not know which slot opened it.
            case R.id.image_click1:
                typeValue = 1;
                dialog_select_image.show();
                break;
            // All three iv_ts icons show the same overlay.
            case R.id.iv_ts1:
                click_none.setVisibility(View.VISIBLE);
                break;
            case R.id.image_click2:
                typeValue = 2;
                dialog_select_image.show();
                break;
            case R.id.iv_ts2:
                click_none.setVisibility(View.VISIBLE);
                break;
            case R.id.image_click3:
                typeValue = 3;
                dialog_select_image.show();
                break;
            case R.id.iv_ts3:
                click_none.setVisibility(View.VISIBLE);
                break;
            case R.id.image_click4:
                typeValue = 4;
                dialog_select_image.show();
                break;
            case R.id.image_click5:
                typeValue = 5;
                dialog_select_image.show();
                break;
            case R.id.image_click6:
                typeValue = 6;
                dialog_select_image.show();
                break;
            // One button drives both steps: on page 1 it validates and, if every field passes,
            // swaps to page 2 and relabels itself; on page 2 it only checks et_branch_xyhm before
            // sending, so the page-1 values read earlier are sent as they were.
            case R.id.tv_tjxx:
                if (add_pagetype1.getVisibility() == View.VISIBLE) {
                    if (toRequestSubMitValueType1()) {
                        add_pagetype1.setVisibility(View.GONE);
                        add_pagetype2.setVisibility(View.VISIBLE);
                        tv_tjxx.setText("提交申请");
                    }
                } else {
                    ev_tyzh = et_branch_xyhm.getText().toString();
                    if (TextUtils.isEmpty(ev_tyzh)) {
                        ToastUtils.toastShort(getResources().getString(
                                R.string.text_branch_a8));
                    } else {
                        toRequestSubMitValueType2();
                    }
                }
                break;
            case R.id.clickgonelayout:
                click_none.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 步骤1 上传逻辑
     */
    private boolean toRequestSubMitValueType1() {
        // Checks the fields in a fixed order and stops at the first empty one with its own toast,
        // returning false; each value it reads is saved into its ev_ field for onRequest(2). The
        // last check needs address, which only a MapLocalActivity result sets, so a form with
        // every text filled but no map pick still fails.
        boolean rebackValue = false;
        ev_fdmc = et_branch_fdmc.getText().toString();
        if (TextUtils.isEmpty(ev_fdmc)) {
            ToastUtils.toastShort(getResources().getString(R.string.text_branch_a3));
        } else {
            ev_fddlmm = et_branch_fddlmm.getText().toString();
            if (TextUtils.isEmpty(ev_fddlmm)) {
                ToastUtils.toastShort(getResources().getString(R.string.text_branch_a2));
            } else {
                ev_fdxxdz = et_branch_fdxxdz.getText().toString();
                if (TextUtils.isEmpty(ev_fdxxdz)) {
                    ToastUtils.toastShort(getResources().getString(R.string.text_branch_a4));
                } else {
                    ev_qhbm = et_branch_qhbm.getText().toString();
                    if (TextUtils.isEmpty(ev_qhbm)) {
                        ToastUtils.toastShort(getResources().getString(R.string.text_branch_a9));
                    } else {
                        ev_fdlxr = et_branch_fdlxr.getText().toString();
                        if (TextUtils.isEmpty(ev_fdlxr)) {
                            ToastUtils.toastShort(getResources().getString(
                                    R.string.text_branch_a5));
                        } else {
                            ev_fdlxrdh = et_branch_fdlxrdh.getText().toString();
                            if (TextUtils.isEmpty(ev_fdlxrdh)) {
                                ToastUtils
                                        .toastShort(getResources().getString(R.string.text_branch_a6));
                            } else {
                                ev_fdsjdh = et_branch_fdsjdh.getText().toString();
                                if (TextUtils.isEmpty(ev_fdsjdh)) {
                                    ToastUtils.toastShort(getResources().getString(R.string.text_branch_a7));
                                } else {
                                    if (TextUtils.isEmpty(address)) {
                                        ToastUtils.toastShort("请选择坐标");
                                    } else {
                                        rebackValue = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rebackValue;
    }

    /**
     * 步骤2 上传逻辑
     */
    private void toRequestSubMitValueType2() {
        // Page-2 validation is done by the caller in onClick; this only sends tag 2.
        onRequest(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored and leave every
        // field as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8) {
                // The city text is kept for merId as well as displayed.
                cityResult = data.getExtras().getString("cityResult");
                et_branch_qhbm.setText(cityResult);
            } else if (requestCode == 9) {
                address = data.getExtras().getString("address");
                addresslat = data.getExtras().getString("addresslat");
                addresslon = data.getExtras().getString("addresslon");
                tv_dpzb.setText(address);
            } else {
                // Any other request code is treated as an image pick from ImageUtils.getByCamera
                // or getByAlbum; a null Uri ends here without an upload.
                Uri uri = ImageUtils.onActivityResultFile(this, requestCode, resultCode, data);
                if (uri != null) {
                    // Only the newest path is kept, so each pick overwrites the previous one
                    // before its own upload starts.
                    filePath = ImageUtils.getRealFilePath(this, uri);
                    if (typeValue == 1) {
                        image_click1.setImageURI(uri);
                    } else if (typeValue == 2) {
                        image_click2.setImageURI(uri);
                    } else if (typeValue == 3) {
                        image_click3.setImageURI(uri);
                    } else if (typeValue == 4) {
                        image_click4.setImageURI(uri);
                    } else if (typeValue == 5) {
                        image_click5.setImageURI(uri);
                    } else if (typeValue == 6) {
                        image_click6.setImageURI(uri);
                    }
                    // Uploads right away instead of waiting for the final submit;
                    // onRequestResponse matches the result to its slot.
                    onRequest(1);
                }
            }
        }
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        if (tag == 1) {
            // The tag encodes the slot as 1 plus 10 times typeValue, e.g. slot 3 gives 1 + 30 =
            // 31, which onRequestResponse splits back into 31 % 10 = 1 (upload) and 31 / 10 = 3
            // (slot). Because the slot travels in the tag, the response reaches the right field
            // even if typeValue changes while the upload runs.
            MultipartRequest multiJson = postMultipartRequest(tag + 10 * typeValue, AppHost.TRAN_CODE_UPLOADIMAGE);// 图片位置随请求带回
            // With an empty filePath the request is still added, only without a file or imagePath.
            if (!TextUtils.isEmpty(filePath)) {
                multiJson.addFileParams("file", new File(filePath), "image/png");
                // Slot 2 and slots 3–6 send different imagePath values, and slot 1 sends none.
                if (typeValue == 2) {
                    multiJson.addParams("imagePath", "mer_images");
                } else if (typeValue == 3 || typeValue == 4 || typeValue == 5
                        || typeValue == 6) {
                    multiJson.addParams("imagePath", "mer_adv_images");
                }
            }
            addRequest(multiJson);
        } else if (tag == 2) {
            // Tag 2 stays 2 after % 10, so its response reaches case 2 in onRequestResponse.
            JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_ADDSUBMERINDO);
            // merId is the plain concatenation of cityResult and the three ids with no separators,
            // e.g. "X" with ids 11, 1101 and 110101 gives "X111101110101".
            jsonRequest.addParams("merId", cityResult + provinceId + cityId + countryId);
            // The parent id is read from the SharedPreferences key user_mercode, with an empty
            // string as the default.
            jsonRequest.addParams("pMerId", SharedPreferencesUtils.getStringInfo(this, "user_mercode", ""));
            // The password is sent as the result of SecurityUtil.encryptMD5 on the value read on
            // page 1.
            jsonRequest.addParams("userPassword", SecurityUtil.encryptMD5(ev_fddlmm));
            jsonRequest.addParams("merName", ev_fdmc);
            jsonRequest.addParams("busiCode", ev_tyzh);
            jsonRequest.addParams("provinceId", "" + provinceId);
            jsonRequest.addParams("cityId", "" + cityId);
            jsonRequest.addParams("areaId", "" + countryId);
            jsonRequest.addParams("detailAddress", ev_fdxxdz);
            jsonRequest.addParams("latitude", addresslat);
            jsonRequest.addParams("longitude", addresslon);
            jsonRequest.addParams("merPhone", ev_fdsjdh);
            // The image values are passed as stored, so a slot whose upload has not succeeded
            // passes null.
            jsonRequest.addParams("busiLicImage", imageloadYyzz);
            jsonRequest.addParams("merUrl", "");
            jsonRequest.addParams("contacts", ev_fdlxr);
            jsonRequest.addParams("telephone", ev_fdlxrdh);
            jsonRequest.addParams("merLogo", imageloadlogo);
            jsonRequest.addParams("advImages", getThSixValue());
            addRequest(jsonRequest);
        }
    }

    /**
     * 广告图
     */
    private String getThSixValue() {
        // Joins the non-empty banner values of slots 3–6 with commas in slot order, skipping
        // missing slots without leaving empty entries; e.g. only banner4 = "a" and banner6 = "b"
        // gives "a,b", and no banners give an empty string.
        String rebackValue = "";
        if (!TextUtils.isEmpty(imageloadbanner3)) {
            rebackValue = imageloadbanner3;
        }
        if (!TextUtils.isEmpty(imageloadbanner4)) {
            if (TextUtils.isEmpty(rebackValue)) {
                rebackValue = imageloadbanner4;
            } else {
                rebackValue = rebackValue + "," + imageloadbanner4;
            }
        }
        if (!TextUtils.isEmpty(imageloadbanner5)) {
            if (TextUtils.isEmpty(rebackValue)) {
                rebackValue = imageloadbanner5;
            } else {
                rebackValue = rebackValue + "," + imageloadbanner5;
            }
        }
        if (!TextUtils.isEmpty(imageloadbanner6)) {
            if (TextUtils.isEmpty(rebackValue)) {
                rebackValue = imageloadbanner6;
            } else {
                rebackValue = rebackValue + "," + imageloadbanner6;
            }
        }
        return rebackValue;
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // On failure only msg is shown, and no stored field changes.
        if (!isSuccess) {
            ToastUtils.toastShort(msg);
        } else {
            // The last digit of the tag selects the request kind: 1 for an image upload, 2 for the
            // final submit.
            switch (responseBean.getResponseTag() % 10) {
                case 1:
                    // The tens part is the slot; e.g. tag 51 gives 5 and the value goes into
                    // imageloadbanner5. A later upload for the same slot replaces the earlier
                    // value.
                    int imageType = responseBean.getResponseTag() / 10;
                    if (imageType == 1) {
                        imageloadYyzz = responseBean.getData().toString();
                    } else if (imageType == 2) {
                        imageloadlogo = responseBean.getData().toString();
                    } else if (imageType == 3) {
                        imageloadbanner3 = responseBean.getData().toString();
                    } else if (imageType == 4) {
                        imageloadbanner4 = responseBean.getData().toString();
                    } else if (imageType == 5) {
                        imageloadbanner5 = responseBean.getData().toString();
                    } else if (imageType == 6) {
                        imageloadbanner6 = responseBean.getData().toString();
                    }
                    break;
                case 2:
                    // The screen stays open after a successful submit.
                    ToastUtils.toastShort("分店添加成功");
                    break;
                default:
                    break;
            }
        }
    }
}
