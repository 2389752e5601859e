package com.zalvetec.verification.view.pickerview;

/** Items that name themselves on a picker wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}
