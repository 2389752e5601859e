/*
 * Builds the account page shared by head-office and branch screens. It shows the stored merchant
 * code under a label chosen by the type of the hosting activity, and loads the stored logo when
 * one is saved. Its two rows open the change-password and system-settings screens. Both values
 * come from SharedPreferences keys written elsewhere, and each launched screen gets a
 * "fromActivity" extra of "head" or "branch" decided by the same host check.
 */
package com.zalvetec.verification.ui.headoffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.ui.BaseFragment;
import com.zalvetec.verification.ui.ChangePwdAcitvity;
import com.zalvetec.verification.ui.headoffice.HeadOfficeMainActivity;
import com.zalvetec.verification.ui.headoffice.SystemSetActivity;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.comm.GlideDisplay;

public class HeadMineFragment extends BaseFragment implements View.OnClickListener{
    private RelativeLayout rl_mine_t1, rl_mine_t2;
    private TextView tv_sjname;
    private ImageView topheadview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_head_mine, container,
                false);
        tv_sjname = (TextView)view.findViewById(R.id.tv_sjname);
        rl_mine_t1 = (RelativeLayout)view.findViewById(R.id.rl_mine_t1);
        rl_mine_t2 = (RelativeLayout)view.findViewById(R.id.rl_mine_t2);

        // An absent code reads as an empty string, so the label then shows only its prefix.
        String merId = SharedPreferencesUtils.getStringInfo(getActivity(),"user_mercode","");
        // The host activity's class decides the prefix, not any stored role:
        // HeadOfficeMainActivity gets the head-office account label, and any other host gets the
        // branch label.
        if(getActivity() instanceof HeadOfficeMainActivity){
            tv_sjname.setText("总店帐号:   "+merId);
        }else{
            tv_sjname.setText("分店帐号:   "+merId);

        }

        rl_mine_t1.setOnClickListener(this);
        rl_mine_t2.setOnClickListener(this);

        topheadview = (ImageView) view.findViewById(R.id.topheadview);
        String merLogo = SharedPreferencesUtils.getStringInfo(getActivity(), "user_merlogo", "");
        // When no logo is stored the load is skipped, leaving whatever image the layout supplies;
        // a stored value is passed through checkUrl before loading.
        if(!TextUtils.isEmpty(merLogo)){
            GlideDisplay.loadAvator(getActivity(),topheadview, GlideDisplay.checkUrl(merLogo));
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the two rows register this listener, so default is never hit by them.
        switch (v.getId()) {
            case R.id.rl_mine_t1:
                Intent mRegIntent = new Intent();
                mRegIntent.setClass(getActivity(), ChangePwdAcitvity.class);
                // The extra lets the target screen tell which kind of host opened it; any non-head
                // host counts as a branch.
                if(getActivity() instanceof HeadOfficeMainActivity){
                    mRegIntent.putExtra("fromActivity","head");
                }else{
                    mRegIntent.putExtra("fromActivity","branch");
                }
                startActivity(mRegIntent);
                break;
            case R.id.rl_mine_t2:
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), SystemSetActivity.class);
                if(getActivity() instanceof HeadOfficeMainActivity){
                    mIntent.putExtra("fromActivity","head");
                }else{
                    mIntent.putExtra("fromActivity","branch");
                }
                startActivity(mIntent);
                break;

            default:
                break;
        }

    }
}
