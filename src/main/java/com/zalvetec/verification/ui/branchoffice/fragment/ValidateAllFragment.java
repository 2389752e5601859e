/*
 * One tab of the redemption history, limited to the coupon type passed to newInstance; loading and
 * display come from BranchMessageFragment.
 */
package com.zalvetec.verification.ui.branchoffice.fragment;

import android.os.Bundle;

import com.zalvetec.verification.R;

/**
 * 验证记录的一个标签页: 某一类券的核销记录
 */
public class ValidateAllFragment extends BranchMessageFragment {

    public static ValidateAllFragment newInstance(String couponType) {
        ValidateAllFragment fragment = new ValidateAllFragment();
        Bundle args = new Bundle();
        args.putString("couponType", couponType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_validate_all;
    }

    @Override
    protected String getCouponType() {
        // Instances must come from newInstance, since the type is read from the arguments bundle
        // it sets.
        return getArguments().getString("couponType");
    }
}
