/*
 * Robolectric tests drive the app's entry screens end to end. The splash screen either opens the
 * login form or logs in by itself from saved credentials, and the login and change-password forms
 * check their fields in a fixed order before the server answers. The mine tab of each home screen
 * opens password change and settings. The tests share state through the stored preferences and the
 * session id read with LoginHelper, and run against the server field, which one test stops to
 * force a network failure. Logging out or changing a password ends with an intent carrying
 * ExitLogin that reaches the home activity, which then opens login; exitTo replays that hand-off.
 */
package com.zalvetec.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.bumptech.glide.Glide;
import com.zalvetec.verification.base.CurveApplication;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.common.ErrorHelper;
import com.zalvetec.verification.common.LoginHelper;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.ui.ChangePwdAcitvity;
import com.zalvetec.verification.ui.LoginActivity;
import com.zalvetec.verification.ui.SplashActivity;
import com.zalvetec.verification.ui.branchoffice.BranchMainActivity;
import com.zalvetec.verification.ui.headoffice.HeadOfficeMainActivity;
import com.zalvetec.verification.ui.headoffice.SystemSetActivity;
import com.zalvetec.verification.util.SecurityUtil;
import com.zalvetec.verification.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Start, log in, change password, mine tab, settings. */
public class LoginFlowTest extends AppTestBase {

    /**
     * Stores the account the way a saved login looks, with the password MD5-hashed, and clears the
     * first-login flag so the splash screen tries this account instead of showing the login form.
     */
    private static void saveAccount(String account, String password) {
        LoginHelper.saveLoginInfo(account, SecurityUtil.encryptMD5(password), "");
        SharedPreferencesUtils.setUserIsFirstLogin(CurveApplication.getInstance(), false);
    }

