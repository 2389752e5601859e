/*
 * Branch home screen that reuses the head-office home fragment. Only the scan button changes,
 * opening MiddleActivity; every other click keeps the parent's handling.
 */
package com.zalvetec.verification.ui.branchoffice.fragment;

import android.content.Intent;
import android.view.View;

import com.zalvetec.verification.R;
import com.zalvetec.verification.ui.branchoffice.MiddleActivity;
import com.zalvetec.verification.ui.headoffice.fragment.HeadOfficeFirstFragment;

/**
 * 分店首页: 与总店首页相同, 扫码先进入二维码核销页
 */
public class BranchFirstFragment extends HeadOfficeFirstFragment {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sm) {
            startActivity(new Intent(getActivity(), MiddleActivity.class));
        } else {
            super.onClick(v);
        }
    }
}
