/*
 * Fills one list row from the staff layout, which holds two text views. update writes fixed
 * literals into both, so every row shows the same text whatever bean or position is passed; the
 * constructor sets the view handles that update needs.
 */
package com.zalvetec.verification.view.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.bean.RankBean;

public class StaffItem extends LocalRelativeLayout {
    private Context mContext;

    private TextView staff_name;
    private TextView staff_tel;



    public StaffItem(Context context, View.OnClickListener onclick) {

        super(context);

        mContext = context;

        View view = View.inflate(context, R.layout.listitem_staff, null);

        staff_name = (TextView) view.findViewById(R.id.staff_name);
        staff_tel = (TextView) view.findViewById(R.id.staff_tel);


        addView(view);
    }


    public void update(RankBean tboxBean, int position) {


        staff_name.setText("小李");
        staff_tel.setText("15500000000");
    }

}
