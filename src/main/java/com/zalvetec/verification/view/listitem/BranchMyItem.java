/*
 * Shows a name and an identifier in one list row: the constructor inflates the branch-my layout
 * and keeps its two text views, and update copies the bean's name and id into them.
 */
package com.zalvetec.verification.view.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.bean.RankBean;

public class BranchMyItem extends LocalRelativeLayout {
    private Context mContext;

    private TextView brm_title_name;
    private TextView brm_title_tel;



    public BranchMyItem(Context context, View.OnClickListener onclick) {

        super(context);

        mContext = context;

        View view = View.inflate(context, R.layout.listitem_branch_my, null);

        brm_title_name = (TextView) view.findViewById(R.id.brm_title_name);
        brm_title_tel = (TextView) view.findViewById(R.id.brm_title_tel);


        addView(view);
    }


    public void update(RankBean tboxBean, int position) {


        // A null bean throws here before any text changes.
        brm_title_name.setText(tboxBean.getName());
        brm_title_tel.setText(tboxBean.getId());
    }

}
