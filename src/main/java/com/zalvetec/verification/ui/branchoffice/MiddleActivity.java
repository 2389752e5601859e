/*
 * Screen for QR-code verification. Its enter button opens CaptureActivity, its left button closes
 * the screen, and its right button calls LoginHelper.exitLogin with BranchMainActivity. onRequest
 * and onRequestResponse form a second logout path. A successful TRAN_CODE_LOGIN reply carrying a
 * User marks the next launch as a first login, opens LoginActivity and closes this screen; a
 * failure shows the server message.
 */
package com.zalvetec.verification.ui.branchoffice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.bean.User;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.common.LoginHelper;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.ui.LoginActivity;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.ToastUtils;

public class MiddleActivity extends BaseCurveActivity {
	private Button btn_right;
	private Button btn_left;
	private Context mContext;
	private Button btn_enter;
	@Override
	public int setContentViewFirst() {
		return -1;
	}

	@Override
	public void initView() {
		// The layout is set inside initView, so every findViewById below depends on this call
		// coming first.
		setCureveContentView(R.layout.activity_middle);
		setCenterText("二维码核销");
	    btn_right=(Button)findViewById(R.id.btn_right);
	    btn_right.setText("退出登录");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish only schedules closing, so exitLogin still runs with this activity as its
				// context.
				finish();
				LoginHelper.exitLogin(MiddleActivity.this,BranchMainActivity.class);
			}
		});
	     
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_enter = (Button)findViewById(R.id.btn_enter);
		btn_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				// mContext is read at click time, and by then the assignment at the end of
				// initView has run.
				mIntent.setClass(mContext, CaptureActivity.class);
				startActivity(mIntent);
			}
		});

		mContext=this;
	}

	@Override
	public void initAction() {

	}
	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		JsonRequest jsonRequest=postJsonRequest(tag, AppHost.TRAN_CODE_LOGIN);
		addRequest(jsonRequest);
	}

	@Override
	public void onRequestResponse(boolean isSuccess, String msg,
								  ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if(isSuccess){
			User user=responseBean.parseDataToBean(User.class);
			if(user!=null){
                LoginHelper.exitLogin(this, BranchMainActivity.class);
				// With the first-login flag set, SplashActivity sends the next launch to
				// LoginActivity instead of trying auto login.
				SharedPreferencesUtils.setUserIsFirstLogin(mContext,true);
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, LoginActivity.class);
				startActivity(mIntent);
				ToastUtils.toastShort("登出成功");
				finish();
			}
		}else{
			// On failure the screen stays open and only the server's message is shown.
			ToastUtils.toastShort(msg);
		}
	}
}
