/*
 * Lists the redemption records of the logged-in merchant. The view is built with an adapter over
 * mList, and a request goes out once the view exists and again each time the fragment becomes
 * visible. A successful reply replaces the whole list and refreshes the adapter. Subclasses pick
 * the layout through getLayoutId and may narrow the query to one coupon type through
 * getCouponType.
 */
package com.zalvetec.verification.ui.branchoffice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.bean.HxBean;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.ui.BaseFragment;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.ToastUtils;
import com.zalvetec.verification.view.listitem.ValidateYzItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: 当前商户的核销记录
 */
public class BranchMessageFragment extends BaseFragment {
    /**
     * Read by the adapter and replaced only in onRequestResponse, so the list view always shows
     * the last successful reply.
     */
    private final List<HxBean> mList = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any layout returned by getLayoutId, including a subclass's, must contain a ListView with
        // id list_view.
        View view = inflater.inflate(getLayoutId(), container, false);
        ListView list_view = (ListView) view.findViewById(R.id.list_view);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View cache, ViewGroup parent) {
                // Recycled rows are cast back to ValidateYzItem, which holds because this adapter
                // only creates that view type.
                ValidateYzItem item = cache == null ? new ValidateYzItem(getActivity(), null) : (ValidateYzItem) cache;
                item.update(mList.get(position), position);
                return item;
            }
        };
        list_view.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onRequest(0);
    }

    @Override
    public void updateFragment(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            onRequest(0);
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_branch_message;
    }

    /**
     * Null means no couponType parameter is sent, so records of every type are requested.
     */
    protected String getCouponType() {
        return null;
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_MERUSEDCOUPONS);
        // The merchant id comes from the preference stored under user_mercode; an empty string is
        // sent if nothing was stored.
        jsonRequest.addParams("merId", SharedPreferencesUtils.getStringInfo(getActivity(), "user_mercode", ""));
        // One page of up to 9999 records is requested, so everything loads in one call and there
        // is no paging.
        jsonRequest.addParams("pageNum", "1");
        jsonRequest.addParams("perPageNum", "9999");
        if (!TextUtils.isEmpty(getCouponType())) {
            jsonRequest.addParams("couponType", getCouponType());
        }
        addRequest(jsonRequest);
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String message, ResponseBean result) {
        super.onRequestResponse(isSuccess, message, result);
        if (!isSuccess) {
            ToastUtils.toastShort(message);
            return;
        }
        List<HxBean> rList = result.parseDataToList(HxBean.class);
        // A null list, e.g. when data was absent, keeps the records already on screen.
        if (rList != null) {
            mList.clear();
            mList.addAll(rList);
            adapter.notifyDataSetChanged();
        }
    }
}
