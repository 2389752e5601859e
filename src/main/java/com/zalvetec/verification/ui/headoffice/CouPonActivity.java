/*
 * Shows the coupon screen with a back button and one row that opens CouPonDyActivity; initView
 * binds the views and initAction passes both clicks to onClick, which finishes or starts the next
 * screen.
 */
package com.zalvetec.verification.ui.headoffice;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;

/**
 * 卡券
 *
 */

public class CouPonActivity extends BaseCurveActivity implements View.OnClickListener {
	private Button btn_left;//返回按钮
	private RelativeLayout rl_dylayout;
	@Override
	public int setContentViewFirst() {
		return -1;
	}

	@Override
	public void initView() {
		setCureveContentView(R.layout.activity_coupon);
		// 标题部分
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		setCenterText(getString(R.string.text_coupon_value));

		rl_dylayout = (RelativeLayout) findViewById(R.id.rl_dylayout);
	}

	@Override
	public void initAction() {
		btn_left.setOnClickListener(this);
		rl_dylayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.rl_dylayout:
				// Started with startActivity rather than for a result, so this screen reads
				// nothing back from it.
				Intent intent = new Intent(CouPonActivity.this,CouPonDyActivity.class);
				startActivity(intent);
				break;
		}
	}
}
