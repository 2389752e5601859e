/*
 * Login screen. It checks that user name and password are filled in, then posts the name with an
 * MD5 hash of the password. On success it stores the login data and the returned user profile,
 * then opens the head-office or branch main screen by merchant type. A link opens the
 * password-change screen in "login" mode, holding a touch area reveals the password, and the back
 * key must be pressed twice within two seconds to leave.
 */
package com.zalvetec.verification.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.bean.User;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.common.LoginHelper;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.ui.branchoffice.BranchMainActivity;
import com.zalvetec.verification.ui.headoffice.HeadOfficeMainActivity;
import com.zalvetec.verification.util.SecurityUtil;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.ToastUtils;

/**
 * @ClassName: LoginActivity
 * @Description: 登录界面
 */
public class LoginActivity extends BaseCurveActivity {
	private Button btn_login_enter;
	private EditText edit_login_username, edit_login_pwd;
	private TextView getpwdbtn;
	private Context mContext;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows only the hint.
	 */
	private long mExitTime;
	private RelativeLayout right_yj_layout;

	@Override
	public int setContentViewFirst() {
		return -1;
	}

	@Override
	public void initView() {
		setCureveContentView(R.layout.activity_login);

		setCenterText("登录");

		edit_login_username = (EditText) findViewById(R.id.edit_login_username);

		edit_login_pwd = (EditText) findViewById(R.id.edit_login_pwd);

		btn_login_enter = (Button) findViewById(R.id.btn_login_enter);
		btn_login_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkFormAndLogin();
			}
		});

		getpwdbtn = (TextView) findViewById(R.id.getpwdbtn);
		getpwdbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				// mContext is assigned at the end of initView, after this listener is set. It is
				// read only when the link is clicked, and by then it holds this activity.
				mIntent.setClass(mContext, ChangePwdAcitvity.class);
				mIntent.putExtra("fromActivity", "login");
				startActivity(mIntent);
			}
		});

		mContext = this;
		right_yj_layout = (RelativeLayout) findViewById(R.id.right_yj_layout);

	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void initAction() {
		right_yj_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// While a finger is down the password shows as plain text. Lifting or
					// cancelling the gesture masks it again, so an interrupted touch does not
					// leave it visible.
					edit_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					edit_login_pwd.postInvalidate();
					break;
				case MotionEvent.ACTION_UP:
					edit_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					edit_login_pwd.postInvalidate();
					// 把光标置后
					CharSequence text = edit_login_pwd.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					edit_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					edit_login_pwd.postInvalidate();
				default:
					break;
				}
				// Returning true consumes ACTION_DOWN, which is what lets the layout receive the
				// later UP or CANCEL events of the same gesture.
				return true;
			}

		});
	}

	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		JsonRequest mRequest = postJsonRequest(tag, AppHost.TRAN_CODE_LOGIN);
		mRequest.addParams("userName", edit_login_username.getText().toString());
		mRequest.addParams("userPassword", SecurityUtil.encryptMD5(edit_login_pwd.getText().toString()));
		addRequest(mRequest);
	}

	@Override
	public void onRequestResponse(boolean isSuccess, String message, ResponseBean result) {
		super.onRequestResponse(isSuccess, message, result);
		if (isSuccess) {
			// The saved password is the same MD5 hash that was sent, recomputed from the field,
			// stored together with the sid the server returned.
			LoginHelper.saveLoginInfo(
					edit_login_username.getText().toString(), 
					SecurityUtil.encryptMD5(edit_login_pwd.getText().toString()),
					result.getSid()
					);
			LoginHelper.setResponseBean(result);
			ToastUtils.toastShort("登录成功");
			SharedPreferencesUtils.setUserIsFirstLogin(mContext, false);

			User user = result.parseDataToBean(User.class);
			// If the data part cannot be turned into a User, nothing is stored and no screen
			// opens, so the user stays here after the success toast.
			if (user != null) {
				String resultMerValue = user.getId();
				SharedPreferencesUtils.setStringInfo(this, "user_mercode", resultMerValue);
				
				String resultMerType = user.getMerType();
				SharedPreferencesUtils.setStringInfo(this, "user_mertype", resultMerType);
				
				String resultMerLogo = user.getMerLogo();
				SharedPreferencesUtils.setStringInfo(this, "user_merlogo", resultMerLogo);
				
				String resultMerName = user.getMerName();
				SharedPreferencesUtils.setStringInfo(this, "user_mername", resultMerName);
				
				// Only the exact type "MER" opens the head-office screen; an empty, missing or
				// other type goes to the branch screen. Both branches finish this activity, so
				// back does not return to login.
				if(!TextUtils.isEmpty(resultMerType) && resultMerType.equals("MER")){			//总公司
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, HeadOfficeMainActivity.class);
					startActivity(mIntent);
					finish();
				}else{																			//分公司
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, BranchMainActivity.class);
					startActivity(mIntent);
					finish();
				}
			}
			
		} else {
			ToastUtils.toastShort(message);
		}
	}

	// 登录前检测用户名与密码输入是否正确
	private void checkFormAndLogin() {
		String mobilePhone = edit_login_username.getText().toString();
		if (TextUtils.isEmpty(mobilePhone)) {
			ToastUtils.toastShort(R.string.login_username_empty);
			return;
		}
		String password = edit_login_pwd.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.toastShort(R.string.login_pwd_empty);
			return;
		}
		onRequest(1);
	}

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
        //当两次按下的时间间隔大于2000毫秒,才弹出提示
        if((currentTime-mExitTime)>2000){
        	ToastUtils.toastShort("再按一次退出程序");
            mExitTime=currentTime;
        }else{
            finish();
        }
	}

}
