/*
 * Writes redemption records to an .xls file in the app's external files directory using jxl. The
 * sheet has a header row of six titles, then one row per HxBean in the same column order.
 */
package com.zalvetec.verification.util;

import com.basesupport.logutils.LogUtil;
import com.zalvetec.verification.base.CurveApplication;
import com.zalvetec.verification.bean.HxBean;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 核销记录导出为 Excel (.xls)
 */
public class ExcelUtils {
    private static final String[] TITLES = {"核销码", "核销时间", "优惠券", "券类型", "顾客", "核销门店"};

    public static File getExcelFile(String fileName) {
        // The .xls suffix is appended here, so callers pass the name without an extension.
        return new File(CurveApplication.getInstance().getExternalFilesDir(null), fileName + ".xls");
    }

    public static boolean writeToExcel(String fileName, String sheetName, List<HxBean> list) {
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(getExcelFile(fileName));
            WritableSheet sheet = workbook.createSheet(sheetName, 0);
            for (int c = 0; c < TITLES.length; c++) {
                sheet.addCell(new Label(c, 0, TITLES[c]));
            }
            // Data starts at row 1 because row 0 holds the titles; record r goes to row r + 1.
            for (int r = 0; r < list.size(); r++) {
                HxBean bean = list.get(r);
                String[] row = {bean.getPassword(), bean.getClDatetime(), bean.getCouponName(), bean.getCouponType(), bean.getUser(), bean.getMerName()};
                for (int c = 0; c < row.length; c++) {
                    sheet.addCell(new Label(c, r + 1, row[c]));
                }
            }
            workbook.write();
            workbook.close();
            // True only after write and close both succeed; any exception, including a null list,
            // is logged and reported as false.
            return true;
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }
}
