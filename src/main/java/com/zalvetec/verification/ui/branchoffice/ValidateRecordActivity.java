/*
 * Shows verification records in three coupon tabs and exports them. initView fills mTab, hands it
 * to a ViewPager adapter that builds each tab's fragment from its PagerItem, and links the pager
 * to the sliding tab strip. The right button sends request tag 1 for every coupon used at the
 * stored merchant. onRequestResponse writes the returned list to an Excel file on a background
 * thread and then passes that file to an email. Tapping the date text opens a two-date picker and
 * shows the chosen start and end dates.
 */
package com.zalvetec.verification.ui.branchoffice;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.HxBean;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.util.AppUtils;
import com.zalvetec.verification.util.DoubleDatePickerDialog;
import com.zalvetec.verification.util.ExcelUtils;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.ToastUtils;
import com.zalvetec.verification.view.PagerItem;
import com.zalvetec.verification.view.SlidingTabLayout;
import com.zalvetec.verification.view.SlidingTabSecLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ValidateRecordActivity extends BaseCurveActivity implements
		View.OnClickListener {
	private SlidingTabSecLayout slidingTabLayout;
	/**
	 * Single source for the pager: getItem, getCount and both title methods read it by position,
	 * so it must be filled before the adapter is set.
	 */
	private List<PagerItem> mTab = new ArrayList<>();

	private Button btn_right;
	private Button btn_left;
	private TextView centimevalue;
	private ViewPager mViewPager;

	/** 初始化时调用 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setContentViewFirst() {
		return -1;
	}

	@Override
	public void initView() {
		setCureveContentView(R.layout.activity_validaterecord);
		setCenterText(getString(R.string.text_yzjl));

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText(R.string.volume_dcjl);
		btn_right.setVisibility(View.VISIBLE);
		centimevalue = (TextView) findViewById(R.id.centimevalue);

		mViewPager = (ViewPager) findViewById(R.id.id_view_pager);

		mTab.add(new PagerItem("折扣券", "FirstPager"));
		mTab.add(new PagerItem("免费券", "SecondPager"));
		mTab.add(new PagerItem("抵用券", "ThirdPager"));

		// 设置适配器
		ViewPagerAdapter adapter = new ViewPagerAdapter(fgManager);
		mViewPager.setAdapter(adapter);

		slidingTabLayout = (SlidingTabSecLayout) findViewById(R.id.sliding_tabs);
		slidingTabLayout.setFadingEdgeLength(0);
		slidingTabLayout.setTabTitleTextSize(14);
		slidingTabLayout.setTitleTextColor(Color.parseColor("#01C6B2"),Color.parseColor("#616161"));
		slidingTabLayout.setTabStripWidth(180);
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(mViewPager);
		

	}

	@Override
	public void initAction() {
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag 1 marks the export request, and onRequestResponse acts only on that tag.
				onRequest(1);
			}
		});
		centimevalue.setOnClickListener(new View.OnClickListener() {
			// Created once along with the listener, so the picker opens on the day the listener
			// was set up, not on the day of the click.
			Calendar c = Calendar.getInstance();

			@Override
			public void onClick(View v) {
				 DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(ValidateRecordActivity.this,
		                    0, new DoubleDatePickerDialog.OnDateSetListener() {

		                        @Override
		                        public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear,
		                                int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
		                            // DatePicker months count from 0, hence the +1: a picked month
		                            // of 0 shows as 1. Start and end go on separate lines.
		                            String textString = String.format("%d-%d-%d\n%d-%d-%d",
		                                    startYear, startMonthOfYear + 1, startDayOfMonth, endYear, endMonthOfYear + 1, endDayOfMonth);
		                            centimevalue.setText(textString);
		                        }
		                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
		                    c.get(Calendar.DAY_OF_MONTH), false);
			            dialog.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {

		}
	}

	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_MERUSEDCOUPONS);
		// user_mercode is the merchant id stored by SplashActivity after login; an empty string is
		// sent if it was never stored.
		jsonRequest.addParams("merId", SharedPreferencesUtils.getStringInfo(this, "user_mercode", ""));
		jsonRequest.addParams("pageNum", "1");
		// Page 1 with 9999 rows per page fetches the whole record list in a single response for
		// the export.
		jsonRequest.addParams("perPageNum", "9999");
		addRequest(jsonRequest);
	}

	@Override
	public void onRequestResponse(boolean isSuccess, String msg,ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		if (!isSuccess) {
			ToastUtils.toastShort(msg);
		} else {
			// The reply carries the tag given to postJsonRequest, so case 1 matches the export
			// button's request.
			switch (responseBean.getResponseTag()) {
			case 1:
				final List<HxBean> rList=responseBean.parseDataToList(HxBean.class);
				// A null list exports nothing and shows no message.
				if(rList!=null){
					// File writing and the email hand-off run off the UI thread. writeToExcel must
					// finish first because the email attaches the file looked up by the same name,
					// HeXiaoJiLu.
					new Thread(){
						@Override
						public void run() {
							super.run();
							ExcelUtils.writeToExcel("HeXiaoJiLu","优惠券",rList);
							AppUtils.sendEMail(ValidateRecordActivity.this,"","核销记录","",ExcelUtils.getExcelFile("HeXiaoJiLu"));
						}
					}.start();
				}
				break;
			}
		}
	}


	/**
	 * Also implements TabItemName so the tab strip can ask for titles by position; both title
	 * methods return the same PagerItem title.
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter implements
			SlidingTabLayout.TabItemName {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position,
			// so each tab's fragment is created once and then kept by the adapter.
			return mTab.get(position).createFragment();
		}

		@Override
		public int getCount() {
			return mTab.size();
		}

		@Override
		public String getTabName(int position) {
			return mTab.get(position).getTitle();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTab.get(position).getTitle();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}
}
