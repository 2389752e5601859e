/*
 * Drives the head-office home page. It shows the merchant name and logo, first from
 * SharedPreferences and then from a merchant-info request sent once the view exists. It also
 * offers an on-screen digit pad for entering a redemption code that is posted to the server. Every
 * tap goes through one onClick: digit keys append to a shared buffer mirrored into the read-only
 * input field, and the confirm key calls onRequest(0). onRequest builds a request for each tag and
 * onRequestResponse branches on the tag carried back, so the two request kinds are told apart only
 * by that number.
 */
package com.zalvetec.verification.ui.headoffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.bean.SubMerBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.http.JsonRequest;
import com.zalvetec.verification.ui.BaseFragment;
import com.zalvetec.verification.ui.branchoffice.CaptureActivity;
import com.zalvetec.verification.ui.branchoffice.ValidateRecordActivity;
import com.zalvetec.verification.ui.headoffice.AddBranchActivity;
import com.zalvetec.verification.ui.headoffice.CouPonActivity;
import com.zalvetec.verification.ui.headoffice.GoldYhActivity;
import com.zalvetec.verification.ui.headoffice.MyBranchActivity;
import com.zalvetec.verification.util.SharedPreferencesUtils;
import com.zalvetec.verification.util.ToastUtils;
import com.zalvetec.verification.util.comm.GlideDisplay;

