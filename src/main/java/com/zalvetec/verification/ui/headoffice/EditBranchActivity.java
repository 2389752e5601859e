/*
 * Loads one branch's details for the merchant id passed in the launching intent, lets the user
 * edit them across two scrolling pages, and posts the changes back. onResume fetches the details
 * (tag 3) until a bean arrives, and toRefreshValue copies them into the views and into the id,
 * coordinate and image fields. Tapping any of six image slots records the slot in typeValue and
 * opens a camera/album dialog; on return the file is uploaded (tag 1) and the server path is kept
 * in that slot's field. The submit button validates page one on its first press, then validates
 * the code field and sends everything (tag 2).
 */
package com.zalvetec.verification.ui.headoffice;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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
import com.zalvetec.verification.bean.SubMerBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.util.AreaUtils;
import com.zalvetec.verification.util.ImageUtils;
import com.zalvetec.verification.util.MultipartRequest;
import com.zalvetec.verification.util.SecurityUtil;
import com.zalvetec.verification.util.ToastUtils;
import com.zalvetec.verification.view.PickerViewOption;
import com.zalvetec.verification.util.comm.GlideDisplay;

import java.io.File;

/**
 * 功能描述：企业信息修改/添加分店
 */
public class EditBranchActivity extends BaseCurveActivity implements View.OnClickListener{
	
	private Button btn_left;
	private TextView tv_bccg,tv_tjxx;
	private ScrollView add_pagetype1,add_pagetype2;
	private Dialog dialog_select_image;//弹出框
	private View popwindow_select_image;//弹出框
	private Button bt_cancle,bt_photograph,bt_select_from_photo_album;//弹出框
	private ImageView image_click1,image_click2,image_click3,image_click4,image_click5,image_click6;
	private TextView et_branch_fdmc,et_branch_fddlmm;
	private TextView et_branch_fdxxdz;
	private TextView et_branch_qhbm ;
	private TextView et_branch_fdlxr,et_branch_fdlxrdh,et_branch_fdsjdh;
	private TextView et_branch_xyhm;
	private TextView tv_dpzb;
	/**
	 * Image slot 1 to 6 chosen last; it picks the preview view on return and is folded into the
	 * upload tag so the response knows which field to fill.
	 */
	private int typeValue;
	/**
	 * Server paths returned by uploads, or loaded from the detail bean, that are sent with the
	 * update; slots 3 to 6 are joined by getThSixValue.
	 */
	private String imageloadlogo,imageloadbanner3,imageloadbanner4,imageloadbanner5,imageloadbanner6;
	private String imageloadYyzz;
	/**
	 * Local path of the most recently picked image; it keeps its value after an upload.
	 */
	private String filePath;
	/**
	 * Taken from the launching intent's "currentMerId" extra and sent with both the detail and the
	 * update requests.
	 */
	String currentMerId;
	private String str_option_local;
	private String address, addresslon, addresslat;
	private ImageView iv_ts1, iv_ts2, iv_ts3;
	/**
	 * Overlay made visible by iv_ts1 to iv_ts3 and hidden again by clickgonelayout.
	 */
	private RelativeLayout click_none;// 弹窗背景
	private RelativeLayout et_branch_jysj_layout,clickgonelayout;
	private String cityId;// 城市编码
	/**
	 * Trimmed-free copies of the form text, filled only while toRequestSubMitValueType1 runs and
	 * read later by onRequest(2).
	 */
	private String ev_fddlmm, ev_fdmc, ev_fdxxdz, ev_fdlxr, ev_fdlxrdh, ev_fdsjdh;
	private String ev_tyzh, ev_qhbm;
	private TextView optionpicker_local;// 本地数据选择器
	private SubMerBean subBean;
	private String countryId;
	private String provinceId;
	
