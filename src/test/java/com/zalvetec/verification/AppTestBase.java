package com.zalvetec.verification;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvetec.verification.base.CurveApplication;
import com.zalvetec.verification.common.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Starts a fresh stand-in server for every test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        LoginHelper.clearLoginUser();
    }

    @After
    public void stopServer() {
        CurveApplication.getInstance().getRequestQueue().stop();
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the next activity the app starts, and starts it as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(from, expected).get();
    }

    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        waitFor("start of " + expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but got " + intent.getComponent());
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Logs in through the login screen, as a user would. */
    public static <T extends Activity> T login(String account, String password, Class<T> home) {
        return home(account, password, home).get();
    }

    public static <T extends Activity> ActivityController<T> home(String account, String password, Class<T> home) {
        com.zalvetec.verification.ui.LoginActivity login = Robolectric.setupActivity(com.zalvetec.verification.ui.LoginActivity.class);
        type(login, R.id.edit_login_username, account);
        type(login, R.id.edit_login_pwd, password);
        click(login, R.id.btn_login_enter);
        return start(login, home);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