public class HeadOfficeFirstFragment extends BaseFragment implements View.OnClickListener{
    private TextView  tv_sm, tv_yz;
    private TextView tv_zdname;
    private EditText tv_sryzm;
    private RelativeLayout num_layout;
    private ImageView iv_wdfd,iv_sjyhq,iv_tjyhq,iv_tjfd,iv_yhqlb, closed_tel_layout, clearcurrentvalue,btnconfirm, iv_logo;
    private TextView one,two, three, four, five, six,seven, eight, nine, zero;
    /**
     * Digits entered on the pad, in order, and the sole source of the field's text. The clear key
     * replaces it with a new buffer rather than emptying it. It belongs to the fragment object, so
     * it outlives a rebuild of the view.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Last parsed merchant-info result; it stays null until a tag-1 response parses to a bean.
     */
    private SubMerBean sBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headoffice_fragment_firstpage, container,
                false);
        tv_zdname = (TextView) view.findViewById(R.id.tv_zdname);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        tv_zdname.setText(SharedPreferencesUtils.getStringInfo(getActivity(),"user_mername",""));
        // Shows the cached logo at once; a successful tag-1 response later overwrites it with the
        // server's logo.
        GlideDisplay.loadAvator(this,iv_logo,SharedPreferencesUtils.getStringInfo(getActivity(),"user_merlogo",""));
        iv_wdfd = (ImageView)view.findViewById(R.id.iv_wdfd);
        iv_sjyhq = (ImageView)view.findViewById(R.id.iv_sjyhq);
        iv_tjyhq = (ImageView)view.findViewById(R.id.iv_tjyhq);
        iv_tjfd = (ImageView)view.findViewById(R.id.iv_tjfd);
        iv_yhqlb = (ImageView)view.findViewById(R.id.iv_yhqlb);

        tv_sm = (TextView)view.findViewById(R.id.tv_sm);
        tv_yz = (TextView)view.findViewById(R.id.tv_yz);

        tv_sryzm = (EditText) view.findViewById(R.id.tv_sryzm);
        // The field is not focusable, and on touch its input type becomes TYPE_NULL, so the system
        // keyboard does not take input. The touch listener returns false, so the touch still
        // reaches the click handler that opens the digit pad.
        tv_sryzm.setFocusable(false);
        tv_sryzm.setOnClickListener(this);
        tv_sryzm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_sryzm.setInputType(InputType.TYPE_NULL);
                return false;
            }
        });
        //数字键盘布局
        num_layout = (RelativeLayout) view.findViewById(R.id.num_layout);
        one = (TextView) view.findViewById(R.id.one);
        two = (TextView) view.findViewById(R.id.two);
        three = (TextView) view.findViewById(R.id.three);
        four = (TextView) view.findViewById(R.id.four);
        five = (TextView) view.findViewById(R.id.five);
        six = (TextView) view.findViewById(R.id.six);
        seven = (TextView) view.findViewById(R.id.seven);
        eight = (TextView) view.findViewById(R.id.eight);
        nine = (TextView) view.findViewById(R.id.nine);
        zero = (TextView) view.findViewById(R.id.zero);
        btnconfirm = (ImageView) view.findViewById(R.id.btnconfirm);
        closed_tel_layout = (ImageView) view.findViewById(R.id.closed_tel_layout);
        clearcurrentvalue = (ImageView) view.findViewById(R.id.clearcurrentvalue);


        return view;
    }
    @Override
    protected void addListen() {

        iv_wdfd.setOnClickListener(this);
        iv_sjyhq.setOnClickListener(this);
        iv_tjyhq.setOnClickListener(this);
        iv_tjfd.setOnClickListener(this);
        iv_yhqlb.setOnClickListener(this);
        closed_tel_layout.setOnClickListener(this);
        tv_sm.setOnClickListener(this);
        tv_yz.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        zero.setOnClickListener(this);
        // onClick has no case for num_layout, so a tap on the pad's background falls to default
        // and does nothing.
        num_layout.setOnClickListener(this);
        btnconfirm.setOnClickListener(this);
        clearcurrentvalue.setOnClickListener(this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests merchant info (tag 1) each time the view is created, so name and logo refresh
        // from the server on every rebuild.
        onRequest(1);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onRequest(int tag) {
        // Read and trimmed for every tag, though only tag 0 uses it.
        String password = tv_sryzm.getText().toString().trim();
        // An empty code shows a toast and sends no request, so no loading dialog is shown.
        if(tag == 0 && TextUtils.isEmpty(password)){
            ToastUtils.toastShort("请输入核销号");
            return;
        }
        super.onRequest(tag);
        if(tag == 0){
            //核销验证码
            JsonRequest jsonRequest = postJsonRequest(tag,AppHost.TRAN_CODE_USEDCOUPON2);
            // The code is the field's trimmed text; for example, keys 4, 0, 7 send password "407".
            jsonRequest.addParams("password",password);
            addRequest(jsonRequest);
        }else if(tag == 1){
            //获取主店基本信息
            JsonRequest jsonRequest = postJsonRequest(tag,AppHost.TRAN_CODE_MERINFO);
            // The stored merchant code is sent as merId, or an empty string when none is stored.
            jsonRequest.addParams("merId", SharedPreferencesUtils.getStringInfo(getActivity(),"user_mercode",""));
            addRequest(jsonRequest);
        }
    }
    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        // On failure the message is toasted for either tag and the tag branch is skipped, so a
        // failed info request leaves the cached name and logo in place.
        if(!isSuccess){
            ToastUtils.toastShort(msg);
            return;
        }
        switch (responseBean.getResponseTag()) {
            case 0:
                // The success toast is the only effect: the field and the buffer keep the entered
                // code.
                ToastUtils.toastShort("核销成功");
                break;
            case 1:
                sBean = responseBean.parseDataToBean(SubMerBean.class);
                // A null parse result leaves the page as it was.
                if(sBean!=null){
                    tv_zdname.setText(sBean.getName());

                    GlideDisplay.loadAvator(this,iv_logo,sBean.getMerLogo());
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the verify label and the input field reveal the digit pad; closed_tel_layout
            // hides it again.
            case R.id.tv_yz:
            case R.id.tv_sryzm:
                num_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_sm:
                Intent msmIntent = new Intent();
                msmIntent.setClass(getActivity(), CaptureActivity.class);
                startActivity(msmIntent);
                break;
            case R.id.iv_wdfd:
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), MyBranchActivity.class);
                startActivity(mIntent);
                break;
            case R.id.iv_tjyhq:
                Intent goldIntent = new Intent(getActivity(), GoldYhActivity.class);
                startActivity(goldIntent);
                break;
            case R.id.iv_tjfd:
                startActivity(new Intent(getActivity(), AddBranchActivity.class));
                break;
            case R.id.iv_yhqlb:
                startActivity(new Intent(getActivity(), CouPonActivity.class));
                break;


            case R.id.clearcurrentvalue:
                // Replacing the buffer and blanking the field together keeps them in step.
                // Blanking only the field would let the next digit bring the old ones back.
                sb = new StringBuffer();
                tv_sryzm.setText("");
                break;
            case R.id.closed_tel_layout:
                num_layout.setVisibility(View.GONE);
                break;
            case R.id.one:
                // Each digit key appends one character and then rewrites the whole field from the
                // buffer, so the field never shows text the buffer lacks. For example, 1 then 2
                // shows "12".
                sb.append("1");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.two:
                sb.append("2");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.three:
                sb.append("3");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.four:
                sb.append("4");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.five:
                sb.append("5");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.six:
                sb.append("6");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.seven:
                sb.append("7");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.eight:
                sb.append("8");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.nine:
                sb.append("9");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.zero:
                sb.append("0");
                tv_sryzm.setText(sb.toString().trim());
                break;
            case R.id.btnconfirm:
                // Submits whatever the field shows; an empty field stops in onRequest with a
                // toast.
                onRequest(0);
                break;
            case R.id.iv_sjyhq:
                Intent myzIntent = new Intent();
                myzIntent.setClass(getActivity(), ValidateRecordActivity.class);
                startActivity(myzIntent);
                break;
            default:
                break;
        }

    }

}