	@Override
	public int setContentViewFirst() {
		return -1;
	}
	@Override
	public void initView() {
		setCureveContentView(R.layout.activity_addbranch);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		setCenterText(getString(R.string.text_tjfd));
		tv_bccg=(TextView) findViewById(R.id.tv_bccg);
		tv_tjxx=(TextView) findViewById(R.id.tv_tjxx);
		add_pagetype1=(ScrollView) findViewById(R.id.add_pagetype1);
		add_pagetype2=(ScrollView) findViewById(R.id.add_pagetype2);
		// 初始化PopupWindow
		popwindow_select_image = getLayoutInflater().inflate(R.layout.popup_window_select_image, null);
		bt_cancle = (Button) popwindow_select_image.findViewById(R.id.bt_cancle);
		bt_photograph = (Button) popwindow_select_image.findViewById(R.id.bt_photograph);
		bt_select_from_photo_album = (Button) popwindow_select_image.findViewById(R.id.bt_select_from_photo_album);
		// 注册监听事件
		mPopupWindowListener dialog_listener = new mPopupWindowListener();
		bt_cancle.setOnClickListener(dialog_listener);
		bt_photograph.setOnClickListener(dialog_listener);
		bt_select_from_photo_album.setOnClickListener(dialog_listener);
		// 自定义对话框
		dialog_select_image = new Dialog(this, R.style.StyleDialog);
		dialog_select_image.setContentView(popwindow_select_image);
		// Touching outside does not dismiss it; only the dialog's own buttons close it, through
		// mPopupWindowListener.
		dialog_select_image.setCanceledOnTouchOutside(false);
		dialog_select_image.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Filling the whole window lets the layout inside place the buttons itself.
		dialog_select_image.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		image_click1=(ImageView) findViewById(R.id.image_click1);
		image_click2=(ImageView) findViewById(R.id.image_click2);
		image_click3=(ImageView) findViewById(R.id.image_click3);
		image_click4=(ImageView) findViewById(R.id.image_click4);
		image_click5=(ImageView) findViewById(R.id.image_click5);
		image_click6=(ImageView) findViewById(R.id.image_click6);
		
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
		// A later area choice overwrites the ids that toRefreshValue loaded from the server, so
		// the update sends whatever region was picked last.
		AreaUtils.setAreaPicker((PickerViewOption) optionpicker_local, new AreaUtils.OnAreaSelectListener() {
			@Override
			public void onAreaSelect(AreaBean province, AreaBean city, AreaBean county) {
				provinceId = "" + province.getProvinceId();
				cityId = "" + city.getCityId();
				countryId = "" + county.getCountyId();
			}
		});
		et_branch_jysj_layout = (RelativeLayout) findViewById(R.id.et_branch_jysj_layout);
		currentMerId = getIntent().getStringExtra("currentMerId");
		iv_ts1 = (ImageView) findViewById(R.id.iv_ts1);
		iv_ts2 = (ImageView) findViewById(R.id.iv_ts2);
		iv_ts3 = (ImageView) findViewById(R.id.iv_ts3);
		click_none = (RelativeLayout) findViewById(R.id.click_none);
		clickgonelayout = (RelativeLayout) findViewById(R.id.clickgonelayout);
	}
	
	/**
	 * Fills the form from subBean, which must be non-null; called only after a successful detail
	 * response.
	 */
	private void toRefreshValue() {
		et_branch_fdmc.setText(subBean.getName());
		et_branch_fdxxdz.setText(subBean.getDetailAddress());
		et_branch_fdlxr.setText(subBean.getContacts());
		et_branch_fdlxrdh.setText(subBean.getTelephone());
		et_branch_fdsjdh.setText(subBean.getMerPhone());
		addresslat = subBean.getLatitude();
		addresslon = subBean.getLongitude();
		provinceId = subBean.getProvinceId();
		// Ids may arrive in decimal form, so each is parsed as a double and truncated, e.g.
		// "110000.0" becomes "110000"; an empty id is left untouched.
		if (!TextUtils.isEmpty(provinceId))
			provinceId = "" + (int) Double.parseDouble(provinceId);
		cityId = subBean.getCityId();
		if (!TextUtils.isEmpty(cityId))
			cityId = "" + (int) Double.parseDouble(cityId);
		countryId = subBean.getAreaId();
		if (!TextUtils.isEmpty(countryId))
			countryId = "" + (int) Double.parseDouble(countryId);
		Log.e("", " >>>>>>>>>>>>> " + provinceId + " >>>>>>>> " + cityId + " >>>>>>>>> " + countryId);
		optionpicker_local.setText(subBean.getProvinceName() + subBean.getCityName() + subBean.getAreaName());
		et_branch_xyhm.setText(subBean.getBusiCode());
		GlideDisplay.loadAvator(this, image_click1, GlideDisplay.checkUrl(subBean.getBusiLicImage()));
		GlideDisplay.loadAvator(this, image_click2, GlideDisplay.checkUrl(subBean.getMerLogo()));
		// The existing paths are kept so an update without new uploads resends the current licence
		// image and logo.
		imageloadYyzz = subBean.getBusiLicImage();
		imageloadlogo = subBean.getMerLogo();
	}
	
