/*
 * Renders one HxBean record into a six-view row inflated from the validate layout. The constructor
 * keeps the view handles, and update then maps bean fields onto them. It adds a literal prefix
 * before the user value and writes a fixed literal, not a bean field, into one view.
 */
package com.zalvetec.verification.view.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.bean.HxBean;

public class ValidateYzItem extends LocalRelativeLayout {
    private Context mContext;

    private TextView brm_title_cord;
    private TextView brm_title_sj;
    private TextView brm_ship_name;
    private TextView brm_ship_gk;
    private TextView brm_ship_hs;
    private TextView brm_ship_ddz;

    public ValidateYzItem(Context context, View.OnClickListener onclick) {

        super(context);

        mContext = context;

        View view = View.inflate(context, R.layout.listitem_validate, null);

        brm_title_cord = (TextView) view.findViewById(R.id.brm_title_cord);
        brm_title_sj = (TextView) view.findViewById(R.id.brm_title_sj);
        brm_ship_name = (TextView) view.findViewById(R.id.brm_ship_name);
        brm_ship_gk = (TextView) view.findViewById(R.id.brm_ship_gk);
        brm_ship_hs = (TextView) view.findViewById(R.id.brm_ship_hs);
        brm_ship_ddz = (TextView) view.findViewById(R.id.brm_ship_ddz);

        addView(view);
    }


    public void update(HxBean tboxBean, int position) {


        brm_title_cord.setText(tboxBean.getPassword());
        brm_title_sj.setText(tboxBean.getClDatetime());
        brm_ship_name.setText(tboxBean.getCouponName());
        // String concatenation turns a null user into the text null after the prefix instead of
        // throwing.
        brm_ship_gk.setText("顾客："+tboxBean.getUser());
        brm_ship_hs.setText("已核实");
        brm_ship_ddz.setText(tboxBean.getMerName());
    }

}
