/*
 * Robolectric tests cover the records screen that a head-office account opens from its home. A
 * sliding tab strip over a ViewPager holds one list per coupon type. A right-hand button exports
 * all records to an .xls workbook and starts a send intent for it. The date label opens a dialog
 * with two pickers. Every test reaches the screen through openRecords and waits for data, because
 * the lists and the export fill asynchronously.
 */
package com.zalvetec.verification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvetec.verification.ui.branchoffice.ValidateRecordActivity;
import com.zalvetec.verification.ui.headoffice.HeadOfficeMainActivity;
import com.zalvetec.verification.util.DoubleDatePickerDialog;
import com.zalvetec.verification.util.ExcelUtils;
import com.zalvetec.verification.view.listitem.ValidateYzItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

/** Records: tabs by coupon type, export to a mailed .xls, date range dialog. */
public class RecordsTest extends AppTestBase {

    /**
     * Logs in as the head office and follows the records link, so every test starts from the same
     * account's data.
     */
    private static ValidateRecordActivity openRecords() {
        HeadOfficeMainActivity home = login("zd001", "123456", HeadOfficeMainActivity.class);
        click(home, R.id.iv_sjyhq);
        return follow(home, ValidateRecordActivity.class);
    }

    private static ListView list(ValidateRecordActivity records, int page) {
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:" plus the pager id
        // and the position, so this finds a page without the adapter. It returns null until that
        // fragment exists and has a view, which lets waitFor poll it.
        Fragment f = records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_view_pager + ":" + page);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list_view);
    }

    @Test
    public void eachTabListsUsedCouponsOfItsType() {
        ValidateRecordActivity records = openRecords();
        ViewPager pager = records.findViewById(R.id.id_view_pager);
        // The tab views are children of the strip's first child, not of sliding_tabs itself.
        ViewGroup strip = (ViewGroup) ((ViewGroup) records.findViewById(R.id.sliding_tabs)).getChildAt(0);
        String[] titles = {"折扣券", "免费券", "抵用券"};
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            tab.performClick();
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < 3; j++) {
                // Only the clicked tab takes the highlight colour; the other two keep the plain
                // one.
                assertEquals(j == i ? 0xFF01C6B2 : 0xFF616161, ((TextView) strip.getChildAt(j)).getCurrentTextColor());
            }
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            int page = i;
            waitFor("page " + i, () -> list(records, page) != null && list(records, page).getChildCount() > 0);
            ListView list = list(records, i);
            assertEquals(1, list.getAdapter().getCount());
            ValidateYzItem row = (ValidateYzItem) list.getChildAt(0);
            // Integer addition happens before concatenation, so for i = 0 the expected code is 1
            // followed by "0000009", giving "10000009".
            assertEquals(i + 1 + "0000009", ((TextView) row.findViewById(R.id.brm_title_cord)).getText().toString());
        }
    }

    @Test
    public void exportMailsWorkbookOfAllRecords() throws Exception {
        ValidateRecordActivity records = openRecords();
        click(records, R.id.btn_right);
        // The export finishes asynchronously and then starts the send intent, so the test waits
        // for it.
        waitFor("mail", () -> shadowOf(records).peekNextStartedActivity() != null);
        Intent mail = shadowOf(records).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("核销记录", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The attached stream must be the same file ExcelUtils names for this key, which is read
        // back here with jxl.
        File file = ExcelUtils.getExcelFile("HeXiaoJiLu");
        assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        Workbook book = Workbook.getWorkbook(file);
        Sheet sheet = book.getSheet(0);
        assertEquals("优惠券", sheet.getName());
        // The sheet holds one header row plus the three records.
        assertEquals(4, sheet.getRows());
        String[] codes = {"30000009", "20000009", "10000009"};
        // Rows after the header list the newest type first: leading digit 3, then 2, then 1, with
        // the code in column 0.
        for (int r = 0; r < 3; r++) {
            assertEquals(codes[r], sheet.getCell(0, r + 1).getContents());
        }
        book.close();
    }

    @Test
    public void dateLabelTakesChosenRangeOnlyOnConfirm() {
        ValidateRecordActivity records = openRecords();
        TextView label = records.findViewById(R.id.centimevalue);
        // Cancel runs first, so the label must still hold its default text; confirm then writes
        // the chosen range.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            click(records, R.id.centimevalue);
            DoubleDatePickerDialog dialog = (DoubleDatePickerDialog) ShadowDialog.getLatestDialog();
            ((DatePicker) dialog.findViewById(R.id.datePickerStart)).updateDate(2024, 4, 1);
            ((DatePicker) dialog.findViewById(R.id.datePickerEnd)).updateDate(2024, 4, 31);
            dialog.getButton(button).performClick();
            waitFor("dialog closed", () -> !dialog.isShowing());
            // DatePicker months are zero-based, so the picked month 4 appears as 5 in the label,
            // with start and end on separate lines.
            assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "2024-5-1\n2024-5-31" : "全部日期", label.getText().toString());
        }
    }
}