	@Override
	public void initAction() {
		btn_left.setOnClickListener(this);
		tv_tjxx.setOnClickListener(this);
		image_click1.setOnClickListener(this);
		image_click2.setOnClickListener(this);
		image_click3.setOnClickListener(this);
		image_click4.setOnClickListener(this);
		image_click5.setOnClickListener(this);
		image_click6.setOnClickListener(this);
		tv_dpzb.setOnClickListener(this);
		et_branch_jysj_layout.setOnClickListener(this);
		et_branch_qhbm.setOnClickListener(this);
		iv_ts1.setOnClickListener(this);
		iv_ts2.setOnClickListener(this);
		iv_ts3.setOnClickListener(this);
		click_none.setOnClickListener(this);
		clickgonelayout.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// The detail is requested on every resume until a bean is parsed, so edits made after
		// loading are not overwritten by returning from a picker screen.
		if (subBean == null) {
			onRequest(3);
		}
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.tv_dpzb://获取坐标
			Intent mIntent = new Intent();
			mIntent.setClass(this, MapLocalActivity.class);
			// Request code 9 is matched in onActivityResult to read the chosen address and
			// coordinates.
			startActivityForResult(mIntent, 9);
			break;
		case R.id.et_branch_qhbm:
			Intent mLocalIntent = new Intent();
			mLocalIntent.setClass(this, MyLocalCityActivity.class);
			// Request code 8 is matched in onActivityResult to read the city text.
			startActivityForResult(mLocalIntent, 8);
			break;
		case R.id.image_click1://营业执照
			typeValue=1;
			dialog_select_image.show();
			break;
			
		case R.id.iv_ts1:
			click_none.setVisibility(View.VISIBLE);
			break;
		case R.id.image_click2:
			typeValue=2;
			dialog_select_image.show();	
			break;
			
		case R.id.iv_ts2:
			click_none.setVisibility(View.VISIBLE);
			break;
		case R.id.image_click3://照片墙1
			typeValue=3;
			dialog_select_image.show();
			break;
			
		case R.id.iv_ts3:
			click_none.setVisibility(View.VISIBLE);
			break;
		case R.id.image_click4:
			typeValue=4;
			dialog_select_image.show();			
			break;
		case R.id.image_click5:
			typeValue=5;
			dialog_select_image.show();			
			break;
		case R.id.image_click6:
			typeValue=6;
			dialog_select_image.show();		
			break;
		case R.id.tv_tjxx:
			// Two-step flow: while page one is visible a press only validates it and switches
			// pages, and the second press validates the code field and submits.
			if(add_pagetype1.getVisibility()==View.VISIBLE){
				if (toRequestSubMitValueType1()) {
					add_pagetype1.setVisibility(View.GONE);
					add_pagetype2.setVisibility(View.VISIBLE);
					tv_tjxx.setText("提交申请");
				}
			}else{
				ev_tyzh=et_branch_xyhm.getText().toString();
				if (TextUtils.isEmpty(ev_tyzh)) {
					ToastUtils.toastShort(getResources().getString(R.string.text_branch_a8));
				} else {
					toRequestSubMitValueType2();// 确定提交数据
				}
			}
			break;
		case R.id.clickgonelayout:
			click_none.setVisibility(View.GONE);
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/*判断第1个页面非空*/
	private boolean toRequestSubMitValueType1() {
		ev_fdmc=et_branch_fdmc.getText().toString(); 
		if (TextUtils.isEmpty(ev_fdmc)) {
			ToastUtils.toastShort(getResources().getString(R.string.text_branch_a3));
		} else {
			ev_fddlmm=et_branch_fddlmm.getText().toString();
			if (TextUtils.isEmpty(ev_fddlmm)) {
				ToastUtils.toastShort(getResources().getString(R.string.text_branch_a2));
			} else {
				ev_fdxxdz=et_branch_fdxxdz.getText().toString();	
				if (TextUtils.isEmpty(ev_fdxxdz)) {
					ToastUtils.toastShort(getResources().getString(R.string.text_branch_a4));
				} else {
					ev_qhbm=et_branch_qhbm.getText().toString();
					if (TextUtils.isEmpty(ev_qhbm)) {
						ToastUtils.toastShort(getResources().getString(R.string.text_branch_a9));
					} else {
						ev_fdlxr=et_branch_fdlxr.getText().toString();
						  if (TextUtils.isEmpty(ev_fdlxr)) {
							ToastUtils.toastShort(getResources().getString(R.string.text_branch_a5));
						  } else {
							ev_fdlxrdh=et_branch_fdlxrdh.getText().toString();
							if (TextUtils.isEmpty(ev_fdlxrdh)) {
								ToastUtils.toastShort(getResources().getString(R.string.text_branch_a6));
							} else {
								ev_fdsjdh=et_branch_fdsjdh.getText().toString();
								if (TextUtils.isEmpty(ev_fdsjdh)) {
									ToastUtils.toastShort(getResources().getString(R.string.text_branch_a7));
								}else if(TextUtils.isEmpty(addresslat)){
									ToastUtils.toastShort("请选择坐标");
								}else {
									return true;
								}	
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	private void toRequestSubMitValueType2() {
		onRequest(2);// 确定提交数据
	}
	
	/*图片选择*/
	private class mPopupWindowListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.bt_photograph:
				ImageUtils.getByCamera(EditBranchActivity.this);
				break;
			case R.id.bt_select_from_photo_album:
				ImageUtils.getByAlbum(EditBranchActivity.this);
				break;
			}
			// Runs for every button, including cancel, so the dialog always closes after a tap.
			dialog_select_image.cancel();
		}
	}
	
	/*拍照 相册*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Codes 8 and 9 come from this screen's own pickers; any other code is treated as a
			// camera or album result.
			if (requestCode == 8) {
				cityResult = data.getExtras().getString("cityResult");
				et_branch_qhbm.setText(cityResult);
			} else if (requestCode == 9) {
				address = data.getExtras().getString("address");
				addresslat = data.getExtras().getString("addresslat");
				addresslon = data.getExtras().getString("addresslon");
				tv_dpzb.setText(address);
			}else {
			// A null uri means no image was obtained, and then nothing is previewed or uploaded.
			Uri uri = ImageUtils.onActivityResultFile(EditBranchActivity.this, requestCode, resultCode, data);
			if (uri != null) {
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
				// The upload starts straight after the preview is set, using the typeValue still
				// held from the tap.
				onRequest(1);
			}
		}}
	}
	private String cityResult;
	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		if (tag == 1) {//图片上传
			// The tag carries the slot in its tens digit, e.g. slot 3 gives 1 + 30 = 31; the
			// response handler recovers 1 with % 10 and 3 with / 10.
			MultipartRequest multiJson = postMultipartRequest(tag + 10 * typeValue, AppHost.TRAN_CODE_UPLOADIMAGE);// 图片位置随请求带回
			// The file and the imagePath are attached only when a local path exists; slot 1 gets
			// no imagePath, slot 2 goes to one folder and slots 3 to 6 to another.
			if(!TextUtils.isEmpty(filePath)){
			multiJson.addFileParams("file", new File(filePath), "image/png");
			if (typeValue == 2) {
				multiJson.addParams("imagePath", "mer_images");
			} else if (typeValue == 3 || typeValue == 4 || typeValue == 5 || typeValue == 6) {
				multiJson.addParams("imagePath", "mer_adv_images");
			}}
			addRequest(multiJson);
		} else if (tag == 2) {//修改上传  UpdateSubMerInfo 
			// Sends the strings captured by the page-one check, the code from page two, the region
			// ids from the bean or the picker, and the image paths from the bean or from uploads.
			JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_UPDATESUBMERINDO);
			jsonRequest.addParams("merId", currentMerId);
			jsonRequest.addParams("userPassword",SecurityUtil.encryptMD5(ev_fddlmm));
			jsonRequest.addParams("merName", ev_fdmc);
			jsonRequest.addParams("busiCode", ev_tyzh);
			jsonRequest.addParams("provinceId",provinceId);
			jsonRequest.addParams("cityId", cityId);
			jsonRequest.addParams("areaId", countryId);
			jsonRequest.addParams("detailAddress", ev_fdxxdz);
			jsonRequest.addParams("latitude", addresslat);
			jsonRequest.addParams("longitude", addresslon);
			jsonRequest.addParams("merPhone", ev_fdsjdh);
			jsonRequest.addParams("busiLicImage", imageloadYyzz);
			jsonRequest.addParams("merUrl", "");//默认为空
			jsonRequest.addParams("contacts", ev_fdlxr);
			jsonRequest.addParams("telephone", ev_fdlxrdh);
			jsonRequest.addParams("merLogo", imageloadlogo);
			jsonRequest.addParams("advImages", getThSixValue());//多张逗号隔开
			addRequest(jsonRequest);
		}else if(tag == 3){//门店详情
			JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_SUBMERINFO);
			jsonRequest.addParams("merId", currentMerId);
			addRequest(jsonRequest);
		}
	}
	/**
	 * 功能描述：拼接第3-6位
	 */
	private String getThSixValue() {
		String rebackValue = "";
		if (!TextUtils.isEmpty(imageloadbanner3)) {
			rebackValue = imageloadbanner3;
		}
		if (!TextUtils.isEmpty(imageloadbanner4)) {
			if(TextUtils.isEmpty(rebackValue)){
				rebackValue = imageloadbanner4;
			}else{
				rebackValue = rebackValue+","+imageloadbanner4;
			}		
		}
		if (!TextUtils.isEmpty(imageloadbanner5)) {
			if(TextUtils.isEmpty(rebackValue)){
				rebackValue = imageloadbanner5;
			}else{
				rebackValue = rebackValue+","+imageloadbanner5;
			}		
		}
		if (!TextUtils.isEmpty(imageloadbanner6)) {
			if(TextUtils.isEmpty(rebackValue)){
				rebackValue = imageloadbanner6;
			}else{
				rebackValue = rebackValue+","+imageloadbanner6;
			}			
		}
		return rebackValue;
	}
	@Override
	public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if (!isSuccess) {
			ToastUtils.toastShort(msg);
		} else {
			// Tags 2 and 3 are below 10 and map to themselves, while upload tags such as 31 map to
			// 1, so one switch serves all three requests.
			switch (responseBean.getResponseTag() % 10) {
			case 1:/**图片上传*/
				// The tens digit recovers the slot the upload was sent for, so the path is stored
				// in the right field even if typeValue has changed since.
				int imageType = responseBean.getResponseTag() / 10;
				Log.e("", " >>>>>> " + responseBean.getData().toString());
				ToastUtils.toastShort("图片上传成功");
				if(imageType==1){
					imageloadYyzz = responseBean.getData().toString();
				}else if(imageType==2){
					imageloadlogo = responseBean.getData().toString();
				}else if(imageType==3){
					imageloadbanner3 = responseBean.getData().toString();
				}else if(imageType==4){
					imageloadbanner4 = responseBean.getData().toString();
				}else if(imageType==5){
					imageloadbanner5 = responseBean.getData().toString();
				}else if(imageType==6){
					imageloadbanner6 = responseBean.getData().toString();
				}
				break;
			case 2:/* 修改成功*/
				ToastUtils.toastShort("修改成功");
				break;
			case 3:
				// A response that cannot be parsed leaves subBean null, so the next onResume asks
				// again.
				subBean = responseBean.parseDataToBean(SubMerBean.class);
				if (subBean != null) {
					toRefreshValue();
				}
				break;
			default:
				break;
			}
		}
	}
}
