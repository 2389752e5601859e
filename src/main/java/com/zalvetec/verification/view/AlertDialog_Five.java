/*
 * Builds a confirm-style dialog that is 70% of the screen width and keeps the soft keyboard
 * hidden. The constructors that take a DialogCallback inflate a two-button layout in init. They
 * report a click on the yes button as 1 and on cancel as 0, and leave closing the dialog to the
 * callback. The String-only constructor inflates a single-confirm layout in initCurrent, whose
 * button just dismisses. show and dismiss check whether the dialog is showing, so repeated calls
 * do nothing.
 */
package com.zalvetec.verification.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvetec.verification.R;
import com.zalvetec.verification.util.DisplayUtils;

public  class AlertDialog_Five {
	private Context mContext = null;
	private Dialog dialog = null;
	private DialogCallback callback;
	private  int count = 1;
	private Button btn_yes;
	private TextView tv_title;

	public AlertDialog_Five(Context context, CharSequence titleStr,
			DialogCallback callback) {
		mContext = context;
		this.showTitle = titleStr;
		this.callback = callback;
		init();
	}

	/**
	 * init runs first because the switch below uses views it looks up. num 1 centres the message
	 * horizontally within its RelativeLayout, and num 2 replaces the title and yes-button texts.
	 * Other values keep the layout defaults.
	 */
	public AlertDialog_Five(Context context, CharSequence titleStr, int num,
			DialogCallback callback) {
		mContext = context;
		this.showTitle = titleStr;
		this.callback = callback;
		init();

		switch (num) {
		case 1:
			RelativeLayout.LayoutParams resultParams1 = (RelativeLayout.LayoutParams) alertTopID
					.getLayoutParams();
			resultParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			alertTopID.setLayoutParams(resultParams1);
			break;
		case 2:
			tv_title.setText("赠送失败");
			btn_yes.setText("更改");
		}

	}

	public AlertDialog_Five(Context context, String content) {
		mContext = context;
		this.showTitle = content;
		initCurrent();

	}

	private void init() {
		dialog = new Dialog(mContext, R.style.StyleDialog);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.layout_alert_dialog_five, null);
		dialog.setContentView(v);
		alertTopID = (TextView) v.findViewById(R.id.alertTopID);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		// Every constructor assigns showTitle before init runs, which matters because it is copied
		// into the message view here.
		alertTopID.setText(showTitle);
		Button btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
		btn_yes = (Button) v.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				callback.onClick(1);
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callback.onClick(0);
			}
		});
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 始终隐藏软键盘

		int screenWidth = DisplayUtils.getScreenWidth(mContext);
		// Width is 70% of the screen, truncated to int, so a 1080-pixel screen gives 756 pixels;
		// height wraps the content.
		window.setLayout((int) (screenWidth * 0.7), LayoutParams.WRAP_CONTENT);

	}

	private CharSequence showTitle;
	private TextView alertTopID;

	private void initCurrent() {
		dialog = new Dialog(mContext, R.style.StyleDialog);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.layout_alert_dialog_four, null);
		dialog.setContentView(v);
		// This is a local variable, so the alertTopID field stays null for dialogs built through
		// this path.
		TextView alertTopID = (TextView) v.findViewById(R.id.alertTopID);
		alertTopID.setText(showTitle);
		TextView alertConfirm = (TextView) v.findViewById(R.id.alertConfirm);
		alertConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 始终隐藏软键盘

		int screenWidth = DisplayUtils.getScreenWidth(mContext);
		window.setLayout((int) (screenWidth * 0.7), LayoutParams.WRAP_CONTENT);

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
