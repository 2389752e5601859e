/*
 * Shows a full-screen dialog with two action buttons and a cancel button, which touching outside
 * does not close. Either action button dismisses the dialog first and then reports 1 or 2 to the
 * DialogCallback. Cancel only dismisses, without notifying the callback.
 */
package com.zalvetec.verification.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;

import com.zalvetec.verification.R;

public class FullSrceenDialog {
	private Context mContext = null;
	private Dialog dialog = null;
	private Button bt_cancle, bt_item1, bt_item2;
	private DialogCallback callback;

	public FullSrceenDialog(Context context, int type, DialogCallback callback) {
		mContext = context;
		this.callback = callback;
		init();
		// Type 0 sets all three button labels from string resources; any other type keeps the
		// texts from the layout.
		switch (type) {
		case 0:
			bt_item1.setText(mContext.getString(R.string.user_dh));
			bt_item2.setText(mContext.getString(R.string.user_yj));
			bt_cancle.setText(mContext.getString(R.string.user_qx));
			break;

		default:
			break;
		}

	}

	private void init() {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.dialog_full_screen_bottom, null);
		bt_cancle = (Button) v.findViewById(R.id.bt_cancle);
		bt_item1 = (Button) v.findViewById(R.id.bt_photograph);
		bt_item2 = (Button) v.findViewById(R.id.bt_select_from_photo_album);
		bt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bt_item1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				callback.onClick(1);
			}
		});
		bt_item2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				callback.onClick(2);
			}
		});

		dialog = new Dialog(mContext, R.style.StyleDialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 始终隐藏软键盘
		// Setting MATCH_PARENT on the window for both width and height makes the dialog cover the
		// screen.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
