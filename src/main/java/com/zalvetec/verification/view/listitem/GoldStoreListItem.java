/*
 * Builds one grid cell from the ship grid layout, with an avatar, two text lines and a clickable
 * view. The caller's click listener is shared by every cell, so update tags that view with the row
 * position before filling the texts and loading the avatar through GlideDisplay.
 */
package com.zalvetec.verification.view.listitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.bean.RankBean;
import com.zalvetec.verification.util.comm.GlideDisplay;

public class GoldStoreListItem extends LocalRelativeLayout {
	private Context mContext;

	private TextView title_name_left;
	private TextView title_secname_left;
	private TextView tv_dhvtn;

	private ImageView civ_user_head_left;

	public GoldStoreListItem(Context context, OnClickListener onclick) {

		super(context);

		mContext = context;

		View view = View.inflate(context, R.layout.grid_item_jb_ship, null);

		civ_user_head_left = (ImageView) view.findViewById(R.id.civ_user_head_left);
		title_name_left = (TextView) view.findViewById(R.id.title_name_left);
		title_secname_left = (TextView) view.findViewById(R.id.title_secname_left);
		tv_dhvtn = (TextView) view.findViewById(R.id.tv_dhvtn);
		// The listener is set once here, so a recycled cell keeps the same listener and only its
		// tag changes from row to row.
		tv_dhvtn.setOnClickListener(onclick);

		addView(view);
	}


	public void update(RankBean itemSation, int position) {
		// The position lets the click listener find the row
		tv_dhvtn.setTag(position);

		title_name_left.setText("拜师");
		GlideDisplay.loadAvator(mContext, civ_user_head_left, "http://img.sccnn.com/bimg/339/10236.jpg" );
		title_secname_left.setText("水煮鱼");

	}

}
