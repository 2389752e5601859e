/*
 * Settings screen that shows the Glide disk cache size and offers logout. The caller passes
 * fromActivity, and logout uses it to choose which main activity LoginHelper receives. "head"
 * selects the head-office activity; any other value, or none, selects the branch one.
 */
package com.zalvetec.verification.ui.headoffice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.common.LoginHelper;
import com.zalvetec.verification.ui.branchoffice.BranchMainActivity;
import com.zalvetec.verification.util.comm.GlideDisplay;

/**
 * 系统设置: 缓存大小, 退出登录
 */
public class SystemSetActivity extends BaseCurveActivity implements View.OnClickListener {
    private Button btn_left, loginloutbtn;
    private TextView tv_cachesize;
    private String fromActivity;

    @Override
    public int setContentViewFirst() {
        return -1;
    }

    @Override
    public void initView() {
        setCureveContentView(R.layout.activity_systemset);
        setCenterText(getString(R.string.text_br_sz));
        // A missing extra yields null, which later selects BranchMainActivity.
        fromActivity = getIntent().getStringExtra("fromActivity");
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        tv_cachesize = (TextView) findViewById(R.id.tv_cachesize);
        // Read once when the screen opens and not refreshed afterwards.
        tv_cachesize.setText(GlideDisplay.getDiskCacheSize());
        loginloutbtn = (Button) findViewById(R.id.loginloutbtn);
    }

    @Override
    public void initAction() {
        btn_left.setOnClickListener(this);
        loginloutbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.loginloutbtn:
                // Finished first so this screen is not left behind once the logout proceeds.
                finish();
                LoginHelper.exitLogin(this, "head".equals(fromActivity) ? HeadOfficeMainActivity.class : BranchMainActivity.class);
                break;
        }
    }
}
