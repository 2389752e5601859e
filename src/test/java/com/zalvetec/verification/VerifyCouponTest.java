/*
 * Robolectric tests cover the two home screens and the ways a coupon gets verified. They switch
 * bottom tabs and check the tab survives recreation, type codes on the head page's keypad, follow
 * its links, scan QR codes through CaptureActivity, and watch the messages list grow. checkHome
 * uses showsTab for each tab step. openScanner makes the camera exist before scan feeds it a
 * frame, and rows switches to the messages tab and waits for a given count. The last test checks
 * the shared dialogs and a list item, and what the dialogs report to their callbacks.
 */
package com.zalvetec.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalvetec.verification.common.LoginHelper;
import com.zalvetec.verification.ui.LoginActivity;
import com.zalvetec.verification.ui.branchoffice.BranchMainActivity;
import com.zalvetec.verification.ui.branchoffice.CaptureActivity;
import com.zalvetec.verification.ui.branchoffice.MiddleActivity;
import com.zalvetec.verification.ui.branchoffice.ValidateRecordActivity;
import com.zalvetec.verification.ui.branchoffice.fragment.BranchFirstFragment;
import com.zalvetec.verification.ui.branchoffice.fragment.BranchMessageFragment;
import com.zalvetec.verification.ui.headoffice.AddBranchActivity;
import com.zalvetec.verification.ui.headoffice.CouPonActivity;
import com.zalvetec.verification.ui.headoffice.CouPonDyActivity;
import com.zalvetec.verification.ui.headoffice.GoldYhActivity;
import com.zalvetec.verification.ui.headoffice.HeadOfficeMainActivity;
import com.zalvetec.verification.ui.headoffice.MyBranchActivity;
import com.zalvetec.verification.ui.headoffice.fragment.HeadMineFragment;
import com.zalvetec.verification.ui.headoffice.fragment.HeadOfficeFirstFragment;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.view.AlertDialog_Five;
import com.zalvetec.verification.view.CurveProgressDialog;
import com.zalvetec.verification.view.FullSrceenDialog;
import com.zalvetec.verification.view.listitem.StaffItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Homes, head-office page, scan, QR page, messages, coupons, shared dialogs. */
public class VerifyCouponTest extends AppTestBase {
    /**
     * Bottom tab buttons in the order both homes use; indexes 0 to 2 match the pages array in
     * checkHome.
     */
    private static final int[] TABS = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2};
    /**
     * Keypad buttons indexed by digit value, so DIGITS[3] is the button for 3.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};


    private static void showsTab(FragmentActivity home, int tab, Class<?> page) {
        // Runs pending main-thread work first, so fragment transactions from the click are applied
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the given tab's button is selected.
        for (int id : TABS) assertEquals(id == TABS[tab], home.findViewById(id).isSelected());
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown.add(f.getClass());
        // Exactly one fragment may be visible, and it must be of the given class; fragments that
        // stay added but hidden do not count.
        assertEquals(Collections.singletonList(page), shown);
    }

    private static <T extends FragmentActivity> void checkHome(String account, Class<T> cls, Class<?> first) {
        // Both homes use the same message and mine fragment classes; only the first page differs.
        Class<?>[] pages = {first, BranchMessageFragment.class, HeadMineFragment.class};
        ActivityController<T> c = home(account, "123456", cls);
        showsTab(c.get(), 0, first);
        // Visits tabs 2, 0, then 1, ending on tab 1, so the restore below proves the last chosen
        // tab returns rather than the default 0.
        for (int tab : new int[]{2, 0, 1}) {
            click(c.get(), TABS[tab]);
            showsTab(c.get(), tab, pages[tab]);
        }
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // A second instance built from the saved bundle and the same intent must reopen on tab 1
        // and still switch tabs.
        ActivityController<T> again = Robolectric.buildActivity(cls, c.get().getIntent()).setup(state);
        showsTab(again.get(), 1, pages[1]);
        click(again.get(), TABS[2]);
        showsTab(again.get(), 2, pages[2]);
        // An intent carrying ExitLogin finishes the home and opens login.
        again.newIntent(new Intent().putExtra("ExitLogin", true));
        assertTrue(again.get().isFinishing());
        follow(again.get(), LoginActivity.class);
        // Back goes to the first instance, which is still open. The first press is consumed with a
        // warning toast and keeps the screen; the second finishes it and clears the session id.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        waitForToast("再按一次返回键退出");
        assertFalse(c.get().isFinishing());
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(c.get().isFinishing());
        assertEquals("", LoginHelper.getSid());
    }

    @Test
    public void homesSwitchTabsKeepTheTabWhenRecreatedAndExit() {
        checkHome("zd001", HeadOfficeMainActivity.class, HeadOfficeFirstFragment.class);
        checkHome("fd001", BranchMainActivity.class, BranchFirstFragment.class);
    }

    private static void enter(Activity page, String code) {
        // Each character must be a digit from 0 to 9; subtracting '0' picks its button, so "10"
        // clicks one then zero.
        for (char d : code.toCharArray()) click(page, DIGITS[d - '0']);
    }

    @Test
    public void headPageShowsStoreVerifiesTypedCodeAndLinks() {
        ActivityController<HeadOfficeMainActivity> c = home("zd001", "123456", HeadOfficeMainActivity.class);
        // The stored store name is blanked and the activity recreated, so the name that appears
        // must come from the server.
        SharedPreferencesUtils.setStringInfo(c.get(), "user_mername", "");
        HeadOfficeMainActivity home = c.recreate().get();
        TextView name = home.findViewById(R.id.tv_zdname);
        waitFor("store name", () -> "悦享餐饮总店".equals(name.getText().toString()));

        // Confirming with no code is refused with a toast, and no loading dialog is left showing.
        click(home, R.id.btnconfirm);
        waitForToast("请输入核销号");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Tapping the code field opens the keypad.
        click(home, R.id.tv_sryzm);
        assertTrue(home.findViewById(R.id.num_layout).isShown());
        enter(home, "99");
        // Clear removes everything typed, here both digits, not just the last one.
        click(home, R.id.clearcurrentvalue);
        assertEquals("", ((TextView) home.findViewById(R.id.tv_sryzm)).getText().toString());
        enter(home, "10000001");
        assertEquals("10000001", ((TextView) home.findViewById(R.id.tv_sryzm)).getText().toString());
        // The first confirm verifies the code. Confirming it again gets the already-used answer,
        // not the unknown-code one.
        click(home, R.id.btnconfirm);
        waitForToast("核销成功");
        click(home, R.id.btnconfirm);
        waitForToast("该券已使用");
        assertFalse(ShadowToast.showedToast("核销码不存在"));
        // Closing hides the keypad again.
        click(home, R.id.closed_tel_layout);
        assertFalse(home.findViewById(R.id.num_layout).isShown());

        // Parallel arrays: each link must start exactly the activity at the same index.
        int[] links = {R.id.iv_tjfd, R.id.iv_yhqlb, R.id.tv_sm, R.id.iv_wdfd, R.id.iv_tjyhq, R.id.iv_sjyhq};
        Class<?>[] screens = {AddBranchActivity.class, CouPonActivity.class, CaptureActivity.class, MyBranchActivity.class, GoldYhActivity.class, ValidateRecordActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(home, links[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Follows to the scanner, which starts the camera's preview only once its surface exists. */
    private static CaptureActivity openScanner(Activity from) {
        CaptureActivity capture = follow(from, CaptureActivity.class);
        // No camera is open until the preview surface exists.
        assertNull(ReflectionHelpers.getField(capture, "camera"));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        // The fake holder does not report surface creation by itself, so its callbacks are called
        // by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // Once the surface exists, the camera previews onto that same holder.
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());
        return capture;
    }

    /** Shows the camera a preview frame holding the code as a QR code. */
    private static void scan(CaptureActivity capture, String code) throws Exception {
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // The frame is built at the camera's own preview size, so it is read as a real frame would
        // be.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame has width × height luma bytes followed by half as many chroma bytes;
        // for example 640 × 480 gives 460800 bytes. Only the luma plane is drawn.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma of 255 everywhere makes a white background.
        Arrays.fill(frame, (byte) 255);
        // The code is a square 20 pixels smaller than the frame height, leaving a 10-pixel white
        // margin; at height 480 it is 460 by 460.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height - 20, size.height - 20);
        for (int y = 0; y < qr.getHeight(); y++)
            for (int x = 0; x < qr.getWidth(); x++)
                if (qr.get(x, y)) frame[(y + 10) * size.width + x + 10] = 0;
        // Delivers the frame through the preview callback set on the camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scanVerifiesACouponOnlyOnce() throws Exception {
        // A successful scan finishes the scanner, while a used code leaves it open for another
        // try.
        HeadOfficeMainActivity home = login("zd001", "123456", HeadOfficeMainActivity.class);
        click(home, R.id.tv_sm);
        CaptureActivity capture = openScanner(home);
        scan(capture, "10000001");
        waitForToast("核销成功");
        assertTrue(capture.isFinishing());
        click(home, R.id.tv_sm);
        capture = openScanner(home);
        scan(capture, "10000001");
        waitForToast("该券已使用");
        assertFalse(capture.isFinishing());
        // Repeating the used code still leaves no dialog showing. A new code on the same scanner
        // then succeeds, so the scanner keeps taking frames after a refusal.
        scan(capture, "10000001");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        scan(capture, "10000002");
        waitForToast("核销成功");
    }

    private static void rows(Activity home, int count) {
        // Switches to the messages tab and polls until the adapter holds exactly count rows, since
        // the list fills from the server.
        click(home, R.id.radio_button1);
        ListView list = home.findViewById(R.id.list_view);
        waitFor(count + " rows", () -> list.getAdapter().getCount() == count);
    }

    @Test
    public void branchScansThroughQrPageAndLogsOutThere() throws Exception {
        ActivityController<BranchMainActivity> c = home("fd001", "123456", BranchMainActivity.class);
        BranchMainActivity home = c.get();
        // The branch starts with two used coupons, and a third appears after the scan.
        rows(home, 2);
        click(home, R.id.radio_button0);
        click(home, R.id.tv_sm);
        MiddleActivity middle = follow(home, MiddleActivity.class);
        // Branch scans go through MiddleActivity, whose enter button opens the scanner.
        click(middle, R.id.btn_enter);
        scan(openScanner(middle), "30000001");
        waitForToast("核销成功");
        rows(home, 3);
        // The right button on this page finishes it and starts the branch home. Delivered as a new
        // intent, it makes the home open login with the session id cleared.
        click(middle, R.id.btn_right);
        assertTrue(middle.isFinishing());
        Intent out = shadowOf(middle).getNextStartedActivity();
        assertEquals(BranchMainActivity.class.getName(), out.getComponent().getClassName());
        c.newIntent(out);
        follow(home, LoginActivity.class);
        assertEquals("", LoginHelper.getSid());
    }

    @Test
    public void messagesTabListsTheMerchantsUsedCoupons() {
        HeadOfficeMainActivity home = login("zd001", "123456", HeadOfficeMainActivity.class);
        rows(home, 3);
        // Position 0 holds the newest record; getView builds the row directly without waiting for
        // layout.
        View latest = ((ListView) home.findViewById(R.id.list_view)).getAdapter().getView(0, null, null);
        assertEquals("30000009", ((TextView) latest.findViewById(R.id.brm_title_cord)).getText().toString());
        assertEquals("2024-05-06 19:45:00", ((TextView) latest.findViewById(R.id.brm_title_sj)).getText().toString());
    }

    @Test
    public void couponsOpenTheVoucherPage() {
        HeadOfficeMainActivity home = login("zd001", "123456", HeadOfficeMainActivity.class);
        click(home, R.id.iv_yhqlb);
        CouPonActivity coupons = follow(home, CouPonActivity.class);
        click(coupons, R.id.rl_dylayout);
        CouPonDyActivity voucher = follow(coupons, CouPonDyActivity.class);
        assertEquals("抵用券", ((TextView) voucher.findViewById(R.id.tv_title_content)).getText().toString());
        click(voucher, R.id.btn_left);
        assertTrue(voucher.isFinishing());
    }

    @Test
    public void sharedDialogsShowAndReport() {
        LoginActivity host = Robolectric.setupActivity(LoginActivity.class);
        List<Integer> got = new ArrayList<>();
        // This callback gets 1 for yes and 0 for cancel. The sheet below reports 1 for photograph
        // and 2 for album, so the whole sequence is 1, 0, 1, 2.
        new AlertDialog_Five(host, "删除?", got::add).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除?", ((TextView) dialog.findViewById(R.id.alertTopID)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
        dialog.findViewById(R.id.btn_cancle).performClick();
        // Built without a callback, the dialog only shows its message and closes on confirm.
        new AlertDialog_Five(host, "已保存").show();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.alertConfirm).performClick();
        assertFalse(notice.isShowing());

        // Shows the activity's loading dialog, which starts with its loading text visible.
        host.showLoading(0, true, null);
        CurveProgressDialog loading = host.getLoading();
        assertTrue(loading.isShowing());
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.tv_progress)).getText().toString());
        // Calling it again with false hides the text line.
        loading.showLoading(0, false, 0);
        assertEquals(View.GONE, loading.findViewById(R.id.tv_progress).getVisibility());

        for (int button : new int[]{R.id.bt_photograph, R.id.bt_select_from_photo_album}) {
            new FullSrceenDialog(host, 0, got::add).show();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(button).performClick();
            // The sheet closes after either button.
            assertFalse(sheet.isShowing());
        }
        assertEquals(Arrays.asList(1, 0, 1, 2), got);

        StaffItem staff = new StaffItem(host, null);
        // With null data at position 0, the staff row still shows the expected name.
        staff.update(null, 0);
        assertEquals("小李", ((TextView) staff.findViewById(R.id.staff_name)).getText().toString());
    }
}
