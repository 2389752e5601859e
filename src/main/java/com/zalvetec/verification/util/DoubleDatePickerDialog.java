/*
 * Alert dialog with two date pickers for a start and an end date. Both pickers start on the date
 * given to the constructor. OK passes both pickers and their year, month and day to the listener,
 * while Cancel only closes the dialog.
 */
package com.zalvetec.verification.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.zalvetec.verification.R;

/** 起止日期选择框：两个 DatePicker，确定时回传两个日期 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    private final DatePicker mDatePickerStart, mDatePickerEnd;
    private final OnDateSetListener mCallBack;

    /** isDayVisible 未使用：日总是显示（调用方也按日格式化） */
    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        mCallBack = callBack;
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        View view = LayoutInflater.from(context).inflate(R.layout.date_picker_dialog, null);
        setView(view);
        mDatePickerStart = (DatePicker) view.findViewById(R.id.datePickerStart);
        mDatePickerEnd = (DatePicker) view.findViewById(R.id.datePickerEnd);
        // No change listener is attached, so values are read only when OK is pressed, and nothing
        // keeps the end date after the start date.
        mDatePickerStart.init(year, monthOfYear, dayOfMonth, null);
        mDatePickerEnd.init(year, monthOfYear, dayOfMonth, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is the listener for both buttons, so this check separates OK from Cancel;
        // with a null callback OK just closes.
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            // Clearing focus commits any value still being typed into a picker field before it is
            // read.
            mDatePickerStart.clearFocus();
            mDatePickerEnd.clearFocus();
            // Months are passed as DatePicker returns them, zero-based, so January arrives as 0.
            mCallBack.onDateSet(mDatePickerStart, mDatePickerStart.getYear(), mDatePickerStart.getMonth(),
                    mDatePickerStart.getDayOfMonth(), mDatePickerEnd, mDatePickerEnd.getYear(),
                    mDatePickerEnd.getMonth(), mDatePickerEnd.getDayOfMonth());
        }
    }
}
