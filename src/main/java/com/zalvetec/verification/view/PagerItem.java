package com.zalvetec.verification.view;

import android.support.v4.app.Fragment;

import com.zalvetec.verification.ui.branchoffice.fragment.ValidateAllFragment;

/** One records tab: its title (the coupon type). */
public class PagerItem {
    private final CharSequence mTitle;

    public PagerItem(CharSequence title, String tag) {
        mTitle = title;
    }

    public String getTitle() {
        return String.valueOf(mTitle);
    }

    public Fragment createFragment() {
        return ValidateAllFragment.newInstance(getTitle());
    }
}