    @Test
    public void freshStartLeadsToLogin() {
        // On a fresh install the first-login flag was never written, so it reads as null rather
        // than true or false.
        assertNull(SharedPreferencesUtils.getUserIsFirstLogin(CurveApplication.getInstance()));
        follow(Robolectric.setupActivity(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void savedAccountLogsInByItself() {
        // The saved pair is valid, so the splash screen logs in without input. A branch account
        // lands on the branch home, and the stored merchant code plus a non-empty session id show
        // the login completed.
        saveAccount("fd001", "123456");
        follow(Robolectric.setupActivity(SplashActivity.class), BranchMainActivity.class);
        assertEquals("fd001", SharedPreferencesUtils.getStringInfo(CurveApplication.getInstance(), "user_mercode", ""));
        assertTrue(LoginHelper.getSid().length() > 0);
    }

    @Test
    public void wrongSavedPasswordLeadsToLogin() {
        // The saved hash does not match, so the automatic login fails and the splash screen falls
        // back to the login form.
        saveAccount("zd001", "bad");
        follow(Robolectric.setupActivity(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void loginChecksFieldsAndShowsServerRefusal() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Checks happen in order: an empty account is rejected first, then an empty password, and
        // only a filled form reaches the server, whose refusal appears as a toast with no screen
        // started.
        click(login, R.id.btn_login_enter);
        waitForToast("请输入账号");
        type(login, R.id.edit_login_username, "zd001");
        click(login, R.id.btn_login_enter);
        waitForToast("请输入密码");
        type(login, R.id.edit_login_pwd, "654321");
        click(login, R.id.btn_login_enter);
        waitForToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void requestErrorsBecomeMessages() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A request with an unknown transaction code comes back as an error that the app turns
        // into a toast naming that code.
        login.addRequest(login.postJsonRequest(1, "NoSuchTran"));
        waitForToast("未知的交易码: NoSuchTran");
        assertEquals("服务器连接超时", ErrorHelper.getMessage(new TimeoutError(), login));
        // With null body and header arguments the request defaults to GET, and headers added
        // afterwards are returned by getHeaders.
        JsonRequest<ResponseBean> get = new JsonRequest<>(AppHost.URL, ResponseBean.class, null, null);
        assertEquals(Request.Method.GET, get.getMethod());
        get.addHeader("Accept-Language", "zh-CN");
        assertEquals("zh-CN", get.getHeaders().get("Accept-Language"));
        // The retry policy allows exactly one retry: the first timeout is absorbed and the second
        // is rethrown.
        get.getRetryPolicy().retry(new TimeoutError());
        assertThrows(TimeoutError.class, () -> get.getRetryPolicy().retry(new TimeoutError()));
        // Stopping the server makes the next real login fail at the connection level, which shows
        // the network-failure toast rather than a server message.
        server.stop();
        type(login, R.id.edit_login_username, "zd001");
        type(login, R.id.edit_login_pwd, "123456");
        click(login, R.id.btn_login_enter);
        waitForToast("网络连接失败");
    }

    @Test
    public void headOfficeLoginSavesAccountAndOpensHeadHome() {
        // A head-office login stores the merchant type, the MD5 of the password under
        // LoginHelper.KEY_PASSWORD, and false as the first-login flag, the state the splash screen
        // later uses to log in by itself.
        login("zd001", "123456", HeadOfficeMainActivity.class);
        assertEquals("MER", SharedPreferencesUtils.getStringInfo(CurveApplication.getInstance(), "user_mertype", ""));
        assertEquals(SecurityUtil.encryptMD5("123456"), SharedPreferencesUtils.getStringInfo(CurveApplication.getInstance(), LoginHelper.KEY_PASSWORD, ""));
        assertEquals(Boolean.FALSE, SharedPreferencesUtils.getUserIsFirstLogin(CurveApplication.getInstance()));
    }

    @Test
    public void eyeShowsPasswordWhileTouchedAndBackTwiceExits() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText pwd = login.findViewById(R.id.edit_login_pwd);
        long now = SystemClock.uptimeMillis();
        // Press and release are dispatched straight to the eye layout: the password is shown only
        // while the touch is held and is masked again on release.
        login.findViewById(R.id.right_yj_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.right_yj_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(pwd.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // The first back press only warns and keeps the screen open; the second finishes it.
        login.onBackPressed();
        assertTrue(!login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void changePasswordFromLoginThenLogInWithIt() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The form checks in this order: an empty second new password, then whether the two new
        // passwords match, then the old password on the server. Each failing step ends with its
        // own toast and leaves the screen open.
        click(login, R.id.getpwdbtn);
        ChangePwdAcitvity change = follow(login, ChangePwdAcitvity.class);
        type(change, R.id.edit_id, "fd002");
        type(change, R.id.edit_oldpwd, "111111");
        type(change, R.id.edit_newpwd1, "abc123");
        click(change, R.id.btn_login_enter);
        waitForToast("请输入密码");
        type(change, R.id.edit_newpwd2, "abc124");
        click(change, R.id.btn_login_enter);
        waitForToast("两次输入的密码不一致");
        type(change, R.id.edit_newpwd2, "abc123");
        click(change, R.id.btn_login_enter);
        waitForToast("原密码错误");
        type(change, R.id.edit_oldpwd, "123456");
        click(change, R.id.btn_login_enter);
        // On success the screen finishes itself, and the login that follows shows the new password
        // works at once.
        waitForToast("修改成功，请重新登录！");
        assertTrue(change.isFinishing());
        login("fd002", "abc123", BranchMainActivity.class);
    }

    /** Hands the ExitLogin intent to the singleTask home below, which Android brings back (resumes) as it closes it. */
    private static void exitTo(ActivityController<? extends Activity> home, Activity from) {
        // The closing screen starts its intent only after the server answers, so the test polls
        // until one is queued.
        waitFor("ExitLogin", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent exit = shadowOf(from).getNextStartedActivity();
        assertTrue(exit.hasExtra("ExitLogin"));
        // The home is stopped before the intent is delivered and resumed after, which is how a
        // singleTask activity below the closing one receives onNewIntent.
        home.pause().stop().newIntent(exit).restart().resume();
        // The last dialog shown must already be closed, so no loading dialog outlives the exit.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        follow(home.get(), LoginActivity.class);
    }

    @Test
    public void mineTabOpensChangePasswordAsHeadAndSettingsLogOut() throws Exception {
        // Head-office run: the mine tab labels the account as head office, and a password change
        // opened from here carries "head" as its origin.
        ActivityController<HeadOfficeMainActivity> c = home("zd001", "123456", HeadOfficeMainActivity.class);
        HeadOfficeMainActivity home = c.get();
        click(home, R.id.radio_button2);
        assertEquals("总店帐号:   zd001", ((TextView) home.findViewById(R.id.tv_sjname)).getText().toString());
        click(home, R.id.rl_mine_t1);
        Intent change = shadowOf(home).getNextStartedActivity();
        assertEquals("head", change.getStringExtra("fromActivity"));
        // The started intent is turned into a real activity so its extra reaches the change
        // screen. No account is typed, yet the change still succeeds.
        ChangePwdAcitvity changePwd = Robolectric.buildActivity(ChangePwdAcitvity.class, change).setup().get();
        type(changePwd, R.id.edit_oldpwd, "123456");
        type(changePwd, R.id.edit_newpwd1, "654321");
        type(changePwd, R.id.edit_newpwd2, "654321");
        click(changePwd, R.id.btn_login_enter);
        // After the change the app exits to login, and the new password then logs in.
        exitTo(c, changePwd);
        c = home("zd001", "654321", HeadOfficeMainActivity.class);

        click(c.get(), R.id.radio_button2);
        File cache = Glide.getPhotoCacheDir(CurveApplication.getInstance());
        // The cache is emptied first so its size is exactly the two files written next: 4000 +
        // 6000 = 10000 bytes, compared with the same Formatter output.
        for (File old : cache.listFiles()) old.delete();
        Files.write(new File(cache, "a").toPath(), new byte[4000]);
        Files.write(new File(cache, "b").toPath(), new byte[6000]);
        click(c.get(), R.id.rl_mine_t2);
        SystemSetActivity settings = follow(c.get(), SystemSetActivity.class);
        assertEquals(Formatter.formatFileSize(settings, 10000), ((TextView) settings.findViewById(R.id.tv_cachesize)).getText().toString());
        // Logging out from settings uses the same ExitLogin hand-off. Afterwards the first-login
        // flag is true and the session id is empty, so the next start shows the login form.
        click(settings, R.id.loginloutbtn);
        exitTo(c, settings);
        assertEquals(Boolean.TRUE, SharedPreferencesUtils.getUserIsFirstLogin(CurveApplication.getInstance()));
        assertEquals("", LoginHelper.getSid());
        // The merchant-not-found toast must never have appeared during this flow.
        assertFalse(ShadowToast.showedToast("商户不存在"));
    }

    @Test
    public void branchMineShowsBranchAccount() {
        // Branch run of the same tab: the label names the branch account, and settings logs out
        // the same way.
        ActivityController<BranchMainActivity> c = home("fd001", "123456", BranchMainActivity.class);
        BranchMainActivity home = c.get();
        click(home, R.id.radio_button2);
        assertEquals("分店帐号:   fd001", ((TextView) home.findViewById(R.id.tv_sjname)).getText().toString());
        click(home, R.id.rl_mine_t2);
        SystemSetActivity settings = follow(home, SystemSetActivity.class);
        click(settings, R.id.loginloutbtn);
        exitTo(c, settings);
    }
}
