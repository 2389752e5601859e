package com.zalvetec.verification.view;

import android.support.v4.app.Fragment;

import com.zalvetec.verification.ui.branchoffice.fragment.ValidateAllFragment;

/** One records tab: its title (the coupon type) and tag. */
public class PagerItem {
    private final CharSequence mTitle;
    private final String mTag;

    public PagerItem(CharSequence title, String tag) {
        mTitle = title;
        mTag = tag;
    }

    public String getTitle() {
        return String.valueOf(mTitle);
    }

    public String getTag() {
        return mTag;
    }

    public Fragment createFragment() {
        return ValidateAllFragment.newInstance(getTitle());
    }
}
