/*
 * Shows the list returned by one server request in a grid and reloads it either on pull-to-refresh
 * or when the screen resumes with no items. Both routes call onRequest(1); the response replaces
 * mList completely and notifies the inner adapter, which draws each entry with a reused
 * GoldStoreListItem.
 */
package com.zalvetec.verification.ui.headoffice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.RankBean;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.util.ToastUtils;
import com.zalvetec.verification.view.PullRefreshLayout;
import com.zalvetec.verification.view.listitem.GoldStoreListItem;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：黄金大使优惠活动
 */
public class GoldYhActivity extends BaseCurveActivity implements View.OnClickListener{
	private Button btn_left;
	private GridView list_view;
	private PullRefreshLayout pullRefresh;// PullRefreshLayout
	private ListViewAdapter mAdapter;
	/**
	 * Created at construction and never reassigned, so the adapter always reads this same list.
	 */
	private List<RankBean> mList = new ArrayList<RankBean>();
	@Override
	public int setContentViewFirst() {
		return -1;
	}
	@Override
	public void initView() {
		setCureveContentView(R.layout.activity_gold_first);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		setCenterText(getString(R.string.text_gold_yh));	
		pullRefresh = (PullRefreshLayout) findViewById(R.id.pull_refresh_layout);
		list_view = (GridView) findViewById(R.id.list_view);
		mAdapter = new ListViewAdapter();
		list_view.setAdapter(mAdapter);
	}

	@Override
	public void initAction() {
		btn_left.setOnClickListener(this);
		pullRefresh.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pulling reuses the same tag as the initial load, so the response path does not
				// need to tell them apart.
				onRequest(1);
			}
		});
	}

	@Override
	protected void onResume() {
		// Loads only while the list is empty; a server result with no entries makes every resume
		// request again.
		if (mList.size() == 0) {
			onRequest(1);
		}
		super.onResume();
	}

	@Override
	public void onRequest(int tag) {
		super.onRequest(tag);
		if (tag == 1) {
			JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_MAINMERLIST);
			addRequest(jsonRequest);
		}
	}
	
	@Override
	public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
		super.onRequestResponse(isSuccess, msg, responseBean);
		// Called before the success check so the pull indicator stops on failures too.
		pullRefresh.refreshComplete();
		if (!isSuccess) {
			ToastUtils.toastShort(msg);
		} else {
			switch (responseBean.getResponseTag()) {
			case 1:
				List<RankBean> rList = responseBean.parseDataToList(RankBean.class);
				// a refresh reloads the whole list
				mList.clear();
				mList.addAll(rList);
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}
		@Override
		public Object getItem(int position) {
			return mList == null ? 0 : mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View cache, ViewGroup parent) {
			GoldStoreListItem item;
			// A recycled view is cast back to GoldStoreListItem, which holds because getView only
			// ever returns that type; it is then updated with the item at this position.
			if (cache == null) {
				item = new GoldStoreListItem(GoldYhActivity.this, GoldYhActivity.this);
			} else {
				item = (GoldStoreListItem) cache;
			}
			item.update(mList.get(position), position);
			return item;
		}
	}

}
