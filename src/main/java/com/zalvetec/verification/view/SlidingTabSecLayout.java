package com.zalvetec.verification.view;

import android.content.Context;
import android.util.AttributeSet;

/** 核销记录页的 tab 条，逻辑都在 SlidingTabLayout */
public class SlidingTabSecLayout extends SlidingTabLayout {

    public SlidingTabSecLayout(Context context) {
        super(context);
    }

    public SlidingTabSecLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabSecLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
