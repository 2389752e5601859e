/*
 * Shows the sub-merchant list of the logged-in merchant and opens EditBranchActivity for a tapped
 * row. Request tag 1 posts TRAN_CODE_SUBMERLIST with the stored merchant code. The list is fetched
 * on every resume and on every pull-to-refresh. A successful tag 1 response is parsed into
 * RankBean items that replace listBean's contents, and the adapter redraws from that list. The
 * bottom layout opens a contact dialog that offers a phone call or an email.
 */
package com.zalvetec.verification.ui.headoffice;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.bean.RankBean;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.util.AppUtils;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.ToastUtils;
import com.zalvetec.verification.view.DialogCallback;
import com.zalvetec.verification.view.FullSrceenDialog;
import com.zalvetec.verification.view.PullRefreshLayout;
import com.zalvetec.verification.view.listitem.BranchMyItem;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyBranchActivity extends BaseCurveActivity implements View.OnClickListener {

    private Button btn_left;
    private PullRefreshLayout pullRefresh;
    private ListView listView;
    private ListViewCordAdapter adapter;
    private RelativeLayout bottomLayout;
    /**
     * This list is shared by the adapter and the item click handler. It is only cleared and
     * refilled, never reassigned, so both always see the same data.
     */
    private List<RankBean> listBean = new ArrayList<>();

    @Override
    public int setContentViewFirst() {
        return -1;
    }

    @Override
    public void initView() {
        setCureveContentView(R.layout.activity_mybranchoffice);
        btn_left = (Button)findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        // 标题
        setCenterText(getString(R.string.text_wdfd));
        pullRefresh = (PullRefreshLayout)findViewById(R.id.pull_refresh_layout);
        listView = (ListView)findViewById(R.id.list_view_record);
        adapter = new  ListViewCordAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initAction() {
        btn_left.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        // A pull-to-refresh sends the same request as onResume. The pull indicator is stopped in
        // onRequestResponse.
        pullRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                onRequest(1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int titlecount = listView.getHeaderViewsCount();
                // ListView positions include header rows, so they are shifted to index listBean.
                // Example: with one header, tapping position 3 opens item 2, and tapping the
                // header gives -1, which is ignored.
                if(titlecount > 0){
                    position = position - titlecount;
                }

                if (position >= 0) {
                    RankBean rbean = listBean.get(position);
                    Intent mIntent = new Intent();
                    // EditBranchActivity receives the tapped record's id under "currentMerId".
                    mIntent.putExtra("currentMerId",rbean.getId());
                    mIntent.setClass(MyBranchActivity.this,EditBranchActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Requesting on every resume reloads the list whenever the user comes back, for example
        // after editing a record.
        onRequest(1);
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
        switch (v.getId()){
            case R.id.bottomLayout:
                FullSrceenDialog hsdialog1= new FullSrceenDialog(this, 0, new DialogCallback() {
                    @Override
                    public void onClick(int obj) {
                        // The dialog reports 1 for a phone call and 2 for an email; any other
                        // value is ignored.
                        switch (obj) {
                            case 1:
                                AppUtils.sendPhone(MyBranchActivity.this, getString(R.string.company_phone),false);
                                break;
                            case 2:
                                String merName = SharedPreferencesUtils.getStringInfo(MyBranchActivity.this, "user_mername", "");
                                // The subject line is the stored merchant name followed by the
                                // email_sub text, which is empty when "user_mername" is unset.
                                AppUtils.sendEMail(MyBranchActivity.this,getString(R.string.company_Email),merName + getString(R.string.email_sub),getString(R.string.email_body),null);
                                break;
                            default:break;
                        }
                    }
                });
                hsdialog1.show();
                break;
            case R.id.btn_left:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        if (tag == 1) {
            JsonRequest jsonRequest = postJsonRequest(tag, AppHost.TRAN_CODE_SUBMERLIST);
            jsonRequest.addParams("merId", SharedPreferencesUtils.getStringInfo(this, "user_mercode", ""));
            addRequest(jsonRequest);
        }
    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // The refresh indicator is stopped before the success check, so it stops on failures too.
        pullRefresh.refreshComplete();
        // On failure only the message is shown, and the list keeps its previous rows.
        if (!isSuccess) {
            ToastUtils.toastShort(msg);
        } else {
            switch (responseBean.getResponseTag()) {
                case 1:
                    List<RankBean> rList = responseBean.parseDataToList(RankBean.class);
                    // A null parse result keeps the old rows, while an empty list clears them.
                    if (rList != null) {
                        listBean.clear();
                        listBean.addAll(rList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private class ListViewCordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (listBean == null ? 0 : listBean.size());
        }

        @Override
        public Object getItem(int position) {
            return (listBean == null ? 0 : listBean.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            BranchMyItem bItem;
            if (view == null) {
                bItem = new BranchMyItem(MyBranchActivity.this, MyBranchActivity.this);
            } else {
                bItem = (BranchMyItem) view;
            }
            bItem.update(listBean.get(position), position);
            return bItem;
        }
    }
}
