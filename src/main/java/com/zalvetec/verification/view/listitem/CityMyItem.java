/*
 * Reuses the branch-my row layout but binds only its name view, so update shows one plain string
 * while the layout's other views keep whatever the XML gives them.
 */
package com.zalvetec.verification.view.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvetec.verification.R;

public class CityMyItem extends LocalRelativeLayout {
    private TextView brm_title_name;

    public CityMyItem(Context context) {

        super(context);

        View view = View.inflate(context, R.layout.listitem_branch_my, null);

        brm_title_name = (TextView) view.findViewById(R.id.brm_title_name);

        addView(view);
    }


    public void update(String tValue) {
        brm_title_name.setText(tValue);
    }

}
