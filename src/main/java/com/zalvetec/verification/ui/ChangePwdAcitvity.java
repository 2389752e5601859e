/*
 * Password-change screen with two modes, chosen by the "fromActivity" extra. Opened from the login
 * screen ("login"), it shows an account field and takes the user name from it. Opened from a main
 * screen ("head" or "branch"), it uses the merchant code saved at login. Inputs are checked
 * locally, then one POST carries the user name and MD5 hashes of the old and new passwords. On
 * success it either returns to the login screen or logs out through LoginHelper.
 */
package com.zalvetec.verification.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.common.LoginHelper;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.ui.branchoffice.BranchMainActivity;
import com.zalvetec.verification.ui.headoffice.HeadOfficeMainActivity;
import com.zalvetec.verification.util.SecurityUtil;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.ToastUtils;

/**
 * @ClassName: ChangePwdAcitvity
 * @Description: 修改密码界面
 */
public class ChangePwdAcitvity extends BaseCurveActivity {
	private Button btn_left, btn_login_enter;

	private EditText edit_oldpwd, edit_newpwd1, edit_newpwd2,edit_id;

	private String fromActivity;

	private View rl1;

	@Override
	public int setContentViewFirst() {
		return -1;
	}

	@Override
	public void initView() {
		setCureveContentView(R.layout.activity_changepwd);

		setCenterText(getString(R.string.user_xgmm));
		
		// Read through getExtras, so the activity must be started with this extra set; every later
		// branch compares this value.
		fromActivity = getIntent().getExtras().getString("fromActivity");

		edit_id = (EditText) findViewById(R.id.edit_id);
		rl1=findViewById(R.id.rl1);
		// The account row is made visible only here; in other modes it keeps the visibility set by
		// its layout.
		if(fromActivity.equals("login")){
			rl1.setVisibility(View.VISIBLE);
		}
		
		edit_oldpwd = (EditText) findViewById(R.id.edit_oldpwd);

		edit_newpwd1 = (EditText) findViewById(R.id.edit_newpwd1);
		edit_newpwd2 = (EditText) findViewById(R.id.edit_newpwd2);

		btn_login_enter = (Button) findViewById(R.id.btn_login_enter);
		btn_login_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkFormAndLogin();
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
	}

	@Override
	public void initAction() {

	}

	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		JsonRequest mRequest = postJsonRequest(tag, AppHost.TRAN_CODE_PWDMODIFY);
		if(fromActivity.equals("login")){
			mRequest.addParams("userName", edit_id.getText().toString());
		}else{
			// "user_mercode" holds the user id that LoginActivity stores after a successful login.
			mRequest.addParams("userName", SharedPreferencesUtils.getStringInfo(this, "user_mercode", ""));
		}
		mRequest.addParams("oldPassword", SecurityUtil.encryptMD5(edit_oldpwd.getText().toString()));
		mRequest.addParams("newPassword", SecurityUtil.encryptMD5(edit_newpwd1.getText().toString()));
		addRequest(mRequest);
	}

	@Override
	public void onRequestResponse(boolean isSuccess, String message, ResponseBean result) {
		super.onRequestResponse(isSuccess, message, result);
		if (isSuccess) {
			ToastUtils.toastShort("修改成功，请重新登录！");
			// finish runs before exitLogin. In "login" mode there is no exitLogin call, so
			// finishing returns to the LoginActivity that started this screen and is still open.
			finish();
			if(fromActivity.equals("head")){
				LoginHelper.exitLogin(ChangePwdAcitvity.this, HeadOfficeMainActivity.class);
			}else if(fromActivity.equals("branch")){
				LoginHelper.exitLogin(ChangePwdAcitvity.this, BranchMainActivity.class);
			}
		}else{
			ToastUtils.toastShort(message);
		}
	}

	// 提交前检测输入是否正确
	private void checkFormAndLogin() {
		if(fromActivity.equals("login")){
			String mobilePhone = edit_id.getText().toString();
			if (TextUtils.isEmpty(mobilePhone)) {
				ToastUtils.toastShort(R.string.login_username_empty);
				return;
			}
		}
		String password = edit_newpwd1.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.toastShort(R.string.login_pwd_empty);
			return;
		}
		String res_password = edit_newpwd2.getText().toString();
		if (TextUtils.isEmpty(res_password)) {
			ToastUtils.toastShort(R.string.login_pwd_empty);
			return;
		}
		// Only the two new-password fields are compared. Checking stops at the first failure with
		// its own toast, and tag 1 is used once every check passes.
		if(!password.equals(res_password)){
			ToastUtils.toastShort(R.string.login_res_enter);
			return;
		}
		onRequest(1);
	}

}
