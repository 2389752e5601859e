/*
 * Decides at launch where the user goes. onCreate loads area data and reads the first-login flag
 * and the saved account and password. If either credential is missing or the flag says first
 * login, a timer opens LoginActivity after one second. Otherwise onRequest posts a login with the
 * saved credentials, and onRequestResponse routes the result. A successful login stores the
 * session and merchant fields, then opens the head-office or branch main screen by merchant type;
 * a failed one falls back to LoginActivity.
 */
package com.zalvetec.verification.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.base.CurveApplication;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.bean.User;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.common.LoginHelper;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.ui.branchoffice.BranchMainActivity;
import com.zalvetec.verification.ui.headoffice.HeadOfficeMainActivity;
import com.zalvetec.verification.util.AreaUtils;
import com.zalvetec.verification.util.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动界面
 *
 */
public class SplashActivity extends BaseCurveActivity {

	/**
	 * Saved credentials, read once in onCreate; the same values are sent in the login request and
	 * saved again after a successful reply.
	 */
	private String key_Account;
	private String key_PassWord;
	private Context mContext;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		mContext=this;

		//加载地址信息数据
		AreaUtils.loadAreas();

		//是否第一次登录
		Boolean first = SharedPreferencesUtils.getUserIsFirstLogin(mContext);
		key_Account= SharedPreferencesUtils.getStringInfo(CurveApplication.getInstance(),LoginHelper.KEY_ACCOUNT, "");
		key_PassWord= SharedPreferencesUtils.getStringInfo(CurveApplication.getInstance(),LoginHelper.KEY_PASSWORD, "");

		// A missing account or password overrides a stored not-first flag, so auto login never
		// runs with an empty credential.
		if(TextUtils.isEmpty(key_Account)||TextUtils.isEmpty(key_PassWord)){
			first=true;
		}

		// A null flag counts as a first login; checking null first also keeps the unboxing of
		// first from throwing.
		if(first==null||first){
			//第一次登录,或者退出后账户密码清空，进入登录界面
			toStartLogin();
		} else{
			//进入主界面
			onRequest(0);
		}
	}

	/**进入登录界面**/
	private void toStartLogin(){
		//创建一个计时器
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		};
		timer = new Timer();
		// Runs once after 1000 ms on the timer's own thread; onDestroy cancels the timer so a
		// splash closed early does not still launch LoginActivity.
		timer.schedule(task, 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public int setContentViewFirst() {
		return -1;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initAction() {

	}

	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);

		// Tag 0 is the only request this screen sends, so onRequestResponse treats any reply as
		// the login result.
		JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_LOGIN);
		jsonRequest.addParams("userName", key_Account);
		jsonRequest.addParams("userPassword", key_PassWord);// 保存的已是 MD5
		addRequest(jsonRequest);
	}

	@Override
	public void onRequestResponse(boolean isSuccess, String msg,
								  ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if(isSuccess){
			LoginHelper.saveLoginInfo(key_Account, key_PassWord, responseBean.getSid());
			LoginHelper.setResponseBean(responseBean);
			SharedPreferencesUtils.setUserIsFirstLogin(mContext, false);
			// Only a non-null User leads on; its id, type, logo and name are stored under user_*
			// keys for other screens, e.g. ValidateRecordActivity sends user_mercode as merId.
			User user = responseBean.parseDataToBean(User.class);
			if(user!=null) {
				String resultMerValue=user.getId();
				SharedPreferencesUtils.setStringInfo(this, "user_mercode", resultMerValue);
				String resultMerType=user.getMerType();
				SharedPreferencesUtils.setStringInfo(this, "user_mertype", resultMerType);
				String resultMerLogo=user.getMerLogo();
				SharedPreferencesUtils.setStringInfo(this, "user_merlogo", resultMerLogo);
				String resultMerName=user.getMerName();
				SharedPreferencesUtils.setStringInfo(this, "user_mername", resultMerName);

				//进入 商务版本-总店  还是 商户版本-分店  根据MerType进行判断
				if(!TextUtils.isEmpty(resultMerType)&&resultMerType.equals("MER")){
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, HeadOfficeMainActivity.class);
					startActivity(mIntent);
					finish();
				}else{
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, BranchMainActivity.class);
					startActivity(mIntent);
					finish();
				}

			}
		}else{
			// Any failed auto login sends the user to LoginActivity to sign in by hand.
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
