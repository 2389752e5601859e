/*
 * A process-wide static store of package, version, screen and device details. initAppInfo fills
 * every field from one Context, and until it runs the getters return the starting values: empty
 * strings for the package name, device id and model, zero for the sizes, and null or zero for the
 * rest. It extends BaseBean, but every field is static, so serializing an instance carries none of
 * this data.
 */
package com.zalvetec.verification.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.basesupport.logutils.LogUtil;
import com.zalvetec.verification.bean.BaseBean;

public class BaseAppInfo extends BaseBean {
	private static String packageName = "";
	private static String versionName;
	private static int versionCode;
	private static String appName;
	private static int height = 0;
	private static int width = 0;
	private static int densityDip;
	private static float density;
	private static String deviceId = "";
	private static String deviceModel = "";
	private static String deviceOsVersion;

	
	public static void initAppInfo(Context context) {
		// The package name must be stored first, because getPackageInfo below reads it back
		// through getPackageName.
		setPackageName(context.getPackageName());
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(getPackageName(), 0);
			setVersionName(pi.versionName);
			setVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e);
		}

		// The sizes are raw pixels of the default display. density is the scale factor, such as
		// 2.0, while densityDip is the dots per inch, such as 320.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		setWidth(dm.widthPixels);
		setHeight(dm.heightPixels);
		setDensity(dm.density);
		setDensityDip(dm.densityDpi);
		TelephonyManager tm = null;
		try {
			// Any exception here, such as a SecurityException when the phone-state permission is
			// missing, is logged and leaves deviceId empty.
			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			LogUtil.e(e);
			deviceId = "";
		}
		// 无 IMEI 的设备返回 null, 请求参数不能为 null
		setDeviceId(deviceId == null ? "" : deviceId);
		setDeviceModel(Build.MODEL);
		setDeviceOsVersion(Build.VERSION.RELEASE);
		// appName is the application label from the manifest, resolved through the package
		// manager.
		setAppName(pi.applicationInfo.loadLabel(context.getPackageManager()).toString());
	}

	public static String getAppName() {
		return appName;
	}

	public static void setAppName(String appName) {
		BaseAppInfo.appName = appName;
	}

	public static int getVersionCode() {
		return versionCode;
	}

	public static void setVersionCode(int versionCode) {
		BaseAppInfo.versionCode = versionCode;
	}

	public static String getVersionName() {
		return versionName;
	}

	public static void setVersionName(String versionName) {
		BaseAppInfo.versionName = versionName;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static void setPackageName(String packageName) {
		BaseAppInfo.packageName = packageName;
	}

	public static int getHeight() {
		return height;
	}

	public static void setHeight(int height) {
		BaseAppInfo.height = height;
	}

	public static int getWidth() {
		return width;
	}

	public static void setWidth(int width) {
		BaseAppInfo.width = width;
	}

	public static int getDensityDip() {
		return densityDip;
	}

	public static void setDensityDip(int densityDip) {
		BaseAppInfo.densityDip = densityDip;
	}

	public static float getDensity() {
		return density;
	}

	public static void setDensity(float density) {
		BaseAppInfo.density = density;
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static void setDeviceId(String deviceId) {
		BaseAppInfo.deviceId = deviceId;
	}

	public static String getDeviceModel() {
		return deviceModel;
	}

	public static void setDeviceModel(String deviceModel) {
		BaseAppInfo.deviceModel = deviceModel;
	}

	public static String getDeviceOsVersion() {
		return deviceOsVersion;
	}

	public static void setDeviceOsVersion(String deviceOsVersion) {
		BaseAppInfo.deviceOsVersion = deviceOsVersion;
	}
}
