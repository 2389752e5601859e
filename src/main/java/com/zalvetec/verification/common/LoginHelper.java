/*
 * Static login state for the whole process: the current User and the session id sid.
 * setResponseBean takes the sid from a login reply. saveLoginInfo stores credentials in shared
 * preferences. exitLogin clears the session and the stored merchant values, then opens the login
 * screen.
 */
package com.zalvetec.verification.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvetec.verification.base.CurveApplication;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.bean.User;
import com.zalvetec.verification.util.SharedPreferencesUtils;

import java.util.Random;

public class LoginHelper {

	public static final String LOGIN_USER = "user";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_PASSWORD = "password";
	/**
	 * Both fields are static, so every activity shares them, and they are lost when the process
	 * ends.
	 */
	private static User user = null;
	private static String sid = null;

	public static void setLoginUser(User user) {
		LoginHelper.user = user;
	}

	public static User getLoginUser() {
		return user;
	}

	public static void clearLoginUser() {
		setLoginUser(null);
		setSid(null);
	}

	/**
	 * The app-wide instance is used for preferences, so the Activity passed in is needed only to
	 * start the Intent. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing login
	 * activity, and the ExitLogin extra tells that screen how it was reached.
	 */
	public static void exitLogin(Activity context, Class loginClass) {
		clearLoginUser();
		SharedPreferencesUtils.setUserIsFirstLogin(CurveApplication.getInstance(), true);
		SharedPreferencesUtils.setStringInfo(CurveApplication.getInstance(), "user_mercode", "");
		SharedPreferencesUtils.setStringInfo(CurveApplication.getInstance(), "user_mertype", "");
		Intent intent = new Intent(context, loginClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ExitLogin", true);
		context.startActivity(intent);
	}

	public static void setResponseBean(ResponseBean responseBean) {
		// The sid is taken only when none is held, the reply has one and its tranCode is Login. A
		// later login keeps the old sid until clearLoginUser resets it.
		if (TextUtils.isEmpty(sid) && responseBean!=null && responseBean.getSid() != null && responseBean.getTranCode().equals(AppHost.TRAN_CODE_LOGIN)) {
			setSid(responseBean.getSid());
		}
	}

	public static String getSid() {
		// Never returns null: a missing sid becomes an empty string and stays stored that way.
		if (sid == null) {
			sid = "";
		}
		return sid;
	}

	public static void setSid(String sid) {
		LoginHelper.sid = sid;
	}

	public static void saveLoginInfo(String account, String password, String sid) {
		// Writes under the keys account and password, and under the literal key sid.
		SharedPreferencesUtils.setStringInfo(CurveApplication.getInstance(), KEY_ACCOUNT, account);
		SharedPreferencesUtils.setStringInfo(CurveApplication.getInstance(), KEY_PASSWORD, password);
		SharedPreferencesUtils.setStringInfo(CurveApplication.getInstance(), "sid", sid);
	}

	/**
	 * Builds 16 characters, each picked with java.util.Random from the 36 lowercase letters and
	 * digits.
	 */
	public static String getRandom() {
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 16; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

}
