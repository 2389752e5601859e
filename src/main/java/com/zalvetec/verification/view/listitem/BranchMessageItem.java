/*
 * Builds one list row by inflating the branch-message layout into this drawing-cache-free frame
 * and keeping handles to its eight text views. The constructor must run before update, because
 * update writes straight into those handles. update fills every view from fixed strings, so each
 * row shows the same text whatever bean or position is passed.
 */
package com.zalvetec.verification.view.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.bean.RankBean;

public class BranchMessageItem extends LocalRelativeLayout {
    private Context mContext;

    private TextView brm_title_cord;
    private TextView brm_title_sj;
    private TextView brm_ship_name;
    private TextView brm_ship_gk;
    private TextView brm_ship_xf;
    private TextView brm_ship_hs;
    private TextView brm_ship_sf;
    private TextView brm_ship_ddz;



    public BranchMessageItem(Context context, View.OnClickListener onclick) {

        super(context);

        mContext = context;

        // Inflating with a null parent returns the layout's own root view, which addView then
        // attaches as this frame's only child.
        View view = View.inflate(context, R.layout.listitem_branch_message, null);

        brm_title_cord = (TextView) view.findViewById(R.id.brm_title_cord);
        brm_title_sj = (TextView) view.findViewById(R.id.brm_title_sj);
        brm_ship_name = (TextView) view.findViewById(R.id.brm_ship_name);
        brm_ship_gk = (TextView) view.findViewById(R.id.brm_ship_gk);
        brm_ship_xf = (TextView) view.findViewById(R.id.brm_ship_xf);
        brm_ship_hs = (TextView) view.findViewById(R.id.brm_ship_hs);
        brm_ship_sf = (TextView) view.findViewById(R.id.brm_ship_sf);
        brm_ship_ddz = (TextView) view.findViewById(R.id.brm_ship_ddz);

        addView(view);
    }


    public void update(RankBean tboxBean, int position) {


        brm_title_cord.setText("xx");
        brm_title_sj.setText("xxx");
        brm_ship_name.setText("xxxx");
        brm_ship_gk.setText("xxxxx");
        brm_ship_xf.setText("xxxxxx");
        brm_ship_hs.setText("xxxxxxx");
        brm_ship_sf.setText("xxxxxxxx");
        brm_ship_ddz.setText("xxxxxxxxxx");
    }

}
